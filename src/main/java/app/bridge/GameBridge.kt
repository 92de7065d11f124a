/*
 * Lists the hooks the game calls on the native side, for startup, loading, quitting, ads, rewarded
 * video and entering the main scene.
 */
package app.bridge

interface GameBridge {

    /**
     * 游戏启动
     */
    fun EnterGameBridge();

    /**
     * 加载完成
     */
    fun FinishLoadingBridge();


    fun QuitGameBridge()


    fun LoadAdsBridge()

    fun PlayAdsBridge(level : Int, entrance : String)

    /**
     * 看视频
     */
    fun WatchVideoBridge()

    /**
     * 进入游戏
     */
    fun EnterMainSceneBridge()
}
