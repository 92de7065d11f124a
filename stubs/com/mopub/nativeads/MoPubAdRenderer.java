// Stand-in for MoPub's MoPubAdRenderer: an empty marker interface for native ad renderers.
package com.mopub.nativeads;

public interface MoPubAdRenderer {
}
