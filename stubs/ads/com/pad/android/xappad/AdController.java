// Stand-in for the LeadBolt ad SDK (not rebuilt): each call logs what it would show, nothing else.
package com.pad.android.xappad;

import android.content.Context;
import android.util.Log;

public class AdController {
	private final String sectionId;

	public AdController(Context context, String sectionId) {
		this.sectionId = sectionId;
	}

	public void loadNotification() {
		Log.i("LeadBolt", "notification ad, section " + sectionId);
	}

	public void loadAd() {
		Log.i("LeadBolt", "interstitial ad, section " + sectionId);
	}
}
