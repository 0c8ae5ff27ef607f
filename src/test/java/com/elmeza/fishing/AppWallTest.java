/*
 * Checks that AppWall loads the URL from its link extra into the appwall WebView and finishes as
 * soon as it is paused.
 */
package com.elmeza.fishing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppWallTest {

	@Test
	public void showsTheLinkAndClosesWhenPaused() {
		Intent intent = new Intent().putExtra("link", "http://localhost/wall.html");
		ActivityController<AppWall> controller = Robolectric.buildActivity(AppWall.class, intent).setup();
		WebView wall = controller.get().findViewById(R.id.appwall);
		assertEquals("http://localhost/wall.html", shadowOf(wall).getLastLoadedUrl());
		// Pausing alone, with no back press or finish call, must be enough for isFinishing to turn
		// true.
		controller.pause();
		assertTrue(controller.get().isFinishing());
	}
}
