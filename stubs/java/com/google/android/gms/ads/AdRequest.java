// Stand-in for AdMob's AdRequest and its Builder: carries nothing, since no ad server exists here.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
