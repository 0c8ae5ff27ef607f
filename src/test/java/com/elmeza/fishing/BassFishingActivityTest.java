package com.elmeza.fishing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TableRow;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import feedserver.FeedServer;

@RunWith(RobolectricTestRunner.class)
public class BassFishingActivityTest {
	/**
	 * Stays null in tests that start no server, which stopServer allows for.
	 */
	FeedServer server;
	@Rule
	public TemporaryFolder temporary = new TemporaryFolder();

	/**
	 * Stopping frees port 80 so the next test's FeedServer.start can bind it again instead of
	 * failing.
	 */
	@After
	public void stopServer() {
		if (server != null) {
			server.stop();
		}
	}

	/**
	 * Requires that launching produced no alert, so every test built on this starts from a fully
	 * loaded list.
	 */
	BassFishingActivity showList() throws Exception {
		server = FeedServer.start(new File("stubs/feeds"));
		BassFishingActivity activity = Launch.launch();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		return activity;
	}

	/**
	 * Each action becomes its own MotionEvent at (1, 1); no DOWN is implied, so callers pass the
	 * exact sequence the view's listener needs.
	 */
	static void touch(View view, int... actions) {
		for (int action : actions) {
			long now = SystemClock.uptimeMillis();
			view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
		}
	}

	/**
	 * Prefix match: "interstitial" matches any line beginning with that word, and anything logged
	 * earlier in the same test also counts.
	 */
	static boolean logged(String tag, String message) {
		return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.startsWith(message));
	}

	@Test
	public void listInterleavesTheChannelsWithDurationsAndLoadMore() throws Exception {
		BassFishingActivity activity = showList();
		// 23 clip rows at 0 to 22 plus the load-more ImageView at 23. Durations read
		// minutes:seconds with the seconds padded to two digits and no hour part, so a clip past
		// an hour shows as 60:01.
		assertEquals(24, activity.tabela.getChildCount());
		assertEquals("Spring Bass on Jerkbaits", Launch.title(activity.tabela.getChildAt(0)));
		assertEquals("2:05", Launch.duration(activity.tabela.getChildAt(0)));
		assertEquals("Kayak Bass Trip", Launch.title(activity.tabela.getChildAt(1)));
		assertEquals("Full Day on the Lake", Launch.title(activity.tabela.getChildAt(2)));
		assertEquals("60:01", Launch.duration(activity.tabela.getChildAt(2)));
		assertEquals("Flipping Heavy Cover", Launch.title(activity.tabela.getChildAt(3)));
		assertEquals("12:34", Launch.duration(activity.tabela.getChildAt(3)));
		assertEquals("0:09", Launch.duration(activity.tabela.getChildAt(8)));
		assertEquals("Topwater Frog Fishing", Launch.title(activity.tabela.getChildAt(9)));
		assertEquals("Hook Sharpening", Launch.title(activity.tabela.getChildAt(22)));
		assertTrue(activity.tabela.getChildAt(23) instanceof ImageView);
	}

	@Test
	@Config(qualifiers = "w360dp")
	public void rowsKeepTheirSizeOnA360PixelScreen() throws Exception {
		TableRow row = (TableRow) showList().tabela.getChildAt(0);
		// The thumbnail and text columns keep fixed widths of 120 and 200 at w360dp instead of
		// scaling to the screen.
		assertEquals(120, row.getChildAt(0).getLayoutParams().width);
		assertEquals(200, row.getChildAt(1).getLayoutParams().width);
	}

	@Test
	public void loadMoreAppendsTheRemainingClipsAndGoes() throws Exception {
		final BassFishingActivity activity = showList();
		touch(activity.loadmore, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
		// Waits for 27 children and klikNaLoad back at 0. Index 23 then holds a clip title where
		// the ImageView was, so the button is gone and four clips were appended.
		Launch.waitUntil(() -> activity.tabela.getChildCount() == 27 && activity.klikNaLoad == 0);
		assertEquals("Ledge Fishing in Summer", Launch.title(activity.tabela.getChildAt(23)));
		assertEquals("Winter Jig Fishing", Launch.title(activity.tabela.getChildAt(24)));
		assertEquals("Chatterbait Secrets", Launch.title(activity.tabela.getChildAt(26)));
		assertEquals("7:35", Launch.duration(activity.tabela.getChildAt(26)));
	}

	@Test
	public void tapPlaysTheClipInAFrame() throws Exception {
		BassFishingActivity activity = showList();
		// A bare ACTION_UP on a row starts PlayVideo, with the video id in value and the watch URL
		// in link.
		touch(activity.tabela.getChildAt(1), MotionEvent.ACTION_UP);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(PlayVideo.class.getName(), intent.getComponent().getClassName());
		assertEquals("b2Kp3Rtw9z1", intent.getStringExtra("value"));
		assertEquals("http://www.youtube.com/watch?v=b2Kp3Rtw9z1", intent.getStringExtra("link"));
		// The default of true here proves the extra is really present and false when no Flash
		// package is installed.
		assertFalse(intent.getBooleanExtra("flash", true));
		String frame = played(intent);
		// The expected text keeps two spaces before src, so it must match PlayVideo's markup
		// exactly.
		assertTrue(frame, frame.contains("width='200' height='200'  src='http://www.youtube.com/watch?v=b2Kp3Rtw9z1'"));
	}

	@Test
	public void withFlashTheThumbnailPlaysThePlayerById() throws Exception {
		PackageInfo flash = new PackageInfo();
		flash.packageName = "com.adobe.flashplayer";
		flash.applicationInfo = new ApplicationInfo();
		flash.applicationInfo.packageName = flash.packageName;
		// Registering com.adobe.flashplayer with the shadow package manager makes the app treat
		// Flash as installed.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(flash);
		BassFishingActivity activity = showList();
		TableRow row = (TableRow) activity.tabela.getChildAt(2);
		// The thumbnail is the first child of the first child of the row's first column. With
		// Flash, tapping it plays the embed URL built from the id, with showinfo=0.
		View thumbnail = ((ViewGroup) ((ViewGroup) row.getChildAt(0)).getChildAt(0)).getChildAt(0);
		touch(thumbnail, MotionEvent.ACTION_UP);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertTrue(intent.getBooleanExtra("flash", false));
		assertTrue(played(intent).contains("src='http://www.youtube.com/embed/c3Hn5Yvd2m1?showinfo=0'"));
	}

	@Test
	public void offlineShowsTheAlertWhoseOkClosesTheScreen() throws Exception {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the app shows its offline alert, so this test starts no server.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		BassFishingActivity activity = Launch.launch();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Please check your internet connection and try again", shadowOf(alert).getMessage());
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// waitUntil lets any work the click posted to the main looper run before isFinishing is
		// checked.
		Launch.waitUntil(activity::isFinishing);
	}

	@Test
	public void aMissingFeedOrABadRowShowsTheAlert() throws Exception {
		Path feeds = temporary.getRoot().toPath();
		// Only channels 1 and 2 are copied, so the samplechannel3 URL gets 404. The app must still
		// alert and then load the rest: Flipping Heavy Cover moves from row 3 to row 2 because row
		// 2's channel 3 clip is missing.
		for (String channel : Arrays.asList("samplechannel1", "samplechannel2")) {
			Files.copy(Path.of("stubs/feeds", channel + ".tsv"), feeds.resolve(channel + ".tsv"));
		}
		server = FeedServer.start(feeds.toFile());
		BassFishingActivity activity = Launch.launch();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		Launch.waitUntil(() -> activity.load == 1);
		assertEquals("Flipping Heavy Cover", Launch.title(activity.tabela.getChildAt(2)));

		// reset clears the first alert so that the assertion below can only see one from the
		// second launch.
		ShadowAlertDialog.reset();
		// The duration field is the word long, not a number of seconds; FeedServer copies it into
		// yt:duration, and the app must answer with the alert.
		Files.writeString(feeds.resolve("samplechannel3.tsv"), "c3Hn5Yvd2m1\tlong\tNo Duration\n");
		Launch.launch();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void scrollingBackUpFadesInTheTopmostVisibleRow() throws Exception {
		BassFishingActivity activity = showList();
		// Scrolling to 1000 and back up to 500 must start a fade only on row 4, the topmost row
		// visible at 500, and not on its neighbours 3 and 5.
		activity.scrollView1.scrollTo(0, 1000);
		activity.scrollView1.scrollTo(0, 500);
		assertNull(fade(activity, 3));
		assertNotNull(fade(activity, 4));
		assertNull(fade(activity, 5));
	}

	static Object fade(BassFishingActivity activity, int row) {
		// This is the animation on the row's thumbnail column, or null when none was started.
		return ((TableRow) activity.tabela.getChildAt(row)).getChildAt(0).getAnimation();
	}

	@Test
	public void listAdsBannerInterstitialAndSmartWall() throws Exception {
		BassFishingActivity activity = showList();
		// Only the top slot holds a banner in this launch, and its close button hides the whole
		// slot.
		assertEquals(View.VISIBLE, activity.reklamaGore.getVisibility());
		assertNotNull(activity.reklamaGore.findViewById(R.id.imageView1));
		assertEquals(0, activity.reklamaDole.getChildCount());
		activity.reklamaGore.findViewById(R.id.close).performClick();
		assertEquals(View.GONE, activity.reklamaGore.getVisibility());

		// Each round starts PlayVideo and hands back RESULT_OK. After the first clip the count is
		// odd and nothing is logged; the second makes it even and the interstitial appears.
		touch(activity.tabela.getChildAt(0), MotionEvent.ACTION_UP);
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, null);
		assertFalse(logged("LeadBolt", "interstitial"));
		touch(activity.tabela.getChildAt(1), MotionEvent.ACTION_UP);
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, null);
		assertTrue(logged("LeadBolt", "interstitial"));

		// Back on the list screen must open the smart wall through the activity's Airpush client.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(logged("Airpush", "smart wall"));
	}

	/** The page that PlayVideo frames for the intent; leaving it ends it. */
	static String played(Intent intent) {
		ActivityController<PlayVideo> play = Robolectric.buildActivity(PlayVideo.class, intent).setup();
		// getLastLoadData holds the markup passed to loadData, so the returned text is the page
		// itself, not a URL.
		String frame = shadowOf((WebView) play.get().findViewById(R.id.klip)).getLastLoadData().data;
		play.pause();
		assertTrue(play.get().isFinishing());
		return frame;
	}
}
