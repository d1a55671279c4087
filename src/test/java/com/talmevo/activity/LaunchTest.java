/*
 * Checks splash routing: no flag opens the guide, and a stored "false" opens the main screen.
 * Order matters, because nothing clears the flag.
 */
package com.talmevo.activity;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void firstRunOpensGuideAndLaterRunsOpenMain() {
		assertTrue(AppPath.Launch(true) instanceof NavigationActivity);
		assertTrue(AppPath.Launch(false) instanceof MainActivity);
	}
}
