// Stand-in for Google's mobile ads PublisherAdRequest: a plain request that the interstitial takes.
// No ad service is reached.
package com.google.android.gms.ads.doubleclick;

public class PublisherAdRequest {

    public static class Builder {
        public PublisherAdRequest build() {
            return new PublisherAdRequest();
        }
    }
}
