// Stand-in for the maker's buy-channel SDK init params: holds what its builder is given.
package com.cs.bd.buychannel;

public class BuySdkInitParams {
    public final Builder values;

    private BuySdkInitParams(Builder builder) {
        values = builder;
    }

    /** Called by the buy-channel SDK when it uploads its protocol-19 record. */
    public interface IProtocal19Handler {
        void uploadProtocal19();
    }

    public static class Builder {
        public final String productKey;
        public final int functionId;
        public final String cid;
        public final IProtocal19Handler protocolHandler;
        public final boolean flag;
        public final String value1;
        public final String value2;
        public boolean apkUpLoad45;
        public boolean upLoad45Immediately;
        public boolean oldUserWithoutSdk;
        public String oldBuyChannel;

        public Builder(String productKey, int functionId, String cid, IProtocal19Handler protocolHandler,
                       boolean flag, String value1, String value2) {
            this.productKey = productKey;
            this.functionId = functionId;
            this.cid = cid;
            this.protocolHandler = protocolHandler;
            this.flag = flag;
            this.value1 = value1;
            this.value2 = value2;
        }

        public Builder isApkUpLoad45(boolean value) {
            apkUpLoad45 = value;
            return this;
        }

        public Builder upLoad45Imediately(boolean value) {
            upLoad45Immediately = value;
            return this;
        }

        public Builder isOldUserWithoutSdk(boolean value) {
            oldUserWithoutSdk = value;
            return this;
        }

        public Builder oldBuyChannel(String channel) {
            oldBuyChannel = channel;
            return this;
        }

        public BuySdkInitParams build() {
            return new BuySdkInitParams(this);
        }
    }
}
