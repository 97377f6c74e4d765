/*
 * Keeps weak references to every registered context, so the SDK can reach a live one without
 * holding it alive. Registering a context also starts the advertising id lookup.
 */
package com.dormetix.sdk.interstitial.internal;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public class Sdk {
    private static ArrayList<WeakReference<Context>> ctxRefList = new ArrayList<WeakReference<Context>>();
    public static void setContext(Context context) {
        // Each call appends, so a context registered twice appears twice in the list.
        ctxRefList.add(new WeakReference<Context>(context));
        DeviceInfo.init(context);
    }
    
    /**
     * Returns the earliest registered context that is still alive. Returns null when every context
     * has been collected or none was set.
     */
    public static Context getContext() {
        Context ctx = null;
        
        // cleared references are dropped while searching for a live context
        Iterator<WeakReference<Context>> it = ctxRefList.iterator();
        while (it.hasNext()) {
            ctx = it.next().get();
            if (ctx != null) {
                break;
            } else {
                it.remove();
            }
        }
        
        return ctx;
    }
}
