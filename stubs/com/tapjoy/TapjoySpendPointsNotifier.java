/*
 * Stand-in for the Tapjoy SDK's TapjoySpendPointsNotifier, which can't be had here: the answers to spendTapPoints.
 */
package com.tapjoy;

public interface TapjoySpendPointsNotifier
{
	public void getSpendPointsResponse(String currencyName, int pointTotal);

	public void getSpendPointsResponseFailed(String error);
}
