/*
 * Handles the reply to the ad-unit-id request that BaseRewardedVideoAd.loadAd() sends: it stores
 * data.ad_unit_id on the owner and posts an AdLoadTask to the main thread to load it. A network
 * failure, an unparsable reply or an empty id is each reported to the owner's forwarder as error
 * code 0 on the callback thread.
 */
package com.dormetix.sdk.reward.core;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

class AdUnitIdCallback implements Callback {

	final BaseRewardedVideoAd owner;

	AdUnitIdCallback(BaseRewardedVideoAd owner) {
		this.owner = owner;
	}

	@Override
	public void onFailure(Call call, final IOException e) {

		AdUtils.logDebugWithThrowable("request ad unit id from server failed, maybe your network is unavailable", e);

		// 0: internal error
		owner.rewardedVideoAdListener.onRewardedVideoAdFailedToLoad(0);

	}

	@Override
	public void onResponse(Call call, Response response) throws IOException {

		try {
			JSONObject res = new JSONObject(response.body().string());
			owner.adUnitId = res.getJSONObject("data").getString("ad_unit_id");

			if(TextUtils.isEmpty(owner.adUnitId)){
				throw new IOException("ad_unit_id is empty");
			}

			// The load itself is posted to the main thread rather than run on this OkHttp thread.
			AdManager.mainHandler.post(new AdLoadTask(this));

		} catch (Throwable e) {
			// 0: internal error
			owner.rewardedVideoAdListener.onRewardedVideoAdFailedToLoad(0);
			// Rethrown after the listener has already been told, so the failure also reaches
			// OkHttp.
			throw new IOException("Unknown error", e);
		}
	}
}
