/*
 * Returns the type and amount held in the final fields of the RewardDeliveryTask that created it.
 */
package com.dormetix.sdk.reward.core;

import com.dormetix.sdk.reward.HolaRewardItem;

class RewardItemImpl implements HolaRewardItem {

	final RewardDeliveryTask parent;

	RewardItemImpl(RewardDeliveryTask parent) {
		this.parent = parent;
	}

	@Override
	public String getType() {
		return parent.type;
	}

	@Override
	public int getAmount() {
		return parent.amount;
	}
}
