/*
 * Loads and shows interstitial, native and native-banner ads from the Facebook Audience Network
 * and AdMob SDKs, picking a network by whether the matching id field is non-null and non-empty.
 * Each loaded ad object and its listener live in static fields, so a load call must run before a
 * show call can find a ready ad, and each new load replaces the object from the one before. Native
 * and banner requests try Facebook first when its id is set and fall back to AdMob inside the
 * Facebook error callback. In both cases the result is inflated into the caller's LinearLayout
 * after that layout is cleared. Interstitial show calls only show what is already loaded; when the
 * AdMob interstitial is not ready they request a new one for a later call.
 */
package wedding.movie.cards.thropical.tool.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.ArrayList;
import java.util.List;

import wedding.movie.cards.thropical.tool.R;

/**
 * Every member is static, so all callers share one set of ad objects and listeners across
 * activities.
 */
public class ActivityNavigator {

    /**
     * The id fields are read when each load starts, so a change takes effect on the next load. A
     * null or empty id makes the dispatch methods skip that network or pick the other one.
     */
    public static String fbBannerPlacementId = "YOUR_FB_BANNER_PLACEMENT_ID";
    public static String fbNativePlacementId = "YOUR_FB_NATIVE_PLACEMENT_ID";
    public static String fbInterstitialPlacementId = "YOUR_FB_INTERSTITIAL_PLACEMENT_ID";
    /**
     * Used by both AdMob native layouts, the full one and the small one, and by both Facebook
     * fallbacks.
     */
    public static String admobNativeUnitId = "YOUR_ADMOB_NATIVE_UNIT_ID";
    /**
     * Used by both the primary and the backup AdMob interstitial, and its presence decides the
     * priority in showInterstitial and showAdmobBackupIfReady.
     */
    public static String admobInterstitialUnitId = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";
    /**
     * Holds a Context-bound ad in a static field, hence the lint suppression; loadFbInterstitial
     * replaces it on every call.
     */
    @SuppressLint("StaticFieldLeak")
    private static com.facebook.ads.InterstitialAd fbInterstitial;
    /**
     * The primary AdMob interstitial; its listener reloads it after each close, so it is ready
     * again without another load call.
     */
    private static InterstitialAd admobInterstitial;
    /**
     * The second AdMob interstitial, loaded and shown independently of the primary.
     */
    private static InterstitialAd admobBackupInterstitial;

    /**
     * Kept so onAdLoaded can compare the callback's ad with the latest request.
     */
    private static NativeAd fbNativeAd;
    /**
     * These hold the most recently inflated Facebook layouts; each inflate call overwrites them.
     */
    private static LinearLayout fbNativeContainer;
    private static LinearLayout fbBannerContainer;
    private static NativeBannerAd fbNativeBannerAd;


    /**
     * The listener is kept in a field so onInterstitialDismissed can pass the same listener to its
     * reload.
     */
    private static InterstitialAdListener fbInterstitialListener;
    private static NativeAdListener fbNativeListener;
    private static NativeAdListener fbNativeBannerListener;


    /**
     * Starts a Facebook native banner load into linearLayout; the view appears only when
     * onAdLoaded runs later, and on error the small AdMob native ad is requested for the same
     * layout.
     */
    public static void loadFbNativeBannerAd(final Context context, final LinearLayout linearLayout) {
        fbNativeBannerAd = new NativeBannerAd(context, fbBannerPlacementId);
        fbNativeBannerListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Fall back to the small AdMob native ad
                loadAdmobNativeSmallAd(context, linearLayout);
                Log.e("FB Ad TAG", "The native wasn't loaded yet, Error Code : " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Each call replaces fbNativeBannerAd, so a callback from an older request no
                // longer matches and is dropped. Only the newest ad is inflated, even when two
                // loads overlap.
                if (fbNativeBannerAd == null || fbNativeBannerAd != ad) {
                    return;
                }
                inflateFbNativeBannerAd(fbNativeBannerAd, context, linearLayout);

            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };
        // The listener is attached through the load config, and loading starts here; every
        // callback above runs later.
        fbNativeBannerAd.loadAd(
                fbNativeBannerAd.buildLoadAdConfig()
                        .withAdListener(fbNativeBannerListener)
                        .build());
    }

