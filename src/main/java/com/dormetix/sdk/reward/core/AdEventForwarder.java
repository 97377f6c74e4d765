/*
 * Receives the Google Mobile Ads rewarded-video callbacks for one BaseRewardedVideoAd, sends a
 * tracking event for each, logs it, and passes it to the owner's public listener when one is set.
 * It reads and writes the owner's package-private fields ctx, holaRewardedVideoAdListener and
 * videoStartTime directly. onRewarded differs: it does not call the listener itself but posts the
 * reward to the server, and RewardServerCallback delivers it later.
 */
package com.dormetix.sdk.reward.core;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import org.json.JSONObject;

class AdEventForwarder implements RewardedVideoAdListener {

	final BaseRewardedVideoAd owner;

	AdEventForwarder(BaseRewardedVideoAd owner) {
		this.owner = owner;
	}

	@Override
	public void onRewardedVideoAdLoaded() {

		TrackingEvent.create().setEventName("_RDA_LOADOK").send(owner.ctx);

		AdUtils.logDebug("onRewardedVideoAdLoaded");

		if (owner.holaRewardedVideoAdListener != null) {
			owner.holaRewardedVideoAdListener.onRewardedVideoAdLoaded();
		}
	}

	@Override
	public void onRewardedVideoAdOpened() {

		TrackingEvent.create().setEventName("_RDA_SHOWOK").send(owner.ctx);

		AdUtils.logDebug("onRewardedVideoAdOpened");

		if (owner.holaRewardedVideoAdListener != null) {
			owner.holaRewardedVideoAdListener.onRewardedVideoAdOpened();
		}
	}

	@Override
	public void onRewardedVideoStarted() {

		// Start time in milliseconds, read by onRewardedVideoAdClosed to work out how long the
		// video played.
		owner.videoStartTime = System.currentTimeMillis();

		TrackingEvent.create().setEventName("_RDA_VSTART").send(owner.ctx);

		AdUtils.logDebug("onRewardedVideoStarted");

		if (owner.holaRewardedVideoAdListener != null) {
			owner.holaRewardedVideoAdListener.onRewardedVideoStarted();
		}
	}

	@Override
	public void onRewardedVideoAdClosed() {

		// Whole seconds of play, truncated: a start at 1000 ms and a close at 8500 ms gives 7500 *
		// 0.001 = 7.5, cast to 7; zero when no start was recorded.
		final long videoPlaySeconds = owner.videoStartTime <= 0 ? 0 : (long) ((System.currentTimeMillis() - owner.videoStartTime) * 0.001);

		if (owner.videoStartTime > 0) {
			// Reset so a later close without a new start reports 0 rather than time counted from
			// this video.
			owner.videoStartTime = 0;
		}

		TrackingEvent.create().setEventName("_RDA_CLOSE")
				.addParam("TIME", String.valueOf(videoPlaySeconds))
				.send(owner.ctx);

		AdUtils.logDebug("onRewardedVideoAdClosed");

		if (owner.holaRewardedVideoAdListener != null) {
			owner.holaRewardedVideoAdListener.onRewardedVideoAdClosed();
		}
	}

	// The reward is confirmed with the server by an asynchronous request.
	@Override
	public void onRewarded(RewardItem rewardItem) {
		TrackingEvent.create().setEventName("_RDA_REWARD")
				.addParam("TYPE", rewardItem.getType())
				.addParam("AMOUNT", String.valueOf(rewardItem.getAmount()))
				.send(owner.ctx);

		AdUtils.logDebug("onRewarded: rewardItem.type=" + rewardItem.getType() + "\n"
				+ "rewardItem.amount=" + rewardItem.getAmount());


		String json = null;

		try {
			JSONObject param = new JSONObject();
			param.put("type", rewardItem.getType());
			param.put("amount", rewardItem.getAmount());
			json = param.toString();
		} catch (Throwable e) {
			AdUtils.logDebugWithThrowable("RewardedVideoAdListener.onFailure gen request json failed", e);
			// If the JSON cannot be built, the reward is dropped: no request is sent and the
			// listener is never told.
			return;
		}

		String url = "https://rewards.service.example/single_game/reward.php/on_reward";
		// Device query parameters go on first; postJsonAsync then appends the signed token.
		url = AdUtils.appendDeviceInfo(url);

		HttpHelper.postJsonAsync(url, json, new RewardServerCallback(this));
	}

	@Override
	public void onRewardedVideoAdLeftApplication() {

		TrackingEvent.create().setEventName("_RDA_CLICK").send(owner.ctx);

		AdUtils.logDebug("onRewardedVideoAdLeftApplication");

		if (owner.holaRewardedVideoAdListener != null) {
			owner.holaRewardedVideoAdListener.onRewardedVideoAdLeftApplication();
		}
	}

	@Override
	public void onRewardedVideoAdFailedToLoad(int errorCode) {

		TrackingEvent.create().setEventName("_RDA_LOADNOK")
				.addParam("ID", String.valueOf(errorCode))
				.send(owner.ctx);

		AdUtils.logDebug("onRewardedVideoAdFailedToLoad");

		if (owner.holaRewardedVideoAdListener != null) {
			owner.holaRewardedVideoAdListener.onRewardedVideoAdFailedToLoad(errorCode);
		}
	}
}
