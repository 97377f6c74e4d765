/*
 * Builds an analytics event with optional string parameters and sends it through HolaAnalysis,
 * falling back to QiigameAgent if that call throws. Callers chain create, setEventName and any
 * number of addParam calls, then call send with a Context. Both senders pick the overload with or
 * without parameters depending on whether addParam was ever called, and a null Context sends
 * nothing.
 */
package com.dormetix.sdk.reward.core;

import android.content.Context;

import com.dataflurry.statistics.QiigameAgent;
import com.hola.sdk.HolaAnalysis;

import java.util.HashMap;
import java.util.Map;

public class TrackingEvent {

    private String eventName;

    /**
     * Stays null until the first addParam, so null means no parameters and selects the
     * parameterless log overloads in send.
     */
    private HashMap<String, String> params = null;

    private TrackingEvent() {
        // empty
    }

    public static TrackingEvent create() {
        return new TrackingEvent();
    }

    public TrackingEvent setEventName(String eventName) {
        this.eventName = eventName == null ? "" : eventName;
        return this;
    }

    public TrackingEvent addParam(String key, String value) {
        if (params == null) {
            params = new HashMap<>();
        }
        // Null keys and values become empty strings, and a repeated key overwrites the earlier
        // value.
        key = key == null ? "" : key;
        value = value == null ? "" : value;
        params.put(key, value);
        return this;
    }

    public void send(Context context) {
        if (null != context) {
            AdUtils.logDebug("Tracking:save:\n" + eventName);
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    AdUtils.logDebug(entry.getKey() + ": " + entry.getValue());
                }
            }
            try {
                if (null == params) {
                    HolaAnalysis.log(context, eventName);
                } else {
                    HolaAnalysis.log(context, eventName, params);
                }
            } catch (Throwable e) {
                try {
                    if (null == params) {
                        QiigameAgent.getInstance().onEvent_immediate(eventName);
                    } else {
                        QiigameAgent.getInstance().onEvent_immediate(eventName,
                                params);
                    }
                } catch (Throwable t) {
                    AdUtils.logWarning("HolaAnalysis.log failed. \n"
                            + e.getMessage() + "\n" + t.getMessage());
                }
            }
        }
    }
}
