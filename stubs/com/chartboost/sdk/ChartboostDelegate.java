/*
 * Stand-in for the Chartboost SDK's delegate, which can't be had here: only the questions that
 * the Chartboost stand-in asks before it requests and shows an ad.
 */
package com.chartboost.sdk;

public interface ChartboostDelegate {

	public boolean shouldRequestInterstitial(String location);

	public boolean shouldDisplayInterstitial(String location);

	public boolean shouldRequestMoreApps();

	public boolean shouldDisplayMoreApps();
}
