/*
 * Plays short effects from a SoundPool loaded with one sample per SoundType the host gives a
 * resource for. init, or ensureInit when the pool or AudioManager is missing, stops the last
 * stream, drops any earlier pool and loads afresh; release frees the pool. playSound scales each
 * effect by the current music stream volume. It keeps the stream it starts so init and release can
 * stop it, which ends a looping sound.
 */
package com.obbevel.common.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.preference.PreferenceManager;

import com.obbevel.common.GameBoard;

public class SoundPlayer
{
	private static final SoundPlayer instance = new SoundPlayer();
	private GameBoard host;
	private int soundIds[];
	private SoundPool soundPool;
	AudioManager audioManager;
	int lastStreamId = -1;

	private SoundPlayer()
	{

	}
	public static SoundPlayer getInstance()
	{
		return instance;
	}
	public boolean isSoundEnabled()
	{
		if (audioManager == null || soundPool == null)
		{
			return false;
		}
		if (soundIds == null)
		{
			return false;
		}
		// Unlike music, effects are not turned off by a zero stream volume here; playSound then
		// plays them at gain 0.
		return audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL
				&& PreferenceManager.getDefaultSharedPreferences(host.getContext()).getBoolean("obbevel.game.canSound", true);
	}
	public boolean isRingerNormal()
	{
		if (audioManager == null || soundPool == null)
		{
			return false;
		}
		if (soundIds == null)
		{
			return false;
		}
		return audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
	}
	public void init(GameBoard host)
	{
		if (soundPool != null)
		{
			if (lastStreamId != -1)
			{
				soundPool.stop(lastStreamId);
			}
			soundPool.release();
			soundPool = null;
		}
		this.host = host;
		audioManager = (AudioManager) host.getContext().getSystemService(Context.AUDIO_SERVICE);
		loadSounds();
	}
	public void loadSounds()
	{
		try
		{
			// The Builder exists from API 21; older devices use the constructor with two streams
			// on the music stream.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			{
				soundPool = new SoundPool.Builder().setMaxStreams(4).build();
			}
			else
			{
				soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
			}
			soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener()
			{

				@Override
				public void onLoadComplete(SoundPool pool, int sampleId, int status)
				{

				}
			});
			soundIds = new int[SoundType.values().length];
			// index follows the SoundType ordinal; sounds without a resource keep id 0
			int i = 0;
			for (SoundType sound : SoundType.values())
			{
				if (host.getSoundResource(sound) != 0)
				{
					try
					{
						soundIds[i] = soundPool.load(host.getContext(), host.getSoundResource(sound), 1);
					}
					catch (Exception e)
					{

					}
				}
				i++;
			}
		}
		catch (Exception e)
		{

		}
	}
	public final void play(int soundType)
	{
		playSound(soundType, false);
	}
	/**
	 * soundType is a SoundType ordinal. The gain is the music stream's fraction of its maximum,
	 * e.g. 5 of 15 gives about 0.33 on both channels. Failures, such as an index past the array,
	 * are swallowed, so a bad call plays nothing.
	 */
	public final void playSound(int soundType, boolean nonStop)
	{
		if (isSoundEnabled())
		{
			try
			{
				float fCurrentVolume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
						/ audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

				// A non-stop sound loops until release or init stops it.
				lastStreamId = soundPool.play(soundIds[soundType], fCurrentVolume, fCurrentVolume,
						1, ((!nonStop) ? 0 : -1), 1.0f);
			}
			catch (Exception e)
			{

			}
		}
	}
	public void ensureInit(GameBoard board)
	{
		if(board!=null&&(soundPool==null||audioManager==null))
		{
			init(board);
		}
	}
	public void release()
	{
		if (soundPool != null)
		{
			try
			{
				if (lastStreamId != -1)
				{
					soundPool.stop(lastStreamId);
				}
				soundPool.release();
				soundPool = null;
			}
			catch (Exception e)
			{

			}
			soundPool = null;
		}
	}
	public void setSystemMuted(boolean isMuted)
	{
		try
		{
			if (audioManager != null)
			{
				// Flag 0 changes the system stream without showing the volume panel; a
				// SecurityException leaves the volume as it was.
				audioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, isMuted ? 0 : 10, 0);
			}
		}
		catch (SecurityException e)
		{
		}
	}
}
