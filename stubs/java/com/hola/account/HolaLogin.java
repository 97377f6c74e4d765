/*
 * Stand-in for the Hola sign-in service (not rebuilt here): logs each request, never its token.
 */
package com.hola.account;

import android.content.Context;
import android.util.Log;

public class HolaLogin {
    public static final String TAG = "HolaLogin";

    public static void guestLogin(Context ctx, String gameKey) {
        Log.i(TAG, "guestLogin game=" + gameKey);
    }

    public static void facebookLogin(Context ctx, String gameId, String openId, String openToken) {
        Log.i(TAG, "facebookLogin game=" + gameId + " openId=" + openId);
    }
}
