/*
 * Handles install-referrer broadcasts. When the referrer contains "gclid", it flags paid traffic
 * in the "common" progress store and reports the campaign to analytics. The intent then goes to
 * the analytics library's CampaignTrackingReceiver, even when the block above fails.
 */
package com.obbevel.common.tracking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.analytics.CampaignTrackingReceiver;
import com.obbevel.common.save.GameProgress;

public class TrafficTracker extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		try
		{
			String referrer = intent.getStringExtra("referrer");
			if (referrer != null && referrer.contains("gclid"))
			{
				GameProgress progress = new GameProgress(context, "common");
				progress.setBoolean("TrafficCPC", true);
				// A receiver can run before any activity has started, so the tracker is
				// initialized here from the broadcast context; init keeps an existing instance.
				EventTracker.init(context);
				try
				{
					// Takes the text between "campaignid=" and the next "&", e.g.
					// "campaignid=123&a=1" gives "123". With no "campaignid=", or no "&" after it,
					// this throws and the raw referrer is sent instead.
					if (!referrer.contains("campaignid="))
						throw new IllegalArgumentException("no campaignid");
					String campaignId = referrer.substring(referrer.indexOf("campaignid=") + "campaignid=".length(),
							referrer.indexOf("&", referrer.indexOf("campaignid=") + "campaignid=".length()));
					EventTracker.getInstance().sendEvent("AdwordsCPC", "InstallCamp", campaignId + "", 0);
					progress.setString("TrafficCamp", campaignId + "");
				}
				catch (Exception e)
				{
					EventTracker.getInstance().sendEvent("AdwordsCPC", "Install", "RefError=" + referrer , 0);
				}
			}
		}
		catch (Exception e)
		{

		}

		new CampaignTrackingReceiver().onReceive(context, intent);
	}
}
