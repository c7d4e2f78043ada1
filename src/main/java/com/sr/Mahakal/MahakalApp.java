package com.sr.Mahakal;

import android.app.Application;

import com.facebook.ads.InterstitialAd;
import com.sr.Mahakal.utils.userManager;

/** Loads the interstitial ad for SkUtils.showAdsClick, which has no Context, when the app starts. */
public class MahakalApp extends Application {

    public static InterstitialAd interstitialAd;

    @Override
    public void onCreate() {
        super.onCreate();
        interstitialAd = new InterstitialAd(this, userManager.interstitial);
        interstitialAd.loadAd();
    }
}
