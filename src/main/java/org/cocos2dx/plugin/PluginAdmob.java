/*
 * Bridges a Cocos2d-x ads plugin to the Google Mobile Ads SDK, handling one rewarded video and one
 * optional interstitial. init reads the app id and unit ids from JSON and, on the main thread,
 * initializes the SDK, creates the ads and starts the first video load. Every later load and show
 * is also posted to the main thread. The ad listeners set and clear readiness and in-flight flags
 * and report each event to AdsWrapper.onAdsResult as a numeric code with an optional detail
 * string.
 */
package org.cocos2dx.plugin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginAdmob implements InterfaceAds, PluginListener {

    private static Context mContext = null;
    protected static String TAG = "Admob";

    private PublisherInterstitialAd mInterstitialAd;
    
    /**
     * isReady and isVideoLoading track the rewarded video; adReady and mAdIsLoading track the
     * interstitial. The loading flags suppress a second load request until the listener reports
     * loaded or failed.
     */
    private boolean isReady = false;
    private boolean isVideoLoading = false;
    private boolean adReady = false;
    private boolean mAdIsLoading = false;
    private String rewardedAdUnitId;


    public PluginAdmob(Context context) {
        Log.i(TAG, "creator");
        mContext = context;
    }

    @Override
	public void setDebugMode(boolean isDebugMode) {
	}

	@Override
	public String getSDKVersion() {
		return null;
	}

	@Override
	public String getPluginVersion() {
		return null;
	}


	@Override
	public void configDeveloperInfo(Hashtable<String, String> devInfo) {
	}


	@Override
	public void showAds(Hashtable<String, String> adsInfo, int pos) {
	}

	@Override
	public void hideAds(Hashtable<String, String> adsInfo) {
	}

	@Override
	public void queryPoints() {
	}

	@Override
	public void spendPoints(int points) {
	}
	
    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

	@Override
	public void onPause() {
		// mRewardedVideoAd is only set inside init's posted runnable; before that there is
		// nothing to pause or resume.
		if (null != mRewardedVideoAd)
			mRewardedVideoAd.pause(mContext);
	}

	@Override
	public void onResume() {
		if (null != mRewardedVideoAd)
			mRewardedVideoAd.resume(mContext);
	}

	@Override
	public void onDestroy() {
	}

	@SuppressLint("NewApi")
	public void init(JSONObject info) {
		Log.i(TAG, "init");
		try {
			// All three keys must be present, or getString throws and nothing is set up. An empty
			// Param3 skips the interstitial, leaving mInterstitialAd null, so loadAds does nothing
			// and isAdsReady stays false.
			final String appId = info.getString("Param1");
			this.rewardedAdUnitId = info.getString("Param2");
			final String interstitialAdUnitId = info.getString("Param3");

			PluginWrapper.addListener(this);

			PluginWrapper.runOnMainThread(new Runnable() {
				@Override
				public void run() {
					MobileAds.initialize(mContext, appId);
					
					mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(mContext);
					mRewardedVideoAd.setRewardedVideoAdListener(rewardedVideoListener);
					
					// Comes after the video ad and its listener are assigned, because preloadVideo
					// skips the load while mRewardedVideoAd is null.
					preloadVideo();
					
					// init inter ads
					if (!interstitialAdUnitId.isEmpty()) {
						Log.i(TAG, "init inter ads");
						mInterstitialAd = new PublisherInterstitialAd(mContext);
						mInterstitialAd.setAdUnitId(interstitialAdUnitId);
						mInterstitialAd.setAdListener(interstitialListener);
					}
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	RewardedVideoAd mRewardedVideoAd;
	
	/**
	 * Returns the flag as it stands now; when it is false it also starts a load, so a later call
	 * can return true once onRewardedVideoAdLoaded fires.
	 */
	public boolean isReady() {
		Log.i(TAG, "isready");
		if (!isReady)
			preloadVideo();
		return isReady;
	}
	
	public void preloadVideo() {
		Log.i(TAG, "preload video");
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				// The check and the set happen together inside the posted runnable, so many calls
				// made while a load is pending produce one loadAd request; the loaded and failed
				// callbacks clear the flag.
				if (null != mRewardedVideoAd && !isVideoLoading) {
					isVideoLoading = true;
					mRewardedVideoAd.loadAd(rewardedAdUnitId, new AdRequest.Builder().build());
				}
			}
		});
	}
	
	public void show() {
		Log.i(TAG, "show");
		// Goes through isReady, so a call made while nothing is ready also starts a preload and
		// only logs a warning.
		if (isReady()) {
			PluginWrapper.runOnMainThread(new Runnable() {
				@Override
				public void run() {
					mRewardedVideoAd.show();
				}
			});
			
		} else {
			Log.w(TAG, "Ads is not ready");
		}
	}
	
	public boolean isAdsReady() {
		if (!adReady)
			loadAds();
		return adReady;
	}
	
	/**
	 * A call made while nothing is ready requests a load again here; loadAds ignores it if one is
	 * already in flight.
	 */
	public void showAds() {
		if (isAdsReady()) {
			PluginWrapper.runOnMainThread(new Runnable() {
				@Override
				public void run() {
					mInterstitialAd.show();
				}
			});
			
		} else {
			loadAds();
		}
	}
	
	public void loadAds() {
		if (mInterstitialAd != null) {
			PluginWrapper.runOnMainThread(new Runnable() {
				@Override
				public void run() {
					if (!mAdIsLoading) {
						mAdIsLoading = true;
						PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
						mInterstitialAd.loadAd(adRequest);
					}
				}
			});
		}
	}

	/**
	 * Rewarded codes sent: 1 on start, 2 on close, 3 on reward with the amount as text, 6 on load
	 * failure with the error code as text.
	 */
	private RewardedVideoAdListener rewardedVideoListener = new RewardedVideoAdListener() {
		@Override
		public void onRewardedVideoAdLoaded() {
			isReady = true;
			isVideoLoading = false;
			Log.i("HolaAnalysis", "onVideoLoaded");
		}

		@Override
		public void onRewardedVideoAdOpened() {
		}

		@Override
		public void onRewardedVideoStarted() {
			Log.i("HolaAnalysis", "onRewardedStarted");
			AdsWrapper.onAdsResult(PluginAdmob.this, 1, "");
		}

		@Override
		public void onRewardedVideoAdClosed() {
			// Clearing isReady and preloading right after close keeps a fresh video queued for the
			// next show.
			isReady = false;
			preloadVideo();
			Log.i("HolaAnalysis", "onRewardedAdClosed");
			AdsWrapper.onAdsResult(PluginAdmob.this, 2, "");
		}

		@Override
		public void onRewarded(RewardItem rewardItem) {
			int amount = rewardItem.getAmount();
			Log.i("HolaAnalysis", "onRewarded:"+amount);
			AdsWrapper.onAdsResult(PluginAdmob.this, 3, String.valueOf(amount));
		}

		@Override
		public void onRewardedVideoAdLeftApplication() {

		}

		@Override
		public void onRewardedVideoAdFailedToLoad(int errorcode) {
			Log.i("HolaAnalysis", "onRewardedVideoAdFailedToLoad");
			isReady = false;
			isVideoLoading = false;
			AdsWrapper.onAdsResult(PluginAdmob.this, 6, String.valueOf(errorcode));
		}
	};

	/**
	 * Interstitial codes sent: -1 when loading fails, with the error code, -2 on load, -3 on open,
	 * -4 on close. Closing clears adReady and starts the next load.
	 */
	AdListener interstitialListener = new AdListener() {
		@Override
		public void onAdFailedToLoad(int errorCode) {
			mAdIsLoading = false;
			AdsWrapper.onAdsResult(PluginAdmob.this, -1, String.valueOf(errorCode));
		}
		
		@Override
		public void onAdLeftApplication() {
		}
		
		@Override
		public void onAdClosed() {
			AdsWrapper.onAdsResult(PluginAdmob.this, -4, "");
            adReady = false;
            loadAds();
		}

		@Override
		public void onAdLoaded() {
			mAdIsLoading = false;
			adReady = true;
			AdsWrapper.onAdsResult(PluginAdmob.this, -2, "");
		}

		@Override
		public void onAdOpened() {
			AdsWrapper.onAdsResult(PluginAdmob.this, -3, "");
		}
	};
}