    // Shows the AdMob interstitial if loaded; otherwise shows the Facebook one and requests a new AdMob ad.
    public static void showFbInterstitial(Context context) {
        // AdMob is checked first, so when both networks have an ad ready only the AdMob one is
        // shown.
        if (admobInterstitial != null && admobInterstitial.isLoaded()) {
            admobInterstitial.show();
        } else {
            Log.e("Ad TAG", "The interstitial wasn't loaded yet.");
            // The Facebook ad is shown only if it has already loaded; this method never starts a
            // Facebook load.
            if (fbInterstitial != null && fbInterstitial.isAdLoaded()) {
                fbInterstitial.show();
            }
            // Runs even after the Facebook ad was shown. It replaces admobInterstitial with a new
            // object and request, and does nothing when the AdMob id is null or empty.
            loadAdmobInterstitialIfSet(context);
        }
    }

    /**
     * The backup uses the same unit id as the primary. Its listener's onAdClosed() requests
     * nothing, so after use it stays spent until loadAdmobBackupIfSet runs again.
     */
    public static void showAdmobBackupInterstitial() {
        // Loading the backup is left to loadAdmobBackupIfSet; when it isn't ready this only logs.
        if (admobBackupInterstitial != null && admobBackupInterstitial.isLoaded()) {
            admobBackupInterstitial.show();
        } else {
            Log.e("Ad TAG", "The interstitial wasn't loaded yet.");
        }
    }


    /**
     * The AdMob id wins. When it is set, the call goes to showFbInterstitial (AdMob first, then
     * Facebook). Only when it is unset does a set Facebook id go to showInterstitialOrLoad, and
     * with both unset nothing happens.
     */
    public static void showInterstitial(Context activity) {
        if(admobInterstitialUnitId!=null && !admobInterstitialUnitId.equals("")){
            showFbInterstitial(activity);
        }else if(fbInterstitialPlacementId!=null && !fbInterstitialPlacementId.equals("")) {
            showInterstitialOrLoad(activity);
        }
    }

    /**
     * Shows the backup only when the AdMob id is set; the backup must already have been loaded by
     * loadAdmobBackupIfSet.
     */
    public static void showAdmobBackupIfReady() {
        if(admobInterstitialUnitId!=null && !admobInterstitialUnitId.equals("")) {
            showAdmobBackupInterstitial();
        }
    }


    /**
     * Reverses the priority of showInterstitial. With both ids set, the call goes to
     * showInterstitialOrLoad, which shows Facebook if it is loaded and otherwise delegates to
     * showFbInterstitial.
     */
    public static void showInterstitialFallback(Context context) {
        if(fbInterstitialPlacementId!=null && !fbInterstitialPlacementId.equals("")) {
            showInterstitialOrLoad(context);
        }else  if(admobInterstitialUnitId !=null && !admobInterstitialUnitId.equals("")){
            showFbInterstitial(context);
        }
    }

    /**
     * Releases the current Facebook interstitial; a later show needs a new loadFbInterstitial
     * call.
     */
    public static void destroyFbInterstitial() {
        if (fbInterstitial != null) {
            fbInterstitial.destroy();
        }
    }


    /**
     * Binds a loaded Facebook native ad into linearLayout using the facebook_native layout.
     */
    private static void inflateFbNativeAd(NativeAd nativeAd, Context currentActivity, LinearLayout linearLayout) {
        // Detaches views registered by any earlier bind of this ad before new ones are registered.
        nativeAd.unregisterView();

        // Add the Ad view into the ad container.
        NativeAdLayout nativeAdLayout = new NativeAdLayout(currentActivity);
        LayoutInflater inflater = LayoutInflater.from(currentActivity);
        // Inflate the Ad view.
        fbNativeContainer = (LinearLayout) inflater.inflate(R.layout.facebook_native, nativeAdLayout, false);
        // Clearing first keeps repeated loads from stacking ads in the same container.
        linearLayout.removeAllViews();
        linearLayout.addView(nativeAdLayout);
        nativeAdLayout.addView(fbNativeContainer);

        // Add the AdChoices icon
        LinearLayout adChoicesContainer = fbNativeContainer.findViewById(R.id.ad_choices_container);
        // AdOptionsView takes the NativeAdLayout wrapper, which is why the inflated layout is
        // placed inside one rather than added to linearLayout directly.
        AdOptionsView adOptionsView = new AdOptionsView(currentActivity, nativeAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        MediaView nativeAdIcon = fbNativeContainer.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = fbNativeContainer.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = fbNativeContainer.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = fbNativeContainer.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = fbNativeContainer.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = fbNativeContainer.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = fbNativeContainer.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE keeps the button's space in the layout when the ad has no call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        // Only the title and the call-to-action button react to taps; the body and social-context
        // text do not.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        nativeAd.registerViewForInteraction(
                fbNativeContainer,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);
    }

