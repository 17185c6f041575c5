// Stand-in for the Facebook Audience Network SDK: the AdChoices view, here a plain layout.
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

public class AdOptionsView extends LinearLayout {
    public AdOptionsView(Context context, NativeAdBase nativeAd, NativeAdLayout nativeAdLayout) {
        // Shows nothing here; the SDK draws the AdChoices icon for the ad.
        super(context);
    }
}
