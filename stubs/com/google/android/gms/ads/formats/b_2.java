// Stand-in for AdMob's native ad types, under their shrunk names: b_3 is an image with its drawable a().
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public class b_2 {
    public abstract static class b_3 {
        public abstract Drawable a();
    }
}
