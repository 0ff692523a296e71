/*
 * Wraps Google Mobile Ads calls: it builds default ad requests, loads a given banner, and creates,
 * loads and shows one interstitial kept in a static field. showInterstitial shows that ad only
 * once it has loaded, then replaces it with a fresh one.
 */
package com.zenvafen.christian_ringtones_free;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AdHelper
{
  /**
   * Set by each createInterstitial call; callers hand it back to showInterstitial.
   */
  public static InterstitialAd interstitialAd;

  public static AdRequest buildAdRequest()
  {
      return new AdRequest.Builder().build();
  }

  public static InterstitialAd createInterstitial(Context context,AdView mAdView){
      interstitialAd = new InterstitialAd(context);
      interstitialAd.setAdUnitId(context.getString(R.string.interstitial));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        loadInterstitialAd(interstitialAd);
      return interstitialAd;
  }

    /**
     * Null arguments skip everything, including the reload.
     */
    public static void showInterstitial(Activity context ,InterstitialAd iad){
      if(context == null){
          return;
      }
      if(iad == null){
          return;
      }
      if(iad.isLoaded()){
          iad.show();
      }
      //after showing interstitial again load interstitial
      createInterstitial(context, null);
    }

  public static void loadBannerAd(AdRequest adRequest,AdView mAdView){
      mAdView.loadAd(adRequest);
  }

  public static void loadInterstitialAd(InterstitialAd iad){
      iad.loadAd(new AdRequest.Builder().build());
  }


}
