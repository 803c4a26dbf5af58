/*
 * Stand-in for the Flurry analytics SDK, a service that can't be had here. It reports through
 * Log under LOG_TAG each item that it records, which is what the analytics server would receive.
 */
package com.flurry.android;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class FlurryAgent
{
	public static final String LOG_TAG = "FlurryAgent";
	private static boolean logEnabled = true;
	// start time of each open timed event, by event id
	private static Map<String, Long> timedEvents = new HashMap<String, Long>();

	public static void setLogEnabled(boolean enabled)
	{
		// Stored but never read in this stub, so every record is logged whatever the flag is set
		// to. In Flurry, this call switches the SDK's own log output on or off.
		logEnabled = enabled;
	}

	public static void onStartSession(Context context, String apiKey)
	{
		Log.i(LOG_TAG, "session started: " + apiKey);
	}

	public static void onEndSession(Context context)
	{
		Log.i(LOG_TAG, "session ended");
	}

	public static void logEvent(String eventId, Map<String, String> parameters)
	{
		Log.i(LOG_TAG, "event " + eventId + " " + new TreeMap<String, String>(parameters));
	}

	public static void logEvent(String eventId, Map<String, String> parameters, boolean timed)
	{
		if(timed)
		{
			timedEvents.put(eventId, SystemClock.elapsedRealtime());
			Log.i(LOG_TAG, "timed event " + eventId + " " + new TreeMap<String, String>(parameters));
		}
		else logEvent(eventId, parameters);
	}

	public static void endTimedEvent(String eventId)
	{
		Long start = timedEvents.remove(eventId);
		if(start != null)
			Log.i(LOG_TAG, "timed event " + eventId + " ended after " + (SystemClock.elapsedRealtime() - start) + " ms");
	}
}
