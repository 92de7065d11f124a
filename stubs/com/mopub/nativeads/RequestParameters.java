// Stand-in for MoPub's RequestParameters: only its NativeAdAsset enum of requestable native fields.
package com.mopub.nativeads;

public class RequestParameters {
    public enum NativeAdAsset { TITLE, TEXT, ICON_IMAGE, MAIN_IMAGE, CALL_TO_ACTION_TEXT }
}
