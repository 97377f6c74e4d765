/*
 * Fetches the Google advertising id on the thread DeviceInfo.init starts and stores it in
 * DeviceInfo.advertisingId. Any failure is logged and leaves the earlier value.
 */
package com.dormetix.sdk.reward.core;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

final class GaidFetcher implements Runnable {

	final Context context;

	GaidFetcher(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		try {
			AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
			// getId can return null, which getGaid then passes on.
			DeviceInfo.advertisingId = info.getId();
			AdUtils.logDebug("got gaid " + DeviceInfo.advertisingId);
		} catch (Throwable t) {
			AdUtils.logDebugWithThrowable("get gaid failed", t);
		}
	}
}
