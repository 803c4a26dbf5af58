/*
 * Forwards analytics calls to FlurryAgent through a lazily created singleton that holds the
 * Context given to initWrapper. Event parameters arrive as one string such as "level|3;mode|hard",
 * which logEvent and logTimedEvent split into a key-value map before passing it on. initWrapper
 * should run before startSession, since startSession hands the stored Context to Flurry.
 * endSession reports an end only while the sessionStarted flag is set, and clears it afterwards.
 */
package com.cyrerio.mafl;

import android.content.Context;
import android.util.Log;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public class FlurryWrapper
{
	public static final String LOG_TAG = "MAFL-JAVA";
	private static FlurryWrapper instance = null;
	private static final boolean DEBUG = false;
	/**
	 * Set by startSession and cleared by endSession, so a repeated endSession call does nothing.
	 */
	boolean sessionStarted;
	private Context context;
		

	private FlurryWrapper(){
		//empty
	}
	
	/**
	 * Creates the wrapper on first use; the static session methods reach the stored Context
	 * through it.
	 */
	public static FlurryWrapper getInstance() {
		if(instance == null) instance = new FlurryWrapper();
		return instance;
	}
	
	public void initWrapper(Context context)
	{
		log("initWrapper");
		this.context = context;
		// configure Flurry
		FlurryAgent.setLogEnabled(false);
	}
	
	
	
	public static void log(String msg){
		if(DEBUG) Log.i(LOG_TAG, msg);
	} 
	
	public static void logEvent(String eventID, String params)
	{
		log("logEvent: "+eventID+", "+params);
		
		Map<String, String> argMap = new HashMap<String, String>();
		
		// params must not be null; split would throw a NullPointerException.
		String[] arr = params.split(";");
		for(String s:arr){
			if(s=="") continue; //ignore empty element
			// The pipe is escaped because split takes a regex. For example, "level|3" adds
			// level=3. An entry without a pipe, such as "x", is dropped, and "a|b|c" keeps only
			// a=b. A repeated key keeps the last value.
			String[] arg = s.split("\\|");
			if(arg.length > 1){
				argMap.put(arg[0], arg[1]);
			}		
				
		}
	
		FlurryAgent.logEvent(eventID, argMap);
	}
	
	public static void endTimedEvent(String eventID)
	{
		log("endTimedEvent: "+eventID);
		FlurryAgent.endTimedEvent(eventID);
	}
		
	public static void logTimedEvent(String eventID, String params)
	{
		log("logEvent: "+eventID+", "+params);
		
		Map<String, String> argMap = new HashMap<String, String>();
		String[] arr = params.split(";");
		for(String s:arr){
			if(s=="") continue; //ignore empty element
			String[] arg = s.split("\\|");
			if(arg.length > 1){
				argMap.put(arg[0], arg[1]);
			}	
		}
		
		// The true flag starts a timed event, which endTimedEvent closes with the same eventID.
		FlurryAgent.logEvent(eventID, argMap, true);
	}
	
	public static void startSession(String eventID)
	{
		log("startSession: "+eventID);
		
		FlurryWrapper inst = getInstance();
		FlurryAgent.onStartSession(inst.context, eventID);		
		inst.sessionStarted = true;
	}
	
	public static void endSession()
	{
		FlurryWrapper inst = getInstance();
		if(inst.sessionStarted)
		{
			log("endSession");
			FlurryAgent.onEndSession(inst.context);
			inst.sessionStarted = false;
		}
	}	
}
