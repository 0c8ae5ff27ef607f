/*
 * Shows one video full screen in a WebView by loading generated HTML with a single iframe. The
 * intent extras choose the source: with "flash" set, a YouTube embed built from the "value" id,
 * otherwise the raw "link" URL. The player is sized from the screen width. Pausing or destroying
 * the activity destroys the WebView and finishes the activity.
 */
package com.elmeza.fishing;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

public class PlayVideo extends Activity {
	WebView myWebView;
	double faktor;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); 
        setContentView(R.layout.play);
        Bundle bundle = getIntent().getExtras();
        boolean flash = bundle.getBoolean("flash");
        String videoId = bundle.getString("value");
        String link = bundle.getString("link");
       
        myWebView = (WebView) findViewById(R.id.klip);
        myWebView.getSettings().setJavaScriptEnabled(true);
        myWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
        myWebView.getSettings().setPluginsEnabled(true);
        myWebView.getSettings().setSupportMultipleWindows(false);
        myWebView.getSettings().setSupportZoom(false);
        myWebView.setVerticalScrollBarEnabled(false);
        myWebView.setHorizontalScrollBarEnabled(false);
        myWebView.setBackgroundColor(Color.parseColor("#000000"));
        
        DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int screenWidth = metrics.widthPixels;
		// scale the player down on narrower screens
		if (screenWidth> 500){
			faktor = 1;
		}else if(screenWidth>400 && screenWidth <= 500 ){
			faktor = 1.1;
		}else if(screenWidth<= 400) {
			faktor= 2;
		}
		
		int height = (int)(305 / faktor);
		int width = (int)(518 / faktor);
		String Play ="";
		if (flash){
			Play = "<iframe class='youtube-player' type='text/html' width='"+ width + "' height='"+ height + "' src='http://www.youtube.com/embed/"+ htmlAttribute(videoId) +"?showinfo=0' frameborder='0'> </iframe>";
		}else{
			 Play =  "<iframe   width='200' height='200'  src='"+ htmlAttribute(link) +"' frameborder='0'> </iframe>";
		}
		
		myWebView.loadData(Play , "text/html",  "utf-8");
    }
    /**
     * HTML-encodes the value so quotes in it cannot end the single-quoted src attribute. A null
     * value becomes the text "null".
     */
    private static String htmlAttribute(String value) {
    	return value == null ? "null" : TextUtils.htmlEncode(value);
    }
    @Override
    public void onDestroy(){
    	myWebView.destroy();
    	this.finish();
    	super.onDestroy();
    	
    }
    @Override
    public void onPause() {
    	// Leaving the screen ends playback for good, because the WebView is destroyed and the
    	// activity is finished, not kept for resume.
    	myWebView.destroy();
    	this.finish();
    	super.onDestroy();
    }

}
