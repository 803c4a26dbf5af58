/*
 * Connects native code to the Tapjoy SDK through a lazily created singleton. Static entry points
 * forward offer, ad and point requests to TapjoyConnect, and the SDK's notifier callbacks pass
 * results back through native methods. initWrapper must run first: it stores the Context, UI
 * Handler and parent RelativeLayout and adds a banner container. initTJ then connects and sets
 * isInitialized, and each request method checks that flag before acting. Banner views arrive in
 * getDisplayAdResponse and are placed by Runnables posted to the UI Handler. shutdown clears the
 * held references and drops the singleton.
 */
package com.cyrerio.majoynaise.android;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.tapjoy.TapjoyAwardPointsNotifier;
import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyDisplayAdNotifier;
import com.tapjoy.TapjoyEarnedPointsNotifier;
import com.tapjoy.TapjoyFeaturedAppNotifier;
import com.tapjoy.TapjoyFeaturedAppObject;
import com.tapjoy.TapjoyFullScreenAdNotifier;
import com.tapjoy.TapjoyNotifier;
import com.tapjoy.TapjoySpendPointsNotifier;
import com.tapjoy.TapjoyVideoNotifier;

public class TapJoyWrapper implements TapjoyNotifier, TapjoyFullScreenAdNotifier, TapjoyFeaturedAppNotifier, 
		TapjoySpendPointsNotifier, TapjoyDisplayAdNotifier, TapjoyAwardPointsNotifier, TapjoyEarnedPointsNotifier {

	public static final String LOG_TAG = "Majoynaise-JAVA";
	private static TapJoyWrapper instance = null;
	private Context context;
	private Activity activity;
	public static final int MSG_MAJOYNAISE = 400;
	public static final int MSG_MAJOYNAISE_LAYOUT = 401;
	/**
	 * Holds the latest banner from getDisplayAdResponse; createAd places it into adLinearLayout.
	 */
	public View adView = null;
	private Handler uiHandler = null;
	private RelativeLayout viewGroup = null;
	/**
	 * Banner height in pixels; initWrapper replaces this default with a value based on the screen.
	 */
	private int adSize = 75;
	/**
	 * Set only at the end of initTJ and cleared by shutdown; checkIfInitialized reads it.
	 */
	private boolean isInitialized = false;
	/**
	 * Bottom-aligned container built by initWrapper. It stays null until then, which is why the
	 * visibility Runnables check it.
	 */
	private LinearLayout adLinearLayout = null;	
	
	public static boolean isDebug = false;

	/*BEGIN STATIC INTERFACE*/
	
	private TapJoyWrapper() { }
	
	/**
	 * Posted to the UI Handler by showAd, so visibility changes run on the UI thread. It does
	 * nothing before initTJ or before the container exists.
	 */
	final Runnable setAdViewVisible = new Runnable() {
		@Override
		public void run() {
			if(getInstance().checkIfInitialized()) {
				log("Showing ad . . .");
				if (adLinearLayout != null) {	
					adLinearLayout.setVisibility(View.VISIBLE);
				}
			}
		}
			
            
	};
        
	final Runnable setAdViewInvisible = new Runnable() {
		@Override
		public void run() {
			if(getInstance().checkIfInitialized()) {
				log("Hiding ad . . .");
				if (adLinearLayout != null) { 
					adLinearLayout.setVisibility(View.INVISIBLE);
				}
			}
		}
            
	};

	/**
	 * Posted by getDisplayAdResponse. It relies on initWrapper having built adLinearLayout.
	 */
	final Runnable createAd = new Runnable() {
		@Override
		public void run() {
	
			log("createAd run ...");
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, adSize);	
			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			lp.addRule(RelativeLayout.CENTER_HORIZONTAL);	
			
			// Removing old children first keeps at most one banner in the container after each new
			// ad response.
			adLinearLayout.removeAllViews();
			adLinearLayout.addView(adView, lp);
			adLinearLayout.bringToFront();
			adView.bringToFront();

		}
		
	};
	
	// initializations	
	public void initWrapper(Context context, Handler uiHandler, RelativeLayout viewGroup){
		
		log("initWrapper");
		this.context = context;
		this.uiHandler = uiHandler;
		this.viewGroup = viewGroup;
		// context must be an Activity, because it is cast to read the display metrics.
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Uses 10% of the screen height, but at least 48 px. A 1280 px tall screen gives 128,
		// while 400 px gives 40, which is raised to 48.
		this.adSize = (int) Math.round(Math.max(48, metrics.heightPixels * 0.1));
		
		adLinearLayout = new LinearLayout(context);
		adLinearLayout.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);		
		adLinearLayout.setLayoutParams(lp);		
		viewGroup.addView(adLinearLayout);
	}
	
	public static void initTJ(String appID, String secretKey){
		
		TapJoyWrapper inst = getInstance();
		inst.log("Initialized TapJoy . . .\nApp ID: "+appID);
		// Connects using the Context stored by initWrapper, before any getTapjoyConnectInstance
		// call below.
		TapjoyConnect.requestTapjoyConnect(getInstance().context, appID, secretKey);
		inst.log("Initialized TapJoy . . .\nApp ID: "+appID + "\nUser ID: "+TapjoyConnect.getTapjoyConnectInstance().getUserID());
		TapjoyConnect.getTapjoyConnectInstance().enableBannerAdAutoRefresh(true);
		TapjoyConnect.getTapjoyConnectInstance().cacheVideos();
		// Registers this wrapper so earned points reach earnedTapPoints and then native code.
		TapjoyConnect.getTapjoyConnectInstance().setEarnedPointsNotifier(inst);
		// The video notifier only logs; no video event reaches native code.
		TapjoyConnect.getTapjoyConnectInstance().setVideoNotifier(new TapjoyVideoNotifier()
		{
			@Override
			public void videoStart()
			{
				getInstance().log("videoStart");
			}
			
			@Override
			public void videoError(int errorId)
			{
				getInstance().log("videoError:"+errorId);
			}
			
			@Override
			public void videoComplete()
			{
				getInstance().log("videoComplete >> TODO: get Tappoints?");
			}
		});
		
		// Set last, so the request methods stay no-ops until the connect setup above has finished.
		inst.isInitialized = true;
	}
	
	public static void shutdown()
	{
		getInstance().log("TapjoyWrapper.shutdown");
		
		getInstance().context = null;
		getInstance().activity = null;
		getInstance().uiHandler = null;
		getInstance().viewGroup = null;
		getInstance().adView = null;
		getInstance().isInitialized = false;
		
		TapjoyConnect.getTapjoyConnectInstance().enableBannerAdAutoRefresh(false);
		
		// The next getInstance builds a fresh wrapper with isInitialized false, so initWrapper and
		// initTJ are needed again.
		instance = null;
	}		
	
	public void log(String msg){
		if(isDebug)
		{
			Log.d(LOG_TAG, "----------------------------");
			Log.d(LOG_TAG, msg);
			Log.d(LOG_TAG, "----------------------------");
		}
	}	
	
	/**
	 * Acts as the guard for every request method; when false it also logs a hint naming initTJ.
	 */
	public boolean checkIfInitialized()
	{
		if(!isInitialized)
		{
			log("TapJoyWrapper has not been initialized (call initTJ() to do so) -> ignoring function!");
		}
		return isInitialized;
	}
	
	//functions
	
	
	public static void showOffers(){
		getInstance().log("showOffers");
		// Opening the offer wall needs both initialization and connectivity; videos are re-cached
		// first.
		if(getInstance().checkIfInitialized()) {
			getInstance().log("check if online");
			if(checkIfOnline()){
				TapjoyConnect.getTapjoyConnectInstance().cacheVideos();
				getInstance().log("CALLED: showOffers");
				TapjoyConnect.getTapjoyConnectInstance().showOffers();
			}
		}		
	}
	
	public static boolean checkIfOnline(){
		// Needs the Context from initWrapper. Wi-Fi is tested first: with Wi-Fi DISCONNECTED and
		// mobile CONNECTED, the first branch returns true. So the toast appears only when neither
		// network is connected and at least one reads DISCONNECTED.
		ConnectivityManager connec =  (ConnectivityManager) getInstance().context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// null on a device without a mobile network
		NetworkInfo mobile = connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		
		// Returns true if wifi or mobile network is connected; returns false (and shows a toast)
		// only if one of them is reported as disconnected; otherwise assumes online
		if ((connec != null && connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) 
				|| (mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED))	{
			// if connected with internet
			return true;
			
		} else if ((mobile != null && mobile.getState() == NetworkInfo.State.DISCONNECTED) ||
					connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.DISCONNECTED )	{
			
			// not connected to the internet
			((Activity)getInstance().context).runOnUiThread(new Runnable(){     
                @Override
                public void run(){       
			
			    // The toast is posted with runOnUiThread because this method may run off the UI
			    // thread.
			    Toast.makeText(getInstance().context.getApplicationContext(), "Sorry, you must be connected to the internet!", Toast.LENGTH_LONG).show();
                }
			});  
			return false;
		}
		return true;
	}
	
	public static void showAd(){
		if(getInstance().checkIfInitialized())
		{
				getInstance().log("CALLED: showAd");
		
				// Re-enables auto-refresh, because hideAd turns it off.
				TapjoyConnect.getTapjoyConnectInstance().enableBannerAdAutoRefresh(true);
			
				getInstance().log("showAd -> create new adView");
				TapjoyConnect.getTapjoyConnectInstance().setBannerAdSize("320x50");
				// The view arrives later in getDisplayAdResponse, which posts createAd. The
				// container is made visible now and shows its previous banner, if any, until the
				// new one replaces it.
				TapjoyConnect.getTapjoyConnectInstance().getDisplayAd(getInstance());
				getInstance().uiHandler.post(getInstance().setAdViewVisible);
		}
	}	
	
	public static void hideAd(){
		if(getInstance().checkIfInitialized())
		{
			// Stops refresh and hides the container, but keeps the banner view inside it.
			TapjoyConnect.getTapjoyConnectInstance().enableBannerAdAutoRefresh(false);
			
			getInstance().uiHandler.post(getInstance().setAdViewInvisible);
		}
	}
	
	public static void setAdVisible(boolean visible){
		if(getInstance().checkIfInitialized())
		{
			// Both branches run the same initialization check again.
			if(visible) showAd();	
			else hideAd();
		}
	}	
	
	public static void showFeaturedApp(){
		if(getInstance().checkIfInitialized())
		{
				getInstance().log("CALLED: showFeaturedApp");
			
				// A successful response arrives in getFeaturedAppResponse, which shows the app
				// full screen.
				TapjoyConnect.getTapjoyConnectInstance().getFeaturedApp(getInstance());
		}
	}	
	
	public static void showFullScreenAd(){
	
		getInstance().log("CALLED: showFullScreenAd 1");
	
		if(getInstance().checkIfInitialized()){
			getInstance().log("CALLED: showFullScreenAd 2");
			// A successful load arrives in getFullScreenAdResponse, which shows the ad at once.
			TapjoyConnect.getTapjoyConnectInstance().getFullScreenAd(getInstance());
			
		}
	}	
	
	public static void getTapPoints(){
		if(getInstance().checkIfInitialized()){
			getInstance().log("CALLED: getTapPoints");
			TapjoyConnect.getTapjoyConnectInstance().getTapPoints(getInstance());	
		}
	}	
	
	public static void spendTapPoints(float amount){
		if(getInstance().checkIfInitialized()){
			getInstance().log("CALLED: spendTapPoints");
			// The float is truncated toward zero, so 2.9 spends 2. The result comes back through
			// getSpendPointsResponse or getSpendPointsResponseFailed.
			TapjoyConnect.getTapjoyConnectInstance().spendTapPoints((int)amount, getInstance());		
		}
	}
	
	public static void awardTapPoints(float amount){
		if(getInstance().checkIfInitialized()){
			getInstance().log("CALLED: awardTapPoints");
			// Truncated the same way (2.9 awards 2). The result comes back through
			// getAwardPointsResponse or getAwardPointsResponseFailed.
			TapjoyConnect.getTapjoyConnectInstance().awardTapPoints((int)amount, getInstance());		
		}
	}	
	
	public static void actionComplete(String id){
		if(getInstance().checkIfInitialized()){
			getInstance().log("CALLED: actionComplete");
			TapjoyConnect.getTapjoyConnectInstance().actionComplete(id);	
		}
	}	
	
	/**
	 * Handles an Error thrown by a native callback, such as UnsatisfiedLinkError when no native
	 * implementation is bound. It only logs, so with isDebug false the error is silent.
	 */
	private void nativeError(String calledFunctionName, Error e)
	{
		log("Error while calling native function '"+calledFunctionName+"': "+e.getMessage());
	}
	
	public static TapJoyWrapper getInstance(){
		if(instance  == null){
			instance  = new TapJoyWrapper();
		}
			return instance;
	}
    
    /*BEGIN CALLBACKS*/
    
    native public void displayAdResponseFailedCallback(String error);
	/**
	 * These native methods are called only from the notifier callbacks below. Each call is wrapped
	 * so that a thrown Error is logged by nativeError instead of reaching the SDK.
	 */
	native public void featuredAppResponseFailedCallback(String error);
	native public void updatePointsCallback(String currencyName, int pointTotal);
	native public void updatePointsFailedCallback(String error);
	native public void awardPointsResponseFailedCallback(String error);
	native public void awardPointsResponseCallback(String currencyName, int pointTotal);
	native public void spendPointsResponseFailedCallback(String error);
	native public void spendPointsResponseCallback(String currencyName, int pointTotal);
	native public void earnedTapPointsCallback(int amount);
	
	/**
	 * Reached through the earned-points notifier registered in initTJ.
	 */
	@Override
	public void earnedTapPoints(int amount)
	{
		try
		{
			earnedTapPointsCallback(amount);
		}
		catch(Error e)
		{
			nativeError("earnedTapPointsCallback",e);
		}
	}
	
	@Override
	public void getAwardPointsResponse(String currencyName, int points)
	{
		try
		{
			awardPointsResponseCallback(currencyName,points);
		}
		catch(Error e)
		{
			nativeError("awardPointsResponseCallback",e);
		}
	}
		
	@Override
	public void getAwardPointsResponseFailed(String error){
		log("Awarding failed: "+error);
		try
		{
			awardPointsResponseFailedCallback(error);
		}
		catch(Error e)
		{
			nativeError("awardPointsResponseFailedCallback",e);
		}
	}
	
		
	@Override
	public void getDisplayAdResponse(View view) {
		log("Displaying ad . . .");
		// Stores the view and posts createAd to the UI Handler, because views may only be changed
		// on the UI thread. A successful banner reaches no native callback.
		adView = view;	
		uiHandler.post(createAd);

	}

	@Override
	public void getDisplayAdResponseFailed(String error) {
		log("Displaying ad failed: "+error);
		try
		{
			displayAdResponseFailedCallback(error);
		}
		catch(Error e)
		{
			nativeError("displayAdResponseFailedCallback",e);
		}
	}
	
	@Override
	public void getSpendPointsResponse(String currencyName, int pointTotal){
		try
		{
			spendPointsResponseCallback(currencyName,pointTotal);
		}
		catch(Error e)
		{
			nativeError("spendPointsResponseCallback",e);
		}
	}
		
	@Override
	public void getSpendPointsResponseFailed(String error){
		log("Spending of Points failed: "+error);
		try
		{
			spendPointsResponseFailedCallback(error);
		}
		catch(Error e)
		{
			nativeError("spendPointsResponseFailedCallback",e);
		}
	}
	
	@Override
	public void getFeaturedAppResponse(TapjoyFeaturedAppObject featuredApp){
		log("Displaying featured app . . . ");
		// The featured app object is not passed on; the SDK's own full-screen display is opened
		// instead.
		TapjoyConnect.getTapjoyConnectInstance().showFeaturedAppFullScreenAd();
	   
	}
	
	@Override
	public void getFeaturedAppResponseFailed(String error){
	    log("Displaying featured app failed . . . ");
	    try
	    {
	    	featuredAppResponseFailedCallback(error);
	    }
	    catch(Error e)
	    {
	    	nativeError("featuredAppResponseFailedCallback",e);
	    }
	}
	
	@Override
	public void getUpdatePoints(String currencyName, int pointTotal){
	    try
	    {
	    	updatePointsCallback(currencyName,pointTotal);
	    }
	    catch(Error e)
	    {
	    	nativeError("updatePointsCallback",e);
	    }	    
	}
		
	@Override
	public void getUpdatePointsFailed(String error) {
		log("Update of Points failed: "+error);
		try
		{
			updatePointsFailedCallback(error);
		}
		catch(Error e)
		{
			nativeError("updatePointsFailedCallback",e);
		}
	}
	 
	@Override
	public void getFullScreenAdResponse() {
		    log("---> getFullScreenAdResponse!");
		    // Shows the loaded full-screen ad right away.
		    TapjoyConnect.getTapjoyConnectInstance().showFullScreenAd();
	}

	@Override
	public void getFullScreenAdResponseFailed(int error)
	{
		    // The failure is only logged, without the error code, and no native callback is made.
		    log("---> getFullScreenAdResponseFailed!");
    }	
	
}
