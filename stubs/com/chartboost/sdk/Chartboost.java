/*
 * Stand-in for the Chartboost SDK, an ad service that can't be had here. It keeps the app and
 * its delegate, asks the delegate before each ad, and reports each action through Log under
 * LOG_TAG instead of showing a real ad.
 */
package com.chartboost.sdk;

import android.app.Activity;
import android.util.Log;

public class Chartboost {

	public static final String LOG_TAG = "Chartboost";
	private static Chartboost instance = null;

	private String appId;
	private String appSignature;
	private ChartboostDelegate delegate;

	private Chartboost() { }

	// The one instance
	public static Chartboost sharedChartboost() {
		if ( instance == null )
			instance = new Chartboost();
		return instance;
	}

	public void onCreate( Activity activity, String appId, String appSignature, ChartboostDelegate delegate ) {
		this.appId = appId;
		this.appSignature = appSignature;
		this.delegate = delegate;
		Log.i( LOG_TAG, "onCreate " + activity.getClass().getSimpleName() );
	}

	public void startSession() {
		Log.i( LOG_TAG, "session started: appId " + appId + ", appSignature " + appSignature );
	}

	public void showInterstitial() {
		String location = "Default";
		if ( delegate.shouldRequestInterstitial( location ) && delegate.shouldDisplayInterstitial( location ) )
			Log.i( LOG_TAG, "interstitial shown at " + location );
		else
			Log.i( LOG_TAG, "interstitial refused at " + location );
	}

	public void showMoreApps() {
		if ( delegate.shouldRequestMoreApps() && delegate.shouldDisplayMoreApps() )
			Log.i( LOG_TAG, "More Apps shown" );
		else
			Log.i( LOG_TAG, "More Apps refused" );
	}
}
