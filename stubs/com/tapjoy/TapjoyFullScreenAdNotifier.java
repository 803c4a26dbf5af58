/*
 * Stand-in for the Tapjoy SDK's TapjoyFullScreenAdNotifier, which can't be had here: the answers to getFullScreenAd.
 */
package com.tapjoy;

public interface TapjoyFullScreenAdNotifier
{
	public void getFullScreenAdResponse();

	public void getFullScreenAdResponseFailed(int error);
}
