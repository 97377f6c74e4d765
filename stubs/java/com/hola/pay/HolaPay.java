/*
 * Stand-in for the Hola payment-record service (not rebuilt here): logs each record, never its
 * signature.
 */
package com.hola.pay;

import android.content.Context;
import android.util.Log;

public class HolaPay {
    public static final String TAG = "HolaPay";

    public static void logPayment(Context ctx, String uid, String purchaseData, String signature) {
        Log.i(TAG, "logPayment uid=" + uid + " purchase=" + purchaseData);
    }
}
