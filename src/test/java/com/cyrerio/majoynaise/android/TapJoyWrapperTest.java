/*
 * Robolectric tests for TapJoyWrapper on a fixed mdpi screen of 720 by 1280 dp. Before each test
 * the singleton is cleared, isDebug is set and ExampleActivity is built, which binds a fresh
 * wrapper to a main-thread Handler and to the activity's layout. initTJ() then connects and clears
 * the log, so only the call under test is compared. Results are checked in three ways: the lines
 * TapjoyConnect logs, the views in the layout, and the error lines the wrapper logs when it calls
 * a native callback.
 */
package com.cyrerio.majoynaise.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.cyrerio.example.ExampleActivity;
import com.tapjoy.TapjoyConnect;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w720dp-h1280dp-mdpi")
public class TapJoyWrapperTest {

	private ExampleActivity activity;

	private static List<String> logs(String tag) {
		return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
	}

	// What the Tapjoy stand-in reported
	private static List<String> tapjoy() {
		return logs(TapjoyConnect.LOG_TAG);
	}

	private static void assertNativeCallbackReached(String callback) {
		// The native call is expected to fail under Robolectric, and the wrapper is expected to
		// log that failure with the callback's name, so finding that line proves the callback was
		// reached.
		assertTrue(callback, logs(TapJoyWrapper.LOG_TAG).stream().anyMatch(msg -> msg.startsWith("Error while calling native function '" + callback + "'")));
	}

	@Before
	public void bind() throws Exception {
		Field instance = TapJoyWrapper.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		TapJoyWrapper.isDebug = true;
		activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
	}

	private void initTJ() {
		TapJoyWrapper.initTJ("app-id", "secret-key");
		// Drops the connect and setup lines, leaving only what the next call reports.
		ShadowLog.clear();
	}

	private LinearLayout bannerRow() {
		// The banner row is the layout's first child and already exists after setup, as the child
		// count of 1 checked before initTJ shows.
		return (LinearLayout) activity.layout.getChildAt(0);
	}

	@Test
	public void initTJConnectsAndPreparesAds() {
		TapJoyWrapper.initTJ("app-id", "secret-key");
		List<String> reported = tapjoy();
		assertTrue(reported.get(0).startsWith("connected: appID app-id, userID "));
		// subList(1, 4) skips the connect line, whose userID is a random UUID, and checks the next
		// three lines in order.
		assertEquals(Arrays.asList("banner auto refresh true", "videos cached", "video notifier set"), reported.subList(1, 4));
	}

	@Test
	public void showAdPlacesTheBannerInItsRowAndHideAdHidesIt() {
		assertEquals(1, activity.layout.getChildCount());
		initTJ();
		TapJoyWrapper.showAd();
		// Runs the work the wrapper posted through its main-looper Handler, so the views exist
		// before they are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("banner auto refresh true", "banner 320x50 loaded"), tapjoy());
		View banner = bannerRow().getChildAt(0);
		assertTrue(banner == TapJoyWrapper.getInstance().adView);
		// The expected heights fit a tenth of the screen height in pixels with a floor of 48: 1280
		// gives 128 here, and 400 in the next test gives 40, which is raised to 48.
		assertEquals(128, banner.getLayoutParams().height);

		TapJoyWrapper.setAdVisible(false);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.INVISIBLE, bannerRow().getVisibility());
		// Hiding also turns auto refresh off. Index 2 is the first line after the two that showAd
		// logged.
		assertEquals("banner auto refresh false", tapjoy().get(2));

