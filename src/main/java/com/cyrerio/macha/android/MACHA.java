package com.cyrerio.macha.android;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;

public class MACHA {

	// @. General Configuration (change any of these to your desire)
	public static final String LOG_TAG = "MACHA-JAVA";
	private static final boolean DEBUG = false; // Debugging switch

	// Chartboost
	private boolean initialized = false;
	private Chartboost cb;
	
	/**
	 * Lets every interstitial be requested and displayed whatever its location. It answers false
	 * for More Apps display, More Apps request and the More Apps loading view.
	 */
	private ChartboostDelegate cbDelegate =
	        new ChartboostDelegate() {
	                /*
	                    Every interstitial is allowed to be displayed.
	                 */
	                public boolean shouldDisplayInterstitial(String location) {
	                    getInstance().log( "ChartBoost: shouldDisplayInterstitial( " + location + " )");
	                    return true;
	                }

	                /*
	        		    This is called when the ad is dismissed for the X close button,
	        		    or programmatically by calling dismissImpression.
	        		 */
	                public void didDismissInterstitial(String location) {
	                }

	        		/*
	        			This is called when the ad is closed through the InteractionButton
	        		    call to close imepressions.
	         		 */
	        		public void didCloseInterstitial(String location) {
	        		}

	        		/*
	        			This is called when more apps is closed through the InteractionButton call to close impressions.
	        		 */
	        		public void didCloseMoreApps() {
	        		}

	        		/* This is called when the more apps page is dismissed. */
	        		public void didDismissMoreApps() {
	        		}

	        		/*
	        		    This is called when the user clicked on the UI control that takes them to
	        		    the App Store.
	         		 */
	        		public void didClickInterstitial(String location) {
	        		}

	        		/*
	        		    This is called when the user clicked on the UI control that takes them to
	        		    the MoreApps screen.
	         		 */
	        		public void didClickMoreApps() {
	        		}

	        		/* Interstitial became visible and user started interacting with it. */
	        		public void didShowInterstitial(String location) {}

	        		/* More Apps became visible and user started interacting with it. */
	        		public void didShowMoreApps() {}

	        		public boolean shouldDisplayLoadingViewForMoreApps() { return false; }

	                public boolean shouldRequestInterstitial(String location) {
	                    getInstance().log( "ChartBoost: shouldRequestInterstitial( " + location + " )");
	                    return true;
	                }

	                /*
	        		    This is called when an interstitial has been successfully loaded.
	                 */
	                public void didCacheInterstitial(String location) {}

	        		/*
	        		    This is called when an interstitial has failed to load.
	                 */
	                public void didFailToLoadInterstitial(String location) {
	                }


	        		/* This is called when the more apps page fails to load. */
	        		public void didFailToLoadMoreApps() {}

	        		/* This is called when the more apps page has received ad data loaded from the Chartboost API. */
	        		public void didCacheMoreApps(){}

					// ---------------------------------------------

	        		public boolean shouldRequestInterstitialsInFirstSession() { return true; }
	        		public boolean shouldDisplayMoreApps() { return false; }
	        		public boolean shouldRequestMoreApps() { return false; }

	        };

	
	/** Singleton class **/
	private static MACHA instance = null;
	/**
	 * Created lazily on first use. Every static entry point and the delegate's logging go through
	 * this one instance.
	 */
	public static MACHA getInstance() {
		if ( instance == null )
			instance = new MACHA();
		return instance;
	}
	
	// Reference to Activity
	private Activity activity;
	private ViewGroup view;
	private MACHA() { }
	
	/**
	 * Binds the Activity that later calls run on. It must run before onInitialize,
	 * onLoadInterstitial or onLoadMoreApps, which otherwise do nothing. The flag is set only for a
	 * non-null Activity and is never cleared here.
	 */
	public void init( Activity a ) {
		this.log( "init()" );
		getInstance().activity = a;
		getInstance().view = new RelativeLayout( this.activity );
		if ( this.activity != null ) {
			initialized = true;
		}
	}

	/**
	 * Static entry point. Chartboost onCreate runs on the calling thread with the delegate, and
	 * startSession is posted to the UI thread only after that call.
	 */
	public static void onInitialize(
			String sAppId,
			String sAppSignature ) {
		getInstance().log( "Chartboost 3.1 onCreate( ..., " );
			getInstance().log( "sAppId: " + sAppId );
			getInstance().log( "sAppSignature: " + sAppSignature );
		getInstance().log( ")" );
		// configure Chartboost
		if ( getInstance().isInitialized() ) {
			Chartboost cb = Chartboost.sharedChartboost();
			cb.onCreate( getInstance().activity, sAppId, sAppSignature, getInstance().cbDelegate);			
			
			// start session on UI thread
			getInstance().activity.runOnUiThread( getInstance().installRunnable );
		}
	}
	
	/**
	 * Built once per instance and reused, so repeated calls post the same Runnable. Each run looks
	 * up the shared Chartboost object again.
	 */
	private Runnable installRunnable = new Runnable() {
		@Override
		public void run() {
			getInstance().log( "installRunnable" );
			// get reference to chartboost
			Chartboost cb = Chartboost.sharedChartboost();
            cb.startSession();
		}
	};
	
	/**
	 * Shows an interstitial with no location argument. Like the session start, it is posted to the
	 * Activity's UI thread.
	 */
	public static void onLoadInterstitial() {
		if ( getInstance().isInitialized() ) {
			getInstance().log( "onLoadInterstitial" );
			// show ad on UI thread
			getInstance().activity.runOnUiThread( getInstance().interstitialRunnable );
		}
	}
				
	private Runnable interstitialRunnable = new Runnable() {
		@Override
		public void run() {
			// get reference to chartboost
			Chartboost cb = Chartboost.sharedChartboost();
			cb.showInterstitial();
		}
	};
			
	public static void onLoadMoreApps() {
		if ( getInstance().isInitialized() ) {
			getInstance().log( "onLoadMoreApps" );
			// show ad on UI thread
			getInstance().activity.runOnUiThread( getInstance().moregamesRunnable );
		}
	}
	
	private Runnable moregamesRunnable = new Runnable() {
		@Override
		public void run() {
			// get reference to chartboost
			Chartboost cb = Chartboost.sharedChartboost();
			cb.showMoreApps();
		}
	};
	
	
	// Print a message to the logs (only when DEBUG is enable)
	public void log( String message ) {
		// DEBUG is a constant false, so nothing is logged unless it is changed and rebuilt. That
		// includes the app id and signature passed to onInitialize.
		if ( DEBUG )
			Log.i( LOG_TAG, message );
	}
	
	// Print an error message to the logs (whatever DEBUG says)
	public void logE( String message ) {
		Log.e( LOG_TAG, message );
	}
	
	// Returns if MACHA has been initialized
	public boolean isInitialized() {
		// A call made before init returns false after logging the error, and the caller's action
		// is skipped.
		if ( !initialized )
			getInstance().logE( "MACHA has not been initialized, aborting action! - call MACHA.getInstance().init(this) in your Main Activity to solve this problem." );
		return initialized;
	}
}