    /**
     * Same steps as inflateFbNativeAd, but with the facebook_banner layout, a RelativeLayout
     * AdChoices slot, no body text and no media view. Registration therefore passes only the icon.
     */
    private static void inflateFbNativeBannerAd(NativeBannerAd nativeAd, Context currentActivity, LinearLayout linearLayout) {
        nativeAd.unregisterView();

        // Add the Ad view into the ad container.
        NativeAdLayout nativeAdLayout = new NativeAdLayout(currentActivity);
        LayoutInflater inflater = LayoutInflater.from(currentActivity);
        // Inflate the Ad view.
        fbBannerContainer = (LinearLayout) inflater.inflate(R.layout.facebook_banner, nativeAdLayout, false);
        linearLayout.removeAllViews();
        linearLayout.addView(nativeAdLayout);
        nativeAdLayout.addView(fbBannerContainer);

        // Add the AdChoices icon
        RelativeLayout adChoicesContainer = fbBannerContainer.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(currentActivity, nativeAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = fbBannerContainer.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = fbBannerContainer.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = fbBannerContainer.findViewById(R.id.native_ad_sponsored_label);
        MediaView nativeAdIcon = fbBannerContainer.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = fbBannerContainer.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Binds the container, icon and clickable views to this ad.
        nativeAd.registerViewForInteraction(fbBannerContainer, nativeAdIcon, clickableViews);
    }


    /**
     * Creates a new Facebook interstitial on every call and starts its load; show calls check
     * isAdLoaded later.
     */
    public static void loadFbInterstitial(Context context) {

        fbInterstitial = new com.facebook.ads.InterstitialAd(context, fbInterstitialPlacementId);
        fbInterstitialListener = new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // A failed load is only logged and not retried, so isAdLoaded stays false until
                // another loadFbInterstitial call.
                Log.e("FB Ad TAG", "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.e("FB Ad TAG", "Interstitial ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Load the next interstitial once this one is closed
                fbInterstitial.loadAd(
                        fbInterstitial.buildLoadAdConfig()
                                .withAdListener(fbInterstitialListener)
                                .build());
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }
        };
        fbInterstitial.loadAd(
                fbInterstitial.buildLoadAdConfig()
                        .withAdListener(fbInterstitialListener)
                        .build());

    }

