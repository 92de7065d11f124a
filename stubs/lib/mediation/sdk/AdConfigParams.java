// Stand-in for the maker's mediation SDK init params: holds the values its builder is given.
package lib.mediation.sdk;

public class AdConfigParams {
    public final Builder values;

    public AdConfigParams(Builder builder) {
        values = builder;
    }

    public static class Builder {
        public int cid;
        public int productId;
        public String buyChannel;
        public int userType;
        public boolean isUpgrade;
        public long installTime;
        public boolean debug;
    }
}
