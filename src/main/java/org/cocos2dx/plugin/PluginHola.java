/*
 * Bridges a Cocos2d-x plugin to the HolaAnalysis, HolaMobileAds, HolaPay and HolaLogin classes for
 * analytics, rewarded video, interstitial ads, payment logging and login. init starts analytics
 * with a product and channel id and, on the main thread, creates the rewarded video and the
 * interstitial with their listeners. Loads and shows are posted to the main thread and guarded by
 * readiness and in-flight flags that the listeners set and clear. Ad events go to
 * AdsWrapper.onAdsResult as numeric codes, using the same codes as PluginAdmob plus -5 for a
 * click.
 */
package org.cocos2dx.plugin;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.hola.account.HolaLogin;
import com.hola.pay.HolaPay;
import com.hola.sdk.HolaAnalysis;
import com.dormetix.sdk.interstitial.HolaAd;
import com.dormetix.sdk.interstitial.HolaAdError;
import com.dormetix.sdk.interstitial.HolaInterstitialAd;
import com.dormetix.sdk.interstitial.HolaInterstitialAdListener;
import com.dormetix.sdk.reward.HolaMobileAds;
import com.dormetix.sdk.reward.HolaRewardItem;
import com.dormetix.sdk.reward.HolaRewardedVideoAd;
import com.dormetix.sdk.reward.HolaRewardedVideoAdListener;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginHola implements InterfaceAds {

    /**
     * Set by each constructor call. init casts it to Activity, so the plugin must be built with an
     * Activity context.
     */
    private static Context mContext = null;
    protected static String TAG = "Hola";
    private HolaInterstitialAd holaInterstitialAd;
    private boolean isReady = false;
    private boolean videoLoading = false;
    private boolean adReady = false;
    private boolean adLoading = false;

    public PluginHola(Context context) {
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

	public void init(JSONObject info) {
		try {
			String productId = info.getString("Param1");
			String channelId = info.getString("Param2");

			// Analytics starts at once on the calling thread, but the ad objects exist only after
			// the posted runnable runs; until then preloadVideo and loadAds do nothing.
			HolaAnalysis.init(mContext, productId, channelId);
            PluginWrapper.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    mHolaRewardedVideoAd = HolaMobileAds.getRewardedVideoAdInstance((Activity) mContext);
                    mHolaRewardedVideoAd.setRewardedVideoAdListener(rewardedVideoListener);

                    holaInterstitialAd = new HolaInterstitialAd(mContext);
                    holaInterstitialAd.setListener(interstitialListener);
                }
            });
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void log(String s) {
		Log.i("HolaAnalysis", "log:"+s);
		HolaAnalysis.log(mContext, s);
	}

	public void count(String s) {
		Log.i("HolaAnalysis", "count:"+s);
		HolaAnalysis.count(mContext, s);
	}

	/**
	 * Param2 chooses the form: 0 sends Param3 as a single string value, and any other number
	 * treats Param3 as a JSON object whose keys and values are copied into a string map. For
	 * example Param1 "lvl", Param2 1, Param3 {"a":"x"} logs event lvl with a=x. A missing key or a
	 * Param3 of the wrong shape ends in the catch, and then nothing is logged.
	 */
	public void logParam(JSONObject info) {
		try {
			Log.i("HolaAnalysis", "logParam:" + info.toString());
			String s = info.getString("Param1");
			int type = info.getInt("Param2");
			if (type == 0) {
				String v = info.getString("Param3");
				HolaAnalysis.log(mContext, s, v);
			} else {
				JSONObject object = info.getJSONObject("Param3");
				Map<String, String> v = new HashMap<>();
				Iterator<String> keysItr = object.keys();
				while (keysItr.hasNext()) {
					String key = keysItr.next();
					String value = object.getString(key);

					v.put(key, value);
				}
				HolaAnalysis.log(mContext, s, v);

			}

		} catch (JSONException e) {
			e.printStackTrace();
			Log.i("HolaAnalysis", "callback:" + e.toString());
		}
	}

	private HolaRewardedVideoAd mHolaRewardedVideoAd;

	/**
	 * Returns the current flag and, when it is false, starts a video load as a side effect.
	 */
	public boolean isReady() {
		if (!isReady)
			preloadVideo();
		return isReady;
	}

	public void preloadVideo() {
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // videoLoading collapses repeated requests into one loadAd call until a loaded or
                // failed callback clears it.
                if (null != mHolaRewardedVideoAd && !videoLoading) {
                    videoLoading = true;
                    mHolaRewardedVideoAd.loadAd();
                }
            }
        });
	}

    public boolean isAdsReady() {
        if (!adReady)
            loadAds();
        return adReady;
    }

    public void showAds() {
        if (isAdsReady()) {
            PluginWrapper.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // Null-checked because destroyAds may clear the interstitial between the
                    // readiness check and this runnable.
                    if (null != holaInterstitialAd)
                        holaInterstitialAd.show();
                }
            });

        } else {
            loadAds();
        }
    }

    public void loadAds() {
        if (holaInterstitialAd != null) {
            PluginWrapper.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (!adLoading) {
                        adLoading = true;
                        holaInterstitialAd.load();
                    }
                }
            });
        }
    }

	/**
	 * Afterwards the interstitial stays null, so loadAds and showAds do nothing and isAdsReady
	 * keeps returning false until init runs again.
	 */
	public void destroyAds() {
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (null != holaInterstitialAd)
                    holaInterstitialAd.destroy();
                holaInterstitialAd = null;
                adReady = false;
            }
		});
	}

	/**
	 * Rewarded codes sent: 1 on start, 2 on close, 3 on reward with the amount as text, 6 on load
	 * failure with the reason text for the error code.
	 */
	private HolaRewardedVideoAdListener rewardedVideoListener = new HolaRewardedVideoAdListener() {
		@Override
		public void onRewardedVideoAdLoaded() {
			isReady = true;
			videoLoading = false;
			Log.i("HolaAnalysis", "onVideoLoaded");
		}

		@Override
		public void onRewardedVideoAdOpened() {
		}

		@Override
		public void onRewardedVideoStarted() {
			Log.i("HolaAnalysis", "onRewardedStarted");
			AdsWrapper.onAdsResult(PluginHola.this, 1, "");
		}

		@Override
		public void onRewardedVideoAdClosed() {
			// Queues the next video and clears readiness, so a later show has a new video loaded.
			preloadVideo();
			isReady = false;
			Log.i("HolaAnalysis", "onRewardedAdClosed");
			AdsWrapper.onAdsResult(PluginHola.this, 2, "");
		}

		@Override
		public void onRewarded(HolaRewardItem holaRewardItem) {
			int amount = holaRewardItem.getAmount();
			Log.i("HolaAnalysis", "onRewarded:" + amount);
			AdsWrapper.onAdsResult(PluginHola.this, 3, String.valueOf(amount));
		}

		@Override
		public void onRewardedVideoAdLeftApplication() {

		}

		@Override
		public void onRewardedVideoAdFailedToLoad(int errorcode) {
			Log.i("HolaAnalysis", "onRewardedVideoAdFailedToLoad");
            // Reports the readable reason from HolaMobileAds instead of the raw number.
            String errorReason = HolaMobileAds.getErrorReason(errorcode);
			videoLoading = false;
			AdsWrapper.onAdsResult(PluginHola.this, 6, errorReason);
		}
	};

    /**
     * Interstitial codes sent: -1 on error with its message, -2 on load, -3 on display, -4 on
     * dismiss, -5 on click. Each handler first calls the base listener method.
     */
    private HolaInterstitialAdListener interstitialListener = new HolaInterstitialAdListener() {
        @Override
        public void onError(HolaAd ad, HolaAdError error) {
            super.onError(ad, error);
            Log.i("HolaAnalysis", "onAdError:"+error.getMessage());
            AdsWrapper.onAdsResult(PluginHola.this, -1, error.getMessage());
            adLoading = false;
        }

        @Override
        public void onLoaded(HolaAd ad) {
            super.onLoaded(ad);
            Log.i("HolaAnalysis", "onAdLoaded:");
            adReady = true;
            adLoading = false;
            AdsWrapper.onAdsResult(PluginHola.this, -2, "");
        }

        @Override
        public void onDisplayed(HolaAd ad) {
            super.onDisplayed(ad);
            Log.i("HolaAnalysis", "onAd Displayed:");
            AdsWrapper.onAdsResult(PluginHola.this, -3, "");
        }

        @Override
        public void onDismissed(HolaAd ad) {
            super.onDismissed(ad);
            // Destroys the ad object passed in, then clears adReady and asks for a new load.
            ad.destroy();
            // holaInterstitialAd is null here if destroyAds has already run.
            Log.i("HolaAnalysis", "onDismissed:isready:"+(null != holaInterstitialAd && holaInterstitialAd.isLoaded()));
            AdsWrapper.onAdsResult(PluginHola.this, -4, "");
            adReady = false;
            loadAds();
        }

        @Override
        public void onClicked(HolaAd ad) {
            super.onClicked(ad);
            Log.i("HolaAnalysis", "onAdClicked:");
            AdsWrapper.onAdsResult(PluginHola.this, -5, "");
        }
    };

	public void show() {
		if (isReady()) {
            PluginWrapper.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // isReady only reflects the last loaded callback, so the ad itself is checked
                    // again before showing.
                    if (mHolaRewardedVideoAd.isLoaded())
                        mHolaRewardedVideoAd.show();
                }
            });

		} else {
			Log.w(TAG, "Ads is not ready");
		}
	}

	public void logPayment(JSONObject info) {
		try {
			Log.i("HolaAnalysis", "logPayment:" + info);
			// Param1 must exist or the catch runs, though its value is unused; the other three are
			// passed to HolaPay.logPayment as uid, iabOriginal and signature.
			info.getString("Param1");
			final String iabOriginal = info.getString("Param2");
			final String signature = info.getString("Param3");
			final String uid = info.getString("Param4");
			// The payment call runs on a new thread, so this method returns at once and no failure
			// there reaches the caller.
			new Thread(new Runnable() {
								   
								   @Override
								   public void run() {
                                       HolaPay.logPayment(mContext, uid, iabOriginal, signature);
								   }
							   }
			).start();
		} catch (JSONException e) {
			e.printStackTrace();
			Log.i("HolaAnalysis", "logPayment:" + e.toString());
		}
	}

	/**
	 * Passes the key straight through and also writes it to the log.
	 */
	public void guestLogin(String gameKey) {
		Log.i("HolaAnalysis", "guestLogin:" + gameKey);
		HolaLogin.guestLogin(mContext, gameKey);
	}

	/**
	 * All three params are required; if one is missing the exception is logged and no login is
	 * attempted.
	 */
	public void facebookLogin(JSONObject info) {
		try {
			// the request carries the login token, so it is not logged
			Log.i("HolaAnalysis", "facebookLogin");
			String gameId = info.getString("Param1");
			String openID = info.getString("Param2");
			String openToken = info.getString("Param3");
			HolaLogin.facebookLogin(mContext, gameId, openID ,openToken);
		} catch (JSONException e) {
			e.printStackTrace();
			Log.i("HolaAnalysis", "facebookLogin:" + e.toString());
		}
	}
}
