// Stand-in for AdMob's unified native ad, under its shrunk name. Never created here, since no ad
// loads: a advertiser, b body, c call to action, d headline, e icon, f images, g price,
// h star rating, i store, j video controller.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.s;

import java.util.List;

public abstract class j {
    public abstract String a();

    public abstract String b();

    public abstract String c();

    public abstract String d();

    public abstract b_2.b_3 e();

    public abstract List<b_2.b_3> f();

    public abstract String g();

    public abstract Double h();

    public abstract String i();

    public abstract s j();

    /** Told when a native ad has loaded. */
    public interface a {
        void d(j unifiedNativeAd);
    }
}
