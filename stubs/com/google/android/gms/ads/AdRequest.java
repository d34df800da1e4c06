// Stand-in for Google's mobile ads AdRequest: a plain request that the banner takes. No ad service is
// reached.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
