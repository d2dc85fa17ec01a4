/*
 * Wraps Google Analytics trackers behind a process-wide singleton and sends event hits built from
 * enum labels or raw strings. init must be called with a Context before getInstance, which
 * otherwise throws; later init calls keep the first instance and its context. Trackers are made
 * lazily, one per TrackerId, configured once and cached in a map, and every send method uses the
 * app tracker. The three label enums return their text from toString as well as getLabel, so they
 * print as that text.
 */
package com.obbevel.common.tracking;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.obbevel.common.ThemeIds;

import java.util.HashMap;

public class EventTracker
{
	/** Enum used to identify the tracker that needs to be used for tracking.*/
	public enum TrackerId
	{
		APP_TRACKER,
		GLOBAL_TRACKER
	}
	Context context;
	HashMap<TrackerId, Tracker> trackers = new HashMap<>();
	static EventTracker instance;
	private EventTracker(Context context)
	{
		this.context = context;
		// Creates and caches the app tracker during construction, so sends find it already in the
		// map.
		getDefaultTracker();
	}
	public static EventTracker getInstance()
	{
		if (instance == null)
		{
			throw new IllegalStateException("EventTracker not instanciated. Call initInstance from your main activity.");
		}
		return instance;
	}
	public static void init(Context context)
	{
		if (instance == null)
		{
			instance = new EventTracker(context);
		}
	}
	synchronized Tracker getDefaultTracker()
	{
		return getTracker(TrackerId.APP_TRACKER);
	}
	/**
	 * Synchronized so two threads can't both miss the map and configure two trackers for one id.
	 * APP_TRACKER is built from ThemeIds.themeMain and any other id from themeAlt. Each gets
	 * exception reporting and automatic activity tracking on, and advertising ID collection off.
	 */
	synchronized Tracker getTracker(TrackerId trackerId)
	{
		if (!trackers.containsKey(trackerId))
		{

			GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
			Tracker tracker;

			if (trackerId == TrackerId.APP_TRACKER)
			{
				tracker = analytics.newTracker(ThemeIds.themeMain);
			}
			else
			{
				tracker = analytics.newTracker(ThemeIds.themeAlt);
			}
			tracker.enableExceptionReporting(true);
			tracker.enableAdvertisingIdCollection(false);
			tracker.enableAutoActivityTracking(true);
			trackers.put(trackerId, tracker);

		}
		return trackers.get(trackerId);
	}
	public enum EventCategory
	{
		GAMEPLAY("Gameplay"), FEATURE("Feature"), MENU("Menu"), TUTORIAL("Tutorial"), MONETIZATION("Monetization"), PUSH("Push");
		private String label;
		private EventCategory(String label)
		{
			this.label = label;
		}
		public String getLabel()
		{
			return label;
		}
		@Override
		public String toString()
		{
			return label;
		}
	}
	public enum EventAction
	{
		FINISH("Finish"), START("Start"), REFER("Refer"), RATE("Rate"), NOAD("NoAdOffer"), 
		CLICK("Click"), FIRST_FINISH("FirstFinish"), REWARDED_VIDEO("RewardedVideo"), FIRST_START("FirstStart"), OPEN("Open"), SENT("Sent"), 
		UPDATE("Update");
		private String label;
		private EventAction(String label)
		{
			this.label = label;
		}
		public String getLabel()
		{
			return label;
		}
		@Override
		public String toString()
		{
			return label;
		}
	}
	public enum EventLabel
	{
		GAME("Game"), OFFER("Offer"), ACCEPT("Accept"), REJECT("Reject"), DONE("Done"), SHOW("Show"), 
				DENY("Deny"), RECORD("Record"), INFO("Info"), REWARD("Reward");
		private String label;
		private EventLabel(String label)
		{
			this.label = label;
		}
		public String getLabel()
		{
			return label;
		}
		@Override
		public String toString()
		{
			return label;
		}
	}
	public void sendEventWithEnums(EventCategory category, EventAction action, EventLabel label, long value)
	{
		Tracker tracker = getDefaultTracker();
		HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
		builder.setCategory(category.getLabel());
		builder.setAction(action.getLabel());
		builder.setLabel(label.getLabel());
		builder.setValue(value);
		tracker.send(builder.build());
	}
	public void sendEvent(String category, String action, String label, long value)
	{
		Tracker tracker = getDefaultTracker();
		HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
		builder.setCategory(category);
		builder.setAction(action);
		builder.setLabel(label);
		builder.setValue(value);
		tracker.send(builder.build());
	}
	public void sendMenuClick(String label)
	{
		Tracker tracker = getDefaultTracker();
		// Tracker fields persist across hits, so clearing the screen name keeps this click, and
		// later hits on the shared tracker, from carrying the screen last set.
		tracker.setScreenName(null);

		HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
		builder.setCategory(EventCategory.MENU.getLabel());
		builder.setAction(EventAction.CLICK.getLabel());
		builder.setLabel(label);
		tracker.send(builder.build());
	}
}
