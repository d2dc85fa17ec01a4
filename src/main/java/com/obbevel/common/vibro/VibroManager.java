/*
 * Keeps a single shared instance that vibrates the device for a given time, but only when the
 * ringer is not silent and the stored vibration preference allows it.
 */
package com.obbevel.common.vibro;

import android.content.Context;
import android.media.AudioManager;
import android.os.Vibrator;
import android.preference.PreferenceManager;

import com.obbevel.common.IGameHandler;

public class VibroManager {

	private static final VibroManager INSTANCE = new VibroManager();
	
	/**
	 * Default vibration length in milliseconds, used by vibrate().
	 */
	private static final int VIBRO_COMMON_LENGTH = 40;
	private IGameHandler handler;
	
	private Vibrator vibro;
	AudioManager mgr;
	
	private VibroManager() {
	}
	
	public static VibroManager getInstance() {
		return INSTANCE;
	}
	
	public final void vibrate() {
		vibrate(VIBRO_COMMON_LENGTH);
	}
	
	public final void vibrate(int len) {
		if (getVibroOn()) {
			vibro.vibrate(len);
		}
	}
	
	public boolean getVibroOn() {
	    return mgr.getRingerMode() != AudioManager.RINGER_MODE_SILENT
	    	&& PreferenceManager.getDefaultSharedPreferences(handler.getContext()).getBoolean("obbevel.game.canVibro", true);
	}
	
	/**
	 * Must run before any vibrate or getVibroOn call; until then handler, mgr and vibro are null
	 * and those calls throw NullPointerException.
	 */
	public void init(IGameHandler handler) {
		this.handler = handler;
		mgr = (AudioManager)handler.getContext().getSystemService(Context.AUDIO_SERVICE);
		vibro = (Vibrator)handler.getContext().getSystemService(Context.VIBRATOR_SERVICE);
	}
}
