// Stand-in for AdMob's native ad options, under its shrunk name; a.f sets the video options, a.a builds.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.t;

public class c_2 {
    public static class a {
        public a f(t videoOptions) {
            return this;
        }

        public c_2 a() {
            return new c_2();
        }
    }
}
