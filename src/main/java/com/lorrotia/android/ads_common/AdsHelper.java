/*
 * Wraps Google Mobile Ads for the main activity that Manager supplies. setup registers test device
 * IDs in the global request configuration, which applies to requests built after it.
 * createBannerAd builds a full-size banner, starts loading it and inserts it into the activity's
 * adLayout container. createInterstitialAd loads a full-screen ad and shows it in its load
 * callback. Both use the same ad_unit_id string resource.
 */
package com.lorrotia.android.ads_common;

import android.app.Activity;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.lorrotia.android.common.base.Manager;
import com.lorrotia.android.common.debug.Dbg;

import java.util.Arrays;
import java.util.List;

public class AdsHelper {

	private static final String TAG = "AdsHelper";

	/**
	 * Requests from these devices receive test ads instead of live ones, once setup has passed
	 * them to MobileAds.
	 */
	private final static List<String> TEST_DEVICES = Arrays.asList(
			"E98FD15CFA55F2CB9D7DB39C05CDECEC",
			"5D236DF538C10DF6A00551BD695058EE",
			"752B7A6500D690F241FA5259E56CED9D",
			"BA0FD92CD3562A18A4A682CB359ADE8F",
			"C8884314F43189E82F01A3D94498BDAA",
			"EFA7135D53581DBACD532CF776E69480",
			"7FDB85EE16EB4522D685098D3C4022AD",
			"B3A53315184CFFEEC92C475120AF9010"
	);

	public static void setup() {
		MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().setTestDeviceIds(TEST_DEVICES).build());
	}

	/**
	 * The activity layout must contain a LinearLayout with id adLayout, or findViewById returns
	 * null and addView throws.
	 */
	public static AdView createBannerAd() {
		Activity activity = Manager.getMainActivity();

		AdView adView = new AdView(activity);
		adView.setAdSize(AdSize.FULL_BANNER);
		adView.setAdUnitId(activity.getString(R.string.ad_unit_id));

		adView.setAdListener(new AdListener() {
		});

		// Create an ad request.
		AdRequest adRequest = new AdRequest.Builder().build();

		// Start loading the ad in the background.
		adView.loadAd(adRequest);

		LinearLayout rootView = (LinearLayout) activity.findViewById(R.id.adLayout);
		// Index 0 puts the banner ahead of any views already in the container.
		rootView.addView(adView, 0);
		adView.requestLayout();
		rootView.requestLayout();
		return adView;
	}

	/**
	 * No reference to the ad is kept, so each call starts a separate load and shows its own ad.
	 */
	public static void createInterstitialAd() {
		Activity activity = Manager.getMainActivity();

		AdRequest.Builder builder = new AdRequest.Builder();
		InterstitialAd.load(activity,
				activity.getResources().getString(R.string.ad_unit_id),
				builder.build(),
				new InterstitialAdLoadCallback() {
					@Override
					public void onAdLoaded(InterstitialAd interstitialAd) {
						interstitialAd.show(activity);
						Dbg.d(TAG, "onAdLoaded");
					}

					@Override
					public void onAdFailedToLoad(LoadAdError loadAdError) {
						// A failed load is only logged, and nothing is retried.
						Dbg.e(TAG, loadAdError.getMessage());
					}
				});
	}
}
