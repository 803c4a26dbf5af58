/*
 * Stand-in for the Tapjoy SDK's TapjoyEarnedPointsNotifier, which can't be had here: told how many points were earned since the last check.
 */
package com.tapjoy;

public interface TapjoyEarnedPointsNotifier
{
	public void earnedTapPoints(int amount);
}
