/*
 * Full-screen, untitled activity that loads the URL passed in its "link" extra into the layout's
 * WebView and discards the page once the activity leaves the foreground.
 */
package com.elmeza.fishing;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

public class AppWall extends Activity {
	WebView myWebView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView below, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.appwall);
		Bundle extra = getIntent().getExtras();
		// The starting intent must carry an extras Bundle, or getString is called on null.
		String link = extra.getString("link");
		myWebView = (WebView) findViewById(R.id.appwall);
		myWebView.loadUrl(link);

	}
	@Override
	public void onDestroy() {
		myWebView.destroy();
		finish();
		super.onDestroy();
	}
	@Override
	public void onPause() {
		// Pausing ends the activity, so leaving this screen never comes back to the same page.
		myWebView.destroy();
		finish();
		super.onPause();
	}

}
