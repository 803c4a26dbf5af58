/*
 * Stand-in for the Tapjoy SDK's TapjoyConnect, an ad and offer service that can't be had here.
 * Ads are a plain placeholder banner, points a balance kept in memory, and each action is
 * reported through Log under LOG_TAG. Every request is answered at once, on the calling thread.
 */
package com.tapjoy;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

import java.util.UUID;

public class TapjoyConnect
{
	public static final String LOG_TAG = "TapjoyConnect";
	private static final String CURRENCY_NAME = "Points";
	private static TapjoyConnect instance = null;
	// made once for this device
	private static final String USER_ID = UUID.randomUUID().toString();

	private Context context;
	private int bannerWidth = 320;
	private int bannerHeight = 50;
	private int points = 0;
	// the balance that getTapPoints found last, for the earned points notifier
	private int checkedPoints = 0;
	private TapjoyEarnedPointsNotifier earnedPointsNotifier = null;

	private TapjoyConnect(Context context)
	{
		this.context = context;
	}

	public static void requestTapjoyConnect(Context context, String appID, String secretKey)
	{
		// The secret key is ignored in this stub, while the Tapjoy SDK uses it to authenticate its
		// requests.
		instance = new TapjoyConnect(context);
		Log.i(LOG_TAG, "connected: appID " + appID + ", userID " + USER_ID);
	}

	public static TapjoyConnect getTapjoyConnectInstance()
	{
		return instance;
	}

	public String getUserID()
	{
		return USER_ID;
	}

	public void enableBannerAdAutoRefresh(boolean enable)
	{
		Log.i(LOG_TAG, "banner auto refresh " + enable);
	}

	public void cacheVideos()
	{
		Log.i(LOG_TAG, "videos cached");
	}

	public void setVideoNotifier(TapjoyVideoNotifier notifier)
	{
		// The notifier is dropped in this stub, so no video callbacks ever come. The Tapjoy SDK
		// calls it when a video starts, fails or completes.
		Log.i(LOG_TAG, "video notifier set");
	}

	public void setEarnedPointsNotifier(TapjoyEarnedPointsNotifier notifier)
	{
		earnedPointsNotifier = notifier;
	}

	public void showOffers()
	{
		Log.i(LOG_TAG, "offer wall shown");
	}

	// size is "WIDTHxHEIGHT" in pixels
	public void setBannerAdSize(String size)
	{
		String[] dimensions = size.split("x");
		bannerWidth = Integer.parseInt(dimensions[0]);
		bannerHeight = Integer.parseInt(dimensions[1]);
	}

	public void getDisplayAd(TapjoyDisplayAdNotifier notifier)
	{
		View banner = new View(context);
		banner.setBackgroundColor(Color.rgb(0, 102, 204));
		banner.setMinimumWidth(bannerWidth);
		banner.setMinimumHeight(bannerHeight);
		Log.i(LOG_TAG, "banner " + bannerWidth + "x" + bannerHeight + " loaded");
		notifier.getDisplayAdResponse(banner);
	}

	public void getFullScreenAd(TapjoyFullScreenAdNotifier notifier)
	{
		Log.i(LOG_TAG, "full-screen ad loaded");
		notifier.getFullScreenAdResponse();
	}

	public void showFullScreenAd()
	{
		Log.i(LOG_TAG, "full-screen ad shown");
	}

	public void getFeaturedApp(TapjoyFeaturedAppNotifier notifier)
	{
		Log.i(LOG_TAG, "featured app loaded");
		notifier.getFeaturedAppResponse(new TapjoyFeaturedAppObject());
	}

	public void showFeaturedAppFullScreenAd()
	{
		Log.i(LOG_TAG, "featured app shown");
	}

	public void actionComplete(String actionID)
	{
		Log.i(LOG_TAG, "action complete: " + actionID);
	}

	public void getTapPoints(TapjoyNotifier notifier)
	{
		Log.i(LOG_TAG, "balance: " + points + " " + CURRENCY_NAME);
		notifier.getUpdatePoints(CURRENCY_NAME, points);
		if(earnedPointsNotifier != null && points > checkedPoints)
		{
			Log.i(LOG_TAG, "earned " + (points - checkedPoints) + " " + CURRENCY_NAME);
			earnedPointsNotifier.earnedTapPoints(points - checkedPoints);
		}
		checkedPoints = points;
	}

	public void awardTapPoints(int amount, TapjoyAwardPointsNotifier notifier)
	{
		points += amount;
		Log.i(LOG_TAG, "awarded " + amount + ", balance: " + points + " " + CURRENCY_NAME);
		notifier.getAwardPointsResponse(CURRENCY_NAME, points);
	}

	public void spendTapPoints(int amount, TapjoySpendPointsNotifier notifier)
	{
		if(amount > points)
		{
			Log.i(LOG_TAG, "spending " + amount + " refused, balance: " + points + " " + CURRENCY_NAME);
			notifier.getSpendPointsResponseFailed("Balance too low: " + points + " " + CURRENCY_NAME);
			return;
		}
		points -= amount;
		Log.i(LOG_TAG, "spent " + amount + ", balance: " + points + " " + CURRENCY_NAME);
		notifier.getSpendPointsResponse(CURRENCY_NAME, points);
	}
}
