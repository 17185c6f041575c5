// Stand-in for AdMob's interstitial, under its shrunk name: f sets the unit id, d the listener,
// c loads (and fails with no fill), b tells whether it is loaded (never), i shows it.
package com.google.android.gms.ads;

import android.content.Context;

public class l {
    private c_2 listener;

    public l(Context context) {
    }

    public void f(String unitId) {
    }

    public void d(c_2 listener) {
        this.listener = listener;
    }

    public void c(e_2 request) {
        if (this.listener != null) {
            this.listener.g(e_2.ERROR_CODE_NO_FILL);
        }
    }

    public boolean b() {
        return false;
    }

    public void i() {
    }
}
