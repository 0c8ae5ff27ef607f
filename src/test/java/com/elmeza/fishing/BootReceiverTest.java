/*
 * A boot-completed broadcast, once the main looper has delivered it, must request both
 * notification ads and push notifications, checked through the lines their ad classes log.
 */
package com.elmeza.fishing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BootReceiverTest {

	@Test
	public void bootAsksForTheNotificationAds() {
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(BassFishingActivityTest.logged("LeadBolt", "notification ad"));
		assertTrue(BassFishingActivityTest.logged("Airpush", "push notifications"));
	}
}
