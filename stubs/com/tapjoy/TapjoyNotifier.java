/*
 * Stand-in for the Tapjoy SDK's TapjoyNotifier, which can't be had here: the answers to getTapPoints.
 */
package com.tapjoy;

public interface TapjoyNotifier
{
	public void getUpdatePoints(String currencyName, int pointTotal);

	public void getUpdatePointsFailed(String error);
}
