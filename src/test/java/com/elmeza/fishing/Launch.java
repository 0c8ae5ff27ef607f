/*
 * Runs as a console entry that prints the list screen and also supplies helpers to the other
 * tests. launch builds the launcher's activity and waits through waitUntil, which pumps the main
 * looper. title and duration then read a row's two text lines.
 */
package com.elmeza.fishing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import feedserver.FeedServer;

/**
 * The start: serves the feeds (stubs/feeds, or -Dfeeds=DIR), launches the app as the launcher
 * does and prints what the list screen shows. Run it with mvn -B -q test -Dtest=Launch.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void start() throws Exception {
		FeedServer server = FeedServer.start();
		try {
			BassFishingActivity activity = launch();
			AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
			// An alert means the list never loaded, so only its message is printed.
			if (alert != null) {
				System.out.println("Alert: " + shadowOf(alert).getMessage());
				return;
			}
			for (int i = 0; i < activity.tabela.getChildCount(); i++) {
				View row = activity.tabela.getChildAt(i);
				// The load-more image is the only child that is not a TableRow.
				System.out.println(row instanceof TableRow ? title(row) + "  " + duration(row)
						: "[Load more]");
			}
		} finally {
			server.stop();
		}
	}

	/** Starts the launcher's activity and waits until the list or the alert shows. */
	static BassFishingActivity launch() {
		// The package manager's launch intent is what the home screen sends, so the activity
		// starts as it would on a device.
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.elmeza.fishing");
		final BassFishingActivity activity = (BassFishingActivity) Robolectric
				.buildActivity(BassFishingActivity.class, intent).setup().get();
		// Either outcome ends the wait; callers then check which one they got.
		waitUntil(() -> activity.load == 1 || ShadowAlertDialog.getLatestAlertDialog() != null);
		return activity;
	}

	/** Runs the main looper while the app's timer and tasks work, for at most 20 s. */
	static void waitUntil(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			// Idling runs everything queued on the main looper, and the 20 ms sleep gives
			// background threads time to post results before the next round.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		// A last idle runs anything posted after the final check; if the condition never held, the
		// assertion fails with "timed out".
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("timed out", done.getAsBoolean());
	}

	static String title(View row) {
		return text(row, 0);
	}

	static String duration(View row) {
		return text(row, 1);
	}

	private static String text(View row, int line) {
		return ((TextView) ((LinearLayout) ((TableRow) row).getChildAt(1)).getChildAt(line))
				.getText().toString();
	}
}