    public static void loadAdmobInterstitial(Context context) {
        // A new InterstitialAd replaces admobInterstitial on every call. The unit id is set before
        // the first loadAd(...) request.
        admobInterstitial = new InterstitialAd(context);
        admobInterstitial.setAdUnitId(admobInterstitialUnitId);
        admobInterstitial.loadAd(new AdRequest.Builder().build());
        // onAdClosed reads admobInterstitial when the ad closes, so if a later call has replaced
        // the object, the reload goes to the newer one.
        admobInterstitial.setAdListener(new AdListener() {
            public void onAdClosed() {
                // Request a new ad.
                admobInterstitial.loadAd(new AdRequest.Builder().build());
            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdLoaded() {
                Log.e("Ad TAG", "The interstitial loaded.");

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Failures are logged with the SDK error code only; isLoaded stays false until
                // another load call or close-triggered reload.
                Log.e("Ad TAG", "The interstitial wasn't loaded yet, Error Code : " + errorCode);
            }

            @Override
            public void onAdOpened() {

            }
        });
    }

    /**
     * Same setup as loadAdmobInterstitial, but onAdClosed is empty, so this ad is not refreshed
     * after it is shown.
     */
    public static void loadAdmobBackupInterstitial(Context context) {
        admobBackupInterstitial = new InterstitialAd(context);
        admobBackupInterstitial.setAdUnitId(admobInterstitialUnitId);
        admobBackupInterstitial.loadAd(new AdRequest.Builder().build());
        admobBackupInterstitial.setAdListener(new AdListener() {
            public void onAdClosed() {
            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdLoaded() {
                Log.e("Ad TAG", "The interstitial loaded.");

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("Ad TAG", "The interstitial wasn't loaded yet, Error Code : " + errorCode);
            }

            @Override
            public void onAdOpened() {

            }
        });
    }




    /**
     * These three guards run the matching loader only when its id is non-null and non-empty.
     */
    public static void loadAdmobInterstitialIfSet(Context context) {
        if(admobInterstitialUnitId!=null && !admobInterstitialUnitId.equals("")) {
            loadAdmobInterstitial(context);
        }
    }

    public static void loadAdmobBackupIfSet(Context context) {
        if(admobInterstitialUnitId!=null && !admobInterstitialUnitId.equals("")) {
            loadAdmobBackupInterstitial(context);
        }
    }


    public static void loadFbInterstitialIfSet(Context context) {
        if(fbInterstitialPlacementId!=null && !fbInterstitialPlacementId.equals("")){
            loadFbInterstitial(context);
        }

    }

    /**
     * Despite the name, this starts a load; the ad appears in linearLayout when the load callback
     * runs. A set Facebook native id wins, and its error path still falls back to the AdMob native
     * ad.
     */
    public static void showNativeAd(Context context, LinearLayout linearLayout) {
        if(fbNativePlacementId!=null && !fbNativePlacementId.equals("")){
            loadFbNativeAd(context, linearLayout);
        }else if (!admobNativeUnitId.equals("") && admobNativeUnitId != null) {
            loadAdmobNativeAd(context, linearLayout);
        }
    }

    /**
     * The banner counterpart: a Facebook native banner when its id is set, otherwise the small
     * AdMob native layout.
     */
    public static void showBannerAd(Context context, LinearLayout linearLayout) {
        if(fbBannerPlacementId!=null && !fbBannerPlacementId.equals("")){
            loadFbNativeBannerAd(context, linearLayout);
        }else if (!admobNativeUnitId.equals("") && admobNativeUnitId != null) {
            loadAdmobNativeSmallAd(context, linearLayout);
        }
    }

    /**
     * Builds a fresh AdLoader on every call. On success it inflates google_native, fills it, and
     * replaces whatever linearLayout held.
     */
    public static void loadAdmobNativeAd(final Context context, final LinearLayout linearLayout) {
        AdLoader.Builder builder = new AdLoader.Builder(context, admobNativeUnitId);
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                // OnUnifiedNativeAdLoadedListener implementation.
                final UnifiedNativeAdView adView = (UnifiedNativeAdView) LayoutInflater.from(context).inflate(R.layout.google_native, null);
                populateAdmobNativeAd(unifiedNativeAd, adView);
                if (linearLayout != null) {
                    linearLayout.removeAllViews();
                }
                linearLayout.addView(adView);
            }
        });

