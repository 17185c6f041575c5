// Stand-in for AdMob's ad listener, under the shrunk name the app calls (an ad service, not
// rebuilt here). f: closed, g: failed to load with an error code, j, k: loaded, l.
package com.google.android.gms.ads;

public class c_2 {
    public void f() {
    }

    public void g(int errorCode) {
    }

    public void j() {
    }

    public void k() {
    }

    public void l() {
    }
}
