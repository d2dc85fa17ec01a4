// Stand-in for Google Analytics: the install referrer receiver, which only logs the referrer.
package com.google.android.gms.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class CampaignTrackingReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("Analytics", "campaign referrer " + (intent == null ? null : intent.getStringExtra("referrer")));
    }
}
