/*
 * Robolectric tests for FlurryWrapper's static calls, each compared with the lines that
 * FlurryAgent logs. Before each test the wrapper singleton is cleared by reflection and
 * ExampleActivity is built, which binds a fresh wrapper. Event parameters reach the wrapper as one
 * string of key|value pairs split by semicolons. The tests expect that string to be turned into a
 * map, which FlurryAgent prints sorted by key.
 */
package com.cyrerio.mafl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import com.cyrerio.example.ExampleActivity;
import com.flurry.android.FlurryAgent;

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

@RunWith(RobolectricTestRunner.class)
public class FlurryWrapperTest
{
	// What the Flurry stand-in recorded
	private static List<String> flurry()
	{
		return ShadowLog.getLogsForTag(FlurryAgent.LOG_TAG).stream().map(item -> item.msg).collect(Collectors.toList());
	}

	@Before
	public void bind() throws Exception
	{
		Field instance = FlurryWrapper.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		Robolectric.buildActivity(ExampleActivity.class).setup();
	}

	@Test
	public void startSessionOpensAndEndSessionClosesIt()
	{
		FlurryWrapper.startSession("api-key");
		FlurryWrapper.endSession();
		assertEquals(Arrays.asList("session started: api-key", "session ended"), flurry());
	}

	@Test
	public void endSessionWithoutSessionDoesNothing()
	{
		// No session was started, so not even a "session ended" line is expected.
		FlurryWrapper.endSession();
		assertTrue(flurry().isEmpty());
	}

	@Test
	public void logEventRecordsTheParsedParameters()
	{
		FlurryWrapper.logEvent("level_done", "level|3;mode|hard");
		assertEquals(Arrays.asList("event level_done {level=3, mode=hard}"), flurry());
	}

	@Test
	public void logTimedEventIsClosedByEndTimedEvent()
	{
		FlurryWrapper.logTimedEvent("boss", "level|3");
		// Robolectric's clock advances by exactly the slept time without waiting, so the logged
		// duration is exactly 1500 ms.
		SystemClock.sleep(1500);
		FlurryWrapper.endTimedEvent("boss");
		assertEquals(Arrays.asList("timed event boss {level=3}", "timed event boss ended after 1500 ms"), flurry());
	}

	@Test
	public void parametersDropPartsWithoutSeparatorAndKeepTheLastValueOfAKey()
	{
		// Expected trace: "broken" has no bar and is dropped, "mode|hard|extra" keeps only "hard",
		// and the later "level|4" replaces "level|3", so both calls give {level=4, mode=hard}.
		String params = "level|3;broken;mode|hard|extra;level|4";
		FlurryWrapper.logEvent("e", params);
		FlurryWrapper.logTimedEvent("t", params);
		assertEquals(Arrays.asList("event e {level=4, mode=hard}", "timed event t {level=4, mode=hard}"), flurry());
	}
}
