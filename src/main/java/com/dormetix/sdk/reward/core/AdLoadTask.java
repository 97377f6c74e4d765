/*
 * Runs loadAd with the ad unit id that AdUnitIdCallback stored on its owner.
 */
package com.dormetix.sdk.reward.core;

class AdLoadTask  implements Runnable  {

	final AdUnitIdCallback owner;

	AdLoadTask(AdUnitIdCallback owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.owner.loadAd(owner.owner.adUnitId);
	}
}
