/*
 * Stand-in for the Tapjoy SDK's TapjoyVideoNotifier, which can't be had here: told how a video plays.
 */
package com.tapjoy;

public interface TapjoyVideoNotifier
{
	public void videoStart();

	public void videoError(int errorId);

	public void videoComplete();
}
