/*
 * Runs on the main thread after the server confirms a reward: sends the reward-ok tracking event
 * and hands the confirmed type and amount to the public listener as a RewardItemImpl. Any
 * exception, including one from the listener, is caught and logged.
 */
package com.dormetix.sdk.reward.core;

class RewardDeliveryTask  implements Runnable {

	final RewardServerCallback parent;
	final String type;
	final int amount;

	RewardDeliveryTask(RewardServerCallback parent, String type, int amount) {
		this.parent = parent;
		this.type = type;
		this.amount = amount;
	}

	@Override
	public void run() {

		try {
			AdUtils.logDebug("onRewarded.toUser type=" + type + "\n"
					+ "amount=" + amount);

			TrackingEvent.create().setEventName("_RDA_REWARDOK")
					.addParam("TYPE", type)
					.addParam("AMOUNT", String.valueOf(amount))
					.send(parent.owner.owner.ctx);

			// The listener was checked before posting; if it is null by now the exception is
			// caught below.
			parent.owner.owner.holaRewardedVideoAdListener.onRewarded(new RewardItemImpl(this));

		} catch (Throwable e) {
			AdUtils.logDebugWithThrowable("RewardedVideoAdListener.onFailure parse result failed", e);
		}

	}
}
