// Stand-in for Google Mobile Ads' AdRequest: an ad service is not rebuilt here; it requests nothing.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
