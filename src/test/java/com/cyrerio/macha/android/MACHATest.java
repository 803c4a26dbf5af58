/*
 * Robolectric tests for MACHA, each comparing the lines that Chartboost logged under its tag with
 * the expected sequence. Before each test, MACHA's singleton is cleared by reflection so that one
 * test's init never carries into the next. initialize() builds ExampleActivity, whose onCreate
 * binds MACHA, and then starts the session. The last test skips the activity and expects every
 * static entry point to log one error and reach no Chartboost method.
 */
package com.cyrerio.macha.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.chartboost.sdk.Chartboost;
import com.cyrerio.example.ExampleActivity;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith( RobolectricTestRunner.class )
public class MACHATest {

	// What the Chartboost stand-in reported
	private static List<String> chartboost() {
		// Keeps only the messages, in logging order.
		return ShadowLog.getLogsForTag( Chartboost.LOG_TAG ).stream().map( item -> item.msg ).collect( Collectors.toList() );
	}

	@Before
	public void freshWrapper() throws Exception {
		Field instance = MACHA.class.getDeclaredField( "instance" );
		instance.setAccessible( true );
		instance.set( null, null );
	}

	private void initialize() {
		Robolectric.buildActivity( ExampleActivity.class ).setup();
		MACHA.onInitialize( "app-id", "app-signature" );
	}

	@Test
	public void onInitializeCreatesChartboostAndStartsItsSession() {
		initialize();
		assertEquals( Arrays.asList( "onCreate ExampleActivity", "session started: appId app-id, appSignature app-signature" ), chartboost() );
	}

	@Test
	public void onLoadInterstitialShowsTheInterstitial() {
		initialize();
		// Drops the two setup lines so that only the call under test is compared.
		ShadowLog.clear();
		MACHA.onLoadInterstitial();
		assertEquals( Arrays.asList( "interstitial shown at Default" ), chartboost() );
	}

	@Test
	public void onLoadMoreAppsIsRefusedByTheDelegate() {
		initialize();
		ShadowLog.clear();
		MACHA.onLoadMoreApps();
		assertEquals( Arrays.asList( "More Apps refused" ), chartboost() );
	}

	@Test
	public void callsBeforeInitAreSkippedAndTheErrorIsLogged() {
		MACHA.onInitialize( "app-id", "app-signature" );
		MACHA.onLoadInterstitial();
		MACHA.onLoadMoreApps();
		assertTrue( chartboost().isEmpty() );
		List<ShadowLog.LogItem> errors = ShadowLog.getLogsForTag( MACHA.LOG_TAG );
		// Three calls give three errors: onInitialize is refused as well, which is why no
		// Chartboost onCreate line appears.
		assertEquals( 3, errors.size() );
		for ( ShadowLog.LogItem error : errors ) {
			assertEquals( Log.ERROR, error.type );
			assertTrue( error.msg.contains( "call MACHA.getInstance().init(this) in your Main Activity" ) );
		}
	}
}
