/*
 * Plays one looping background track through a single shared MediaPlayer, gated on the music
 * stream volume, the ringer mode and two stored preferences. init must run first: it records the
 * host and resource and fetches the AudioManager, and until then isMusicEnabled is false, so
 * nothing plays. start, resume and play create the player on demand. pause keeps the player for a
 * later start, while stop and release free it. pauseIfSilent and resumeIfSilent follow the
 * device's music volume, stopping at zero and restarting above it.
 */
package com.obbevel.common.sound;

import android.content.Context;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;

import com.obbevel.common.GameBoard;

public class MusicPlayer
{
	private static final MusicPlayer instance = new MusicPlayer();
	private GameBoard host;
	static private MediaPlayer player;
	/**
	 * -1 means no track has been chosen; start returns and play does nothing while it holds.
	 */
	int resourceId = -1;
	AudioManager audioManager;
	private MusicPlayer()
	{

	}
	public static MusicPlayer getInstance()
	{
		return instance;
	}
	public boolean isMusicEnabled()
	{
		if (audioManager == null)
		{
			return false;
		}
		if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0)
		{
			return false;
		}
		// audioManager is only set by init, which also sets host, so host is usable here. The
		// "obbevel.game.canPlayMusic" preference defaults to on.
		return audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL && getVolume() > 0
				&& PreferenceManager.getDefaultSharedPreferences(host.getContext()).getBoolean("obbevel.game.canPlayMusic",
						true);
	}
	public boolean isRingerNormal()
	{
		if (audioManager == null)
		{
			return false;
		}
		return audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
	}
	/**
	 * Stored percentage, default 20; play turns it into a MediaPlayer gain, so 20 gives 0.2f per
	 * channel, and 0 makes isMusicEnabled false. It reads host, so init must have run.
	 */
	public int getVolume()
	{
		return PreferenceManager.getDefaultSharedPreferences(host.getContext()).getInt("obbevel.game.canMusic", 20);
	}
	public void init(GameBoard host, int resourceId)
	{
		this.host = host;
		this.resourceId = resourceId;
		audioManager = (AudioManager) host.getContext().getSystemService(Context.AUDIO_SERVICE);
	}
	public void pause()
	{
		if (player != null && player.isPlaying())
		{
			player.pause();
		}
	}
	/**
	 * A player that is not playing, even a paused one, is replaced by a new one built from
	 * resourceId, so the track starts over from its beginning.
	 */
	public void play()
	{
		if (isMusicEnabled())
		{
			if (audioManager != null)
			{
				if (player != null && player.isPlaying())
					return;
			}
		}
		if (resourceId != -1)
		{
			if (isMusicEnabled())
			{
				if (host != null)
				{
					if (player != null && player.isPlaying())
					{
						player.start();
					}
					else
					{
						try
						{
							// A paused player is let go before its successor is made. create returns
							// null if the resource can't be prepared; then nothing plays and player
							// stays null.
							if (player != null)
							{
								player.release();
								player = null;
							}
							player = MediaPlayer.create(host.getContext(), resourceId);
							if (player != null)
							{
								player.setLooping(true);
								player.setVolume(getVolume() / 100f, getVolume() / 100f);
								player.start();
							}
						}
						catch (Resources.NotFoundException e)
						{

						}
					}
				}
			}
		}
	}
	public void playResource(int resourceId)
	{
		try
		{
			this.resourceId = resourceId;
			play();
		}
		catch (Resources.NotFoundException e)
		{
			e.printStackTrace();
		}
	}
	public void pauseIfSilent()
	{
		if (audioManager == null)
		{
			return;
		}
		// Only a playing player is touched. A muted stream then stops and frees it rather than
		// pausing it, so resumeIfSilent later builds a new one.
		if (player != null && player.isPlaying())
		{

		}
		else
		{
			return;
		}
		if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0)
		{
			stop();
		}
	}
	public void resumeIfSilent(GameBoard host, int resourceId)
	{
		if (audioManager == null)
		{
			return;
		}
		if (player != null&& player.isPlaying())
		{
			return;
		}
		if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) > 0)
		{
			try
			{
				playResource(resourceId);
			}
			catch (Exception e)
			{
			}
		}
	}
	public void release()
	{
		stop();
	}
	public void resume(GameBoard host)
	{
		start(host, resourceId);
	}
	/**
	 * An existing player resumes where it paused; only a missing one is built through
	 * playResource. init runs only while audioManager is null, so later host arguments don't
	 * replace the stored host.
	 */
	public void start(GameBoard host, int resourceId)
	{
		if (resourceId == -1)
		{
			return;
		}
		if (audioManager == null)
		{
			init(host, resourceId);
		}
		if (isMusicEnabled())
		{
			if (player == null)
			{
				playResource(resourceId);
			}
			else
			{
				if (player != null)
				{
					player.start();
				}
			}
		}
	}
	/**
	 * The player is released and cleared as well as stopped, so the next play creates a new one.
	 */
	public void stop()
	{
		try
		{
			if (player != null)
			{
				player.stop();
				player.release();
				player = null;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			player.release();
			player = null;
		}
	}
}
