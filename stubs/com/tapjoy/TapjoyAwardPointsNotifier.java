/*
 * Stand-in for the Tapjoy SDK's TapjoyAwardPointsNotifier, which can't be had here: the answers to awardTapPoints.
 */
package com.tapjoy;

public interface TapjoyAwardPointsNotifier
{
	public void getAwardPointsResponse(String currencyName, int pointTotal);

	public void getAwardPointsResponseFailed(String error);
}
