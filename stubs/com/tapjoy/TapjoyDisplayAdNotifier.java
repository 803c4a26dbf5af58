/*
 * Stand-in for the Tapjoy SDK's TapjoyDisplayAdNotifier, which can't be had here: the answers to getDisplayAd.
 */
package com.tapjoy;

import android.view.View;

public interface TapjoyDisplayAdNotifier
{
	public void getDisplayAdResponse(View adView);

	public void getDisplayAdResponseFailed(String error);
}
