// Stand-in for AdMob's native ad view: a plain layout that remembers the views given to it.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class UnifiedNativeAdView extends FrameLayout {
    private View headlineView, bodyView, callToActionView, iconView, priceView, starRatingView,
            storeView, advertiserView, imageView;

    public UnifiedNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaView(MediaView mediaView) {
    }

    /**
     * Empty here; AdMob registers the ad for impressions and clicks on the given views.
     */
    public void setNativeAd(UnifiedNativeAd nativeAd) {
    }

    public View getImageView() { return this.imageView; }
    public void setImageView(View view) { this.imageView = view; }
    public View getHeadlineView() { return this.headlineView; }
    public void setHeadlineView(View view) { this.headlineView = view; }
    public View getBodyView() { return this.bodyView; }
    public void setBodyView(View view) { this.bodyView = view; }
    public View getCallToActionView() { return this.callToActionView; }
    public void setCallToActionView(View view) { this.callToActionView = view; }
    public View getIconView() { return this.iconView; }
    public void setIconView(View view) { this.iconView = view; }
    public View getPriceView() { return this.priceView; }
    public void setPriceView(View view) { this.priceView = view; }
    public View getStarRatingView() { return this.starRatingView; }
    public void setStarRatingView(View view) { this.starRatingView = view; }
    public View getStoreView() { return this.storeView; }
    public void setStoreView(View view) { this.storeView = view; }
    public View getAdvertiserView() { return this.advertiserView; }
    public void setAdvertiserView(View view) { this.advertiserView = view; }
}
