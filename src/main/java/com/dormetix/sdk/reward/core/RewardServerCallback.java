/*
 * Handles the server's reply to a reward posted by AdEventForwarder.onRewarded. A reply with code
 * 0 yields data.type and data.amount, which are posted to the main thread for delivery. Any other
 * code, an unreadable body or a missing field becomes an IOException thrown to OkHttp, and network
 * failures are only logged, so in those cases the listener hears nothing.
 */
package com.dormetix.sdk.reward.core;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

class RewardServerCallback implements Callback {

	final AdEventForwarder owner;

	RewardServerCallback(AdEventForwarder owner) {
		this.owner = owner;
	}

	@Override
	public void onFailure(Call call, final IOException e) {
		AdUtils.logDebugWithThrowable("RewardedVideoAdListener.onFailure request server failed", e);
	}

	@Override
	public void onResponse(Call call, Response response) throws IOException {

		String type = "";
		int amount = 0;

		try {
			JSONObject json = new JSONObject(response.body().string());

			if (json.getInt("code") != 0) {
				throw new IOException("RewardedVideoAdListener.onFailure result code is not 0. message: " + json.getString("message"));
			}

			type = json.getJSONObject("data").getString("type");
			amount = json.getJSONObject("data").getInt("amount");
		} catch (Throwable e) {
			throw new IOException(e);
		}

		// With no listener set, no task is posted, so the reward-ok event is not sent either.
		if (owner.owner.holaRewardedVideoAdListener != null) {
			AdManager.mainHandler.post(new RewardDeliveryTask(this, type, amount));
		}

	}

}
