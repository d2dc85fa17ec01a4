package com.obbevel.common.tracking;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.obbevel.common.ThemeIds;

import java.util.HashMap;

/**
 * Process-wide singleton: init must run before getInstance, which otherwise throws
 * IllegalStateException.
 */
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
	/**
	 * Only the first call's context is kept; later calls do nothing.
	 */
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
	 * Each tracker is created once per id and cached; synchronized so concurrent callers get the
	 * same tracker.
	 */
	synchronized Tracker getTracker(TrackerId trackerId)
	{
		if (!trackers.containsKey(trackerId))
		{

			GoogleAnalytics analytics = GoogleAnalytics.k(context);
			Tracker tracker;

			if (trackerId == TrackerId.APP_TRACKER)
			{
				tracker = analytics.n(ThemeIds.themeMain);
			}
			else
			{
				tracker = analytics.n(ThemeIds.themeAlt);
			}
			tracker.d(true);
			tracker.g(false);
			tracker.i(true);
			trackers.put(trackerId, tracker);

		}
		return trackers.get(trackerId);
	}
	/**
	 * getLabel and toString both return the text sent with events.
	 */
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
	/**
	 * Goes to the APP_TRACKER tracker, like every send method in this class.
	 */
	public void sendEventWithEnums(EventCategory category, EventAction action, EventLabel label, long value)
	{
		Tracker tracker = getDefaultTracker();
		HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
		builder.d(category.getLabel());
		builder.c(action.getLabel());
		builder.e(label.getLabel());
		builder.f(value);
		tracker.l(builder.a());
	}
	public void sendEvent(String category, String action, String label, long value)
	{
		Tracker tracker = getDefaultTracker();
		HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
		builder.d(category);
		builder.c(action);
		builder.e(label);
		builder.f(value);
		tracker.l(builder.a());
	}
	/**
	 * Unlike the other send methods, no value is set.
	 */
	public void sendMenuClick(String label)
	{
		Tracker tracker = getDefaultTracker();
		tracker.r(null);

		HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
		builder.d(EventCategory.MENU.getLabel());
		builder.c(EventAction.CLICK.getLabel());
		builder.e(label);
		tracker.l(builder.a());
	}
}
