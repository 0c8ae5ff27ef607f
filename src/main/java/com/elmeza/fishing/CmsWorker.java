/*
 * Fills the top and/or bottom banner slot when its flag is 1 and always creates the Airpush client
 * that the activity keeps in airpush. Each banner's close button hides its slot. The activity then
 * calls postavljanjeInterestial with its running clip count.
 */
package com.elmeza.fishing;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cRDpXgdA.kHmZYqsQ70374.Airpush;
import com.pad.android.xappad.AdController;

/**
 * Ads of the list screen: the banner in the top and/or bottom slot, LeadBolt's interstitial after
 * every second clip, and the Airpush client that the activity uses for the smart wall.
 */
public class CmsWorker {
	Activity activity;
	public Airpush airpush;

	public CmsWorker(Activity activity, RelativeLayout main,
			LinearLayout reklamaGore, LinearLayout reklamaDole, int gore,
			int dole) {
		this.activity = activity;
		airpush = new Airpush(activity.getApplicationContext());
		// Only the value 1 fills a slot; any other value leaves it empty.
		if (gore == 1) {
			postavljanjeReklame(reklamaGore);
		}
		if (dole == 1) {
			postavljanjeReklame(reklamaDole);
		}
	}

	// stavlja baner u slot; zatvaranje sakriva slot
	private void postavljanjeReklame(final LinearLayout slot) {
		// Inflating with slot as parent but attachToRoot false gives the banner the slot's layout
		// params without adding it twice; addView below attaches it once.
		View reklama = activity.getLayoutInflater().inflate(R.layout.reklama,
				slot, false);
		reklama.findViewById(R.id.close).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The whole slot is hidden with GONE, not just the banner, so it no longer
						// takes layout space.
						slot.setVisibility(View.GONE);
					}
				});
		slot.addView(reklama);
	}

	/**
	 * akcija is the running total of clips opened; every second one shows the interstitial.
	 */
	public void postavljanjeInterestial(int akcija) {
		// Counts 1, 3, 5 show nothing and counts 2, 4, 6 each load a fresh AdController
		// interstitial; a count of 0 would also load one.
		if (akcija % 2 == 0) {
			new AdController(activity, activity.getResources().getString(
					R.string.LBInterestial)).loadAd();
		}
	}
}