        // The default VideoOptions are passed through NativeAdOptions, so video ads use the SDK
        // defaults.
        VideoOptions videoOptions = new VideoOptions.Builder().build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
        builder.withNativeAdOptions(adOptions);
        // A failed load is only logged, so linearLayout keeps its previous content.
        builder.withAdListener(new AdListener() {
            public void onAdFailedToLoad(int errorCode) {
                Log.e("Ad native int load :" +
                        "", errorCode + "");
            }
        });
        AdLoader adLoader = builder.build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Same flow as loadAdmobNativeAd, but with the google_native_small layout and the small
     * populate method; it is the fallback for the Facebook native banner.
     */
    public static void loadAdmobNativeSmallAd(final Context context, final LinearLayout linearLayout) {
        AdLoader.Builder builder = new AdLoader.Builder(context, admobNativeUnitId);
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                // OnUnifiedNativeAdLoadedListener implementation.
                final UnifiedNativeAdView adView = (UnifiedNativeAdView) LayoutInflater.from(context).inflate(R.layout.google_native_small, null);
                populateAdmobNativeSmallAd(unifiedNativeAd, adView);
                if (linearLayout != null) {
                    linearLayout.removeAllViews();
                }
                linearLayout.addView(adView);
            }
        });

        VideoOptions videoOptions = new VideoOptions.Builder().build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
        builder.withNativeAdOptions(adOptions);
        builder.withAdListener(new AdListener() {
            public void onAdFailedToLoad(int errorCode) {
                Log.e("Ad native int load :" +
                        "", errorCode + "");
            }
        });
        AdLoader adLoader = builder.build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }


    /**
     * Shows the Facebook interstitial if it is loaded. Otherwise, with the AdMob id set, it
     * delegates to showFbInterstitial, which shows AdMob if ready and else requests a new AdMob
     * ad.
     */
    public static void showInterstitialOrLoad(Context context) {
        if (fbInterstitial != null && fbInterstitial.isAdLoaded()) {
            fbInterstitial.show();
        } else {
            if(admobInterstitialUnitId!=null && !admobInterstitialUnitId.equals("")) {
                showFbInterstitial(context);
            }

            // Logged on every path that did not show the Facebook ad, including the one where
            // AdMob was shown.
            Log.e("FB Ad TAG", "The interstitial wasn't loaded yet.");
        }
    }

    /**
     * Fills the google_native layout from a loaded AdMob ad: first media or image, then the text
     * views and optional assets, and finally setNativeAd.
     */
    private static void populateAdmobNativeAd(UnifiedNativeAd unifiedNativeAd, UnifiedNativeAdView adView) {
        // Get the video controller for the ad.
        VideoController vc = unifiedNativeAd.getVideoController();

        // The callback only calls the default implementation, so the end of a video triggers no
        // app behavior.
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        com.google.android.gms.ads.formats.MediaView mediaView = adView.findViewById(R.id.ad_media);
        ImageView mainImageView = adView.findViewById(R.id.ad_image);

        // Use the media view for video ads, the image view otherwise.
        if (vc.hasVideoContent()) {
            // For video content the image view is hidden and not registered, so the SDK renders
            // into the MediaView.
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);
            mediaView.setVisibility(View.VISIBLE);
        } else {
            adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);
            mainImageView.setVisibility(View.VISIBLE);
            // Only the first entry of getImages() is shown.
            com.google.android.gms.ads.formats.NativeAd.Image image = unifiedNativeAd.getImages().get(0);
            ((ImageView) adView.getImageView()).setImageDrawable(image.getDrawable());
        }

        // Every asset view is registered with adView before setNativeAd, so the SDK knows which
        // views belong to which assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(unifiedNativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());

        // Optional assets are hidden when missing.
        if (unifiedNativeAd.getIcon() == null) {
            // A missing icon collapses its view with GONE, while the other optional assets below
            // use INVISIBLE and keep their space.
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    unifiedNativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        // A null price hides the view but keeps its space; the same rule holds for store, stars
        // and advertiser.
        if (unifiedNativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(unifiedNativeAd.getPrice());
        }

        if (unifiedNativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(unifiedNativeAd.getStore());
        }

        if (unifiedNativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(unifiedNativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (unifiedNativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(unifiedNativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Attach the ad to the populated view.
        adView.setNativeAd(unifiedNativeAd);
    }

    /**
     * A smaller variant of populateAdmobNativeAd that registers no body, media or image view. It
     * fills the headline and call to action, then shows or hides the same optional assets.
     */
    private static void populateAdmobNativeSmallAd(UnifiedNativeAd unifiedNativeAd, UnifiedNativeAdView adView) {
        // Get the video controller for the ad.
        VideoController vc = unifiedNativeAd.getVideoController();
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        // The return value is ignored, and the method does not branch on video content.
        vc.hasVideoContent();

        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));


        ((TextView) adView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());
        ((Button) adView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());


        // Optional assets are hidden when missing.
        if (unifiedNativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    unifiedNativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (unifiedNativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(unifiedNativeAd.getPrice());
        }

        if (unifiedNativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(unifiedNativeAd.getStore());
        }

        if (unifiedNativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(unifiedNativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (unifiedNativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(unifiedNativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Attach the ad to the populated view.
        adView.setNativeAd(unifiedNativeAd);
    }

    /**
     * Starts a Facebook native load into linearLayout; on success inflateFbNativeAd fills it, and
     * on error the full AdMob native ad is requested for the same layout.
     */
    public static void loadFbNativeAd(final Context context, final LinearLayout linearLayout) {
        fbNativeAd = new com.facebook.ads.NativeAd(context, fbNativePlacementId);
        fbNativeListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
                loadAdmobNativeAd(context, linearLayout);
                Log.e("Fb native ad load :", "" + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                if (fbNativeAd == null || fbNativeAd != ad) {
                    return;
                }
                inflateFbNativeAd(fbNativeAd, context, linearLayout);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
            }
        };

        // Loading starts here, and the listener above receives the result.
        fbNativeAd.loadAd(
                fbNativeAd.buildLoadAdConfig()
                        .withAdListener(fbNativeListener)
                        .build());
    }


}
