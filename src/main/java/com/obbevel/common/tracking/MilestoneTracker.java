/*
 * Sends two fixed gameplay and monetization events through EventTracker, which must already be
 * initialized. The first-finish event is guarded by a flag kept in the given GameProgress store.
 */
package com.obbevel.common.tracking;

import com.obbevel.common.save.GameProgress;

public class MilestoneTracker {

	private static String firstFinishKey = "gameFirstFinish";

	public MilestoneTracker() {
	}

	public static void trackFirstFinish(GameProgress gameProgress) {
		// A null progress sends nothing; the flag is written only after the event has been sent.
		if (gameProgress != null && !gameProgress.getBoolean(firstFinishKey, false)) {
			EventTracker.getInstance().sendEventWithEnums(EventTracker.EventCategory.GAMEPLAY,
					EventTracker.EventAction.FIRST_FINISH, EventTracker.EventLabel.DONE, 0);
			gameProgress.setBoolean(firstFinishKey, true);
		}
	}

	public static void trackRewardedVideo() {
		EventTracker.getInstance().sendEventWithEnums(EventTracker.EventCategory.MONETIZATION,
				EventTracker.EventAction.REWARDED_VIDEO, EventTracker.EventLabel.SHOW, 0);
	}
}
