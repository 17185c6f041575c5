// Stand-in for AdMob's video options, under its shrunk name; a.a() builds them.
package com.google.android.gms.ads;

public class t {
    public static class a {
        public t a() {
            return new t();
        }
    }
}
