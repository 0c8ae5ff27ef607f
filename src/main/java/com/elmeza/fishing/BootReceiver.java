/*
 * On each broadcast it receives, builds two ad SDK clients from the application context and starts
 * notification loading on each; it keeps no state between calls.
 */
package com.elmeza.fishing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cRDpXgdA.kHmZYqsQ70374.Airpush;
import com.pad.android.xappad.AdController;

public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // LeadBolt
        AdController controlerNot = new AdController(context.getApplicationContext(), context.getApplicationContext()
                .getResources().getString(R.string.LBnotification));
        // The notification key passed to this controller comes from the LBnotification string
        // resource.
        controlerNot.loadNotification();
        // Airpush Notification Run
        Airpush airpush = new Airpush(context.getApplicationContext());
        airpush.startPushNotification(false);

    }

}
