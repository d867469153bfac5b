package com.garderio.app.services;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Process-wide singleton around FirebaseAnalytics; the first context passed is kept and later ones
 * are ignored.
 */
public class AnalyticsHelper {

    private   FirebaseAnalytics analytics = null;
    private static AnalyticsHelper instance = null;

    /**
     * Make default constructor private.
     * Use getInstance() to make an instance
     */
    private AnalyticsHelper(Context context){
        // Always true here because the field starts null; the client is created once per helper
        // instance.
        if(analytics == null) {
            this.analytics = FirebaseAnalytics.getInstance(context);
        }
    }

    public static AnalyticsHelper getInstance(Context context) {
        // Not synchronized, so it assumes calls come from a single thread such as the main thread.
        if (instance == null) {
            instance = new AnalyticsHelper(context);
        }
        return instance;
    }
    private boolean hasValidArguments(AnalyticsEvent event, AnalyticsParam param, String value){
        // An empty value drops the event silently; enum names are never empty.
        return !TextUtils.isEmpty(event.name()) && !TextUtils.isEmpty(param.name()) && !TextUtils.isEmpty(value);
    }

    /**
     * Method for logging an event without parameters
     * @param event - Name of the event
     */
    public void logEvent(AnalyticsEvent event){
        if(event != null && !TextUtils.isEmpty(event.name()))
        analytics.logEvent(event.getKey(),null);
    }

    /**
     * Method for logging an event with parameters
     * @param event - Name of the event
     * @param bundle - parameters for logging an event
     */
    public void logEventWithBundle(AnalyticsEvent event, Bundle bundle){
        // Events with an empty bundle are dropped rather than logged without parameters.
        if(event != null && !TextUtils.isEmpty(event.name()) && bundle != null && !bundle.isEmpty())
            analytics.logEvent(event.getKey(), bundle);
    }

    /**
     * Method for logging an event with one parameter
     * @param event - Name of the event
     * @param param - parameter for logging an event
     * @param value - value of parameter for logging an event
     */
    public void logEventWithParam(AnalyticsEvent event, AnalyticsParam param, String value){

        if(hasValidArguments(event, param, value)) {
            //Bundle
            Bundle bundle = new Bundle();
            bundle.putString(param.getKey(), value);

            //Log Event
            analytics.logEvent(event.getKey(), bundle);
        }
    }

}
