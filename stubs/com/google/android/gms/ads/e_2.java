// Stand-in for AdMob's ad request, under its shrunk name; a.d() builds one.
package com.google.android.gms.ads;

public class e_2 {
    /** No ad is served here. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class a {
        public e_2 d() {
            return new e_2();
        }
    }
}
