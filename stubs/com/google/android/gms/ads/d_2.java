// Stand-in for AdMob's native ad loader, under its shrunk name: a(request) fails with no fill
// through the listener that the builder's f set.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.j;

public class d_2 {
    private final c_2 listener;

    d_2(c_2 listener) {
        this.listener = listener;
    }

    public void a(e_2 request) {
        if (this.listener != null) {
            this.listener.g(e_2.ERROR_CODE_NO_FILL);
        }
    }

    public static class a {
        private c_2 listener;

        public a(Context context, String unitId) {
        }

        public a e(j.a onLoaded) {
            return this;
        }

        public a g(com.google.android.gms.ads.formats.c_2 options) {
            return this;
        }

        public a f(c_2 listener) {
            this.listener = listener;
            return this;
        }

        public d_2 a() {
            return new d_2(this.listener);
        }
    }
}
