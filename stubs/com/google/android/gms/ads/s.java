// Stand-in for AdMob's video controller, under its shrunk name: a() tells whether the ad has video.
package com.google.android.gms.ads;

public class s {
    public boolean a() {
        return false;
    }

    public void b(a callbacks) {
    }

    public static class a {
        public void a() {
        }
    }
}
