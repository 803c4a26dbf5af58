/*
 * Stand-in for the Tapjoy SDK's TapjoyFeaturedAppNotifier, which can't be had here: the answers to getFeaturedApp.
 */
package com.tapjoy;

public interface TapjoyFeaturedAppNotifier
{
	public void getFeaturedAppResponse(TapjoyFeaturedAppObject featuredApp);

	public void getFeaturedAppResponseFailed(String error);
}
