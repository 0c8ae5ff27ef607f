// Stand-in for the Airpush ad SDK (not rebuilt): each call logs what it would show, nothing else.
package com.cRDpXgdA.kHmZYqsQ70374;

import android.content.Context;
import android.util.Log;

public class Airpush {
	public Airpush(Context context) {
	}

	public void startPushNotification(boolean test) {
		Log.i("Airpush", "push notifications");
	}

	public void startSmartWallAd() {
		Log.i("Airpush", "smart wall ad");
	}
}