		TapJoyWrapper.setAdVisible(true);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, bannerRow().getVisibility());
	}

	@Test
	@Config(qualifiers = "w720dp-h400dp-mdpi")
	public void bannerIsAtLeast48PixelsHigh() {
		initTJ();
		TapJoyWrapper.showAd();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(48, bannerRow().getChildAt(0).getLayoutParams().height);
	}

	@Test
	public void showOffersOpensTheOfferWallWhenOnline() {
		initTJ();
		TapJoyWrapper.showOffers();
		// The wrapper is expected to cache videos again before it opens the offer wall.
		assertEquals(Arrays.asList("videos cached", "offer wall shown"), tapjoy());
		// No toast means the online path ran, since Robolectric's default network counts as
		// connected.
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	private static NetworkInfo disconnected(int type) {
		// A NetworkInfo of the given type in the DISCONNECTED state, with subtype 0 and marked
		// available.
		return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED);
	}

	// Wifi is down and the mobile network is as given; showOffers must show the toast and open nothing
	private void assertShowOffersOffline(NetworkInfo mobile) {
		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Both networks are set before initTJ, so the wrapper's connectivity check sees wifi down
		// and the mobile network as given.
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, disconnected(ConnectivityManager.TYPE_WIFI));
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
		initTJ();
		TapJoyWrapper.showOffers();
		assertEquals("Sorry, you must be connected to the internet!", ShadowToast.getTextOfLatestToast());
		assertTrue(tapjoy().isEmpty());
	}

	@Test
	public void showOffersOfflineShowsAToastAndOpensNothing() {
		assertShowOffersOffline(disconnected(ConnectivityManager.TYPE_MOBILE));
	}

	@Test
	public void showOffersOnAWifiOnlyDeviceOfflineShowsAToast() {
		// null stands for a device with no mobile network at all. The check must still report
		// offline rather than fail on it.
		assertShowOffersOffline(null);
	}

	@Test
	public void featuredAppAndFullScreenAdAreShownOnceFetched() {
		initTJ();
		TapJoyWrapper.showFeaturedApp();
		TapJoyWrapper.showFullScreenAd();
		// TapjoyConnect answers each fetch at once, so each "loaded" line directly precedes its
		// "shown" line.
		assertEquals(Arrays.asList("featured app loaded", "featured app shown", "full-screen ad loaded", "full-screen ad shown"), tapjoy());
	}

	@Test
	public void pointsAreTruncatedAndEachResultReachesItsNativeCallback() {
		initTJ();
		// Fractions are expected to be cut off: 5.9 arrives as 5, giving a balance of 5; then 2.5
		// arrives as 2, giving 3; and the balance check reads 3.
		TapJoyWrapper.awardTapPoints(5.9f);
		assertNativeCallbackReached("awardPointsResponseCallback");
		TapJoyWrapper.spendTapPoints(2.5f);
		assertNativeCallbackReached("spendPointsResponseCallback");
		TapJoyWrapper.getTapPoints();
		assertNativeCallbackReached("updatePointsCallback");
		assertEquals(Arrays.asList("awarded 5, balance: 5 Points", "spent 2, balance: 3 Points", "balance: 3 Points"), tapjoy().subList(0, 3));
	}

	@Test
	public void earnedPointsReachTheirNativeCallback() {
		initTJ();
		// The award makes the balance 4 while 0 has been checked, so the first getTapPoints logs
		// its balance and then "earned 4". It records 4 as checked, so the second call reports no
		// gain.
		TapJoyWrapper.awardTapPoints(4);
		TapJoyWrapper.getTapPoints();
		TapJoyWrapper.getTapPoints();
		assertNativeCallbackReached("earnedTapPointsCallback");
		assertEquals(Arrays.asList("awarded 4, balance: 4 Points", "balance: 4 Points", "earned 4 Points", "balance: 4 Points"), tapjoy());
	}

	@Test
	public void spendingAboveTheBalanceFails() {
		initTJ();
		// initTJ creates a new TapjoyConnect, so the balance starts at 0 and spending 10 is
		// refused.
		TapJoyWrapper.spendTapPoints(10);
		assertEquals(Arrays.asList("spending 10 refused, balance: 0 Points"), tapjoy());
		assertTrue(logs(TapJoyWrapper.LOG_TAG).contains("Spending of Points failed: Balance too low: 0 Points"));
		assertNativeCallbackReached("spendPointsResponseFailedCallback");
	}

	@Test
	public void failureNotificationsReachTheirNativeCallbacks() {
		// Calls the wrapper's failure methods directly, without initTJ, in the same way the SDK
		// reports a failure.
		TapJoyWrapper wrapper = TapJoyWrapper.getInstance();
		wrapper.getDisplayAdResponseFailed("no ad");
		wrapper.getFeaturedAppResponseFailed("no app");
		wrapper.getUpdatePointsFailed("no points");
		wrapper.getAwardPointsResponseFailed("no award");
		wrapper.getSpendPointsResponseFailed("no spend");
		for (String callback : new String[] { "displayAdResponseFailedCallback", "featuredAppResponseFailedCallback",
				"updatePointsFailedCallback", "awardPointsResponseFailedCallback", "spendPointsResponseFailedCallback" }) {
			assertNativeCallbackReached(callback);
		}
	}

	@Test
	public void actionCompleteIsReportedAndShutdownStopsGuardedCallsUntilSetUpAgain() {
		initTJ();
		TapJoyWrapper.actionComplete("level-1");
		// Shutdown turns banner auto refresh off. After that, actionComplete is expected to reach
		// nothing.
		TapJoyWrapper.shutdown();
		TapJoyWrapper.actionComplete("level-2");
		assertEquals(Arrays.asList("action complete: level-1", "banner auto refresh false"), tapjoy());

		// A new activity binds the wrapper again, after which initTJ and actionComplete work once
		// more.
		activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
		initTJ();
		TapJoyWrapper.actionComplete("level-3");
		assertEquals(Arrays.asList("action complete: level-3"), tapjoy());
	}

	@Test
	public void guardedCallsBeforeInitTJAreIgnored() {
		// None of these calls may get through before initTJ; the wrapper is expected to log its
		// notice and TapjoyConnect to log nothing.
		TapJoyWrapper.showAd();
		TapJoyWrapper.getTapPoints();
		TapJoyWrapper.actionComplete("level-1");
		assertTrue(tapjoy().isEmpty());
		assertTrue(logs(TapJoyWrapper.LOG_TAG).contains("TapJoyWrapper has not been initialized (call initTJ() to do so) -> ignoring function!"));
	}
}
