/*
 * Services a platform gives the shared game code: score display, fonts, checks for optional
 * features, the ad handler, game start, and the Android context.
 */
package com.obbevel.common;

import android.content.Context;
import android.graphics.Typeface;

import com.obbevel.common.ads.AdHandler;

public interface PlatformServices {
	
	void showRecords(String tab, boolean pauseFlag, boolean addRecord);
	Typeface getFont();
	Typeface getDialogFont();
	boolean isVideoOfferSupported();
	boolean isPopupWithStatisticsSupported();
	boolean isRecordPushSupported();
	boolean isHintSupported();
	AdHandler getAdHandler();
	void start(boolean clear);
	Context getContext();
}
