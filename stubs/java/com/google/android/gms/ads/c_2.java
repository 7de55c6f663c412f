// Stand-in for AdMob's AdRequest and its builder: carries nothing, since no ad server exists here.
package com.google.android.gms.ads;

public class c_2 {
    public static class a_2 {
        public c_2 a() {
            return new c_2();
        }
    }
}
