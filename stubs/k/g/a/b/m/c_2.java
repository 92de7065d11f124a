// Stand-in for the maker's ad SDK client params: channel, user id, version-changed flag and sub-channel.
package k.g.a.b.m;

public class c_2 {
    public final String channel;
    public final String userId;
    public final boolean versionChanged;
    public String d;

    public c_2(String channel, String userId, boolean versionChanged) {
        this.channel = channel;
        this.userId = userId;
        this.versionChanged = versionChanged;
    }
}
