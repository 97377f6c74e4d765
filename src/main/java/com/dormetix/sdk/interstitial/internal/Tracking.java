/*
 * Builder for analytics events. build creates an event, and setKey and setData fill in its name
 * and string attributes. save logs the event in debug mode and sends it to the primary analytics
 * logger, falling back to a second agent when that call throws.
 */
package com.dormetix.sdk.interstitial.internal;

import android.content.Context;

import com.dataflurry.statistics.QiigameAgent;
import com.hola.sdk.HolaAnalysis;

import java.util.HashMap;
import java.util.Map;

public class Tracking {
    private String key;
    /**
     * Stays null until setData is first called, and that decides whether save sends the key alone
     * or the key with attributes.
     */
    private HashMap<String, String> data = null;
    
    private Tracking() {
        
    }
    
    public static Tracking build() {
        return new Tracking();
    }
    
    public Tracking setKey(String key) {
        // A null key becomes empty, but a key that is never set stays null and is passed to the
        // loggers as null.
        this.key = (key != null ? key : "");
        return this;
    }
    
    public Tracking setData(String key, String value) {
        if (this.data == null) {
            this.data = new HashMap<String, String>();
        }
        // A repeated key overwrites the earlier value. Null keys and values are stored as empty
        // strings.
        key = (key != null ? key : "");
        value = (value != null ? value : "");
        
        this.data.put(key, value);
        return this;
    }
    
    public void save(Context ctx) {
        L.d("Tracking:save:" + "\n" + key);
        if (this.data != null) {
            for (Map.Entry<String, String> entry:data.entrySet()) {
                L.d(entry.getKey() + ": " + entry.getValue());
            }
        }
        
        
        // Without a context nothing is sent; the event only goes to the debug log.
        if (ctx != null) {
            
            try {
                if (this.data == null) {
                    HolaAnalysis.log(ctx, key);
                } else {
                    HolaAnalysis.log(ctx, key, this.data);
                }
            } catch (Throwable e1) {
                // Any throwable from the first logger, including a missing class, switches to the
                // fallback agent.
                try {
                    if (this.data == null) {
                        QiigameAgent.getInstance().onEvent_immediate(key);
                    } else {
                        // The fallback takes an array of maps, so the attributes are wrapped as
                        // its single element.
                        @SuppressWarnings("unchecked")
                        HashMap<String, String>[] data = new HashMap[1];
                        data[0] = this.data;
                        QiigameAgent.getInstance().onEvent_immediate(key, data);
                    }
                } catch (Throwable e2) {
                    // If both loggers fail, the event is dropped and both error messages are
                    // logged.
                    L.e("HolaAnalysis.log failed. \n" + e1.getMessage() + "\n" + e2.getMessage());
                }
            }
        }
    }
}
