/*
 * Posts each report to the shared background handler, so the caller never builds or sends the
 * record itself. On that thread, sendReport joins the function id resource, the object, the
 * opcode, a fixed "1", the entrance, the tab sort, three empty fields and the remark, each
 * followed by "||". It then passes the record to the e_2 instance for the context, together with
 * 103 and the same resource id.
 */
package app.stats

import android.annotation.SuppressLint
import android.content.Context
import com.rallemex.flip.win.GameApplication
import com.rallemex.flip.win.R
import k.g.b.e_2

object StatsReporter {
    private var appContext: Context

    init {
        appContext = GameApplication.getAppContext()
    }

    /**
     * 在工作线程上报统计数据
     */
    @SuppressLint("StaticFieldLeak")
    fun report(opcode: String, statisticObject: String, entrance: String, tabSort: String, remark: String) {
        val context: Context = appContext
        HandlerHolder.handler.post { sendReport(context, statisticObject, opcode, entrance, tabSort, remark) }
    }


    private fun sendReport(context: Context, statisticObject: String, opcode: String,
                           entrance: String, tabSort: String, remark: String) {
        // With object "a", opcode "b", entrance "e", tab sort "t" and remark "r", the record is
        // "<id>||a||b||1||e||t||||||||r||".
        val buffer = StringBuffer()
        buffer.append(context.getString(R.string.fungame_103function_id)).append("||")
            .append(statisticObject).append("||")
            .append(opcode).append("||")
            .append("1").append("||")
            .append(entrance).append("||").append(tabSort).append("||").append("").append("||")
            .append("").append("||").append("").append("||")
            .append(remark).append("||")
        e_2.n(context).D(103, context.getString(R.string.fungame_103function_id).toInt(), null, buffer.toString(), null)
    }

}
