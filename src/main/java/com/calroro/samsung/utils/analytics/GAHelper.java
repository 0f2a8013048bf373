/*
 * Wraps one static Google Analytics tracker that carries screen views, events and exception
 * reports. init builds the tracker once, using the application context and an id read from string
 * resources. Until init has run, each send path checks for a null tracker and sends no hit. The
 * error overloads all funnel into one private method that builds an exception hit, prefixing a tag
 * when one is given. The Throwable overloads first turn the throwable into a text description.
 */
package com.calroro.samsung.utils.analytics;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.StandardExceptionParser;
import com.google.android.gms.analytics.Tracker;
import com.calroro.samsung.BaseApplication;
import com.calroro.samsung.R;

public class GAHelper {

    /**
     * Shared by every method and null until init runs; nothing here resets it, so once set it
     * stays set.
     */
    private static Tracker mTracker = null;

    /**
     * Synchronized so that concurrent first calls build only one tracker; later calls skip the
     * block.
     */
    public synchronized static void init(){
        if(mTracker==null)
        {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(BaseApplication.getAppContext());
            // Queued hits are dispatched every 1800 seconds, that is, every 30 minutes.
            analytics.setLocalDispatchPeriod(1800);
            mTracker = analytics.newTracker(BaseApplication.getAppContext().getString(R.string.ag_id));
            mTracker.enableExceptionReporting(true);
            mTracker.enableAdvertisingIdCollection(true);
            mTracker.enableAutoActivityTracking(true);
        }

    }

    public static void sendScreenView(String screenName){
        // A null name is dropped before it can be set on the tracker.
        if(screenName==null)
            return;

        if(mTracker!=null){
            // The name is stored on the tracker itself, so it also applies to later hits sent
            // through it, not only to this screen view.
            mTracker.setScreenName(screenName);
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }


    public static void sendEvent(String category, String action){
        // Passes a null label and a value of 0, so this event carries a zero value, while the
        // three-argument overload sends no value at all.
        sendEvent(category,action,null,0);
    }

    public static void sendEvent(String category,String action,String label,long value){
        if(mTracker==null){
            return;
        }
       mTracker.send(new HitBuilders.EventBuilder()
               .setCategory(category)
                .setAction(action)
                .setLabel(label)
               .setValue(value)
               .build());
    }

    public static void sendEvent(String category,String action,String label){
        if(mTracker==null){
            return;
        }
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .build());

    }

    /**
     * Every error overload ends here; isCrash marks the hit as fatal, though each public overload
     * passes false.
     */
    private static void onError(String message,boolean isCrash){
        if(mTracker==null)return;

            mTracker.send(new HitBuilders.ExceptionBuilder()
                .setDescription(message)
                .setFatal(isCrash)
                .build()
        );
    }

    public static void onError(String message){
        onError(message,false);
    }

    public static void onError(String tag, String message){
        // Example: tag "Net" and message "timeout" are reported as "Net: timeout".
        onError(tag+": "+ message,false);
    }

    private static void onError(String tag,Throwable throwable,boolean isCrash){
        // The parser is given a null package list and builds a short description from the current
        // thread's name and the throwable.
        StandardExceptionParser exceptionParser = new StandardExceptionParser(
                BaseApplication.getAppContext(),null);
        String message = exceptionParser.getDescription(Thread.currentThread().getName(), throwable);
        onError(tag+": "+message,isCrash);
    }

    public static void onError(String tag,Throwable throwable){
       onError(tag, throwable, false);
    }
}
