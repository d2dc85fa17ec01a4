/*
 * Plays the game's five sounds through one SoundPool owned by the single shared instance. init
 * stores the handler, gets the AudioManager and loads the samples, and must come first, since
 * getSoundOn reads both. At most one looped stream is tracked, with -1 meaning none:
 * playLoopedSound starts or resumes it, pauseLoopedSound pauses it, and playSound and
 * stopLoopedSound end it. The play, pause and stop methods return at once while sound is off.
 */
package com.obbevel.common.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.preference.PreferenceManager;

import com.obbevel.common.IGameHandler;

public class SoundManager
{
   /**
    * Sizes soundIds to hold one pool id per SOUND_ constant, 0 to 4.
    */
   private static final int NUM_SOUNDS = 5;

   public static final int SOUND_STARTUP = 0;
   public static final int SOUND_BLOW_ELEM = 1;
   public static final int SOUND_APPEAR_NEW = 2;
   public static final int SOUND_WIN = 3;
   public static final int SOUND_GAME_OVER = 4;

   private static final SoundManager INSTANCE = new SoundManager();

   private IGameHandler handler;
   AudioManager mgr;
   private SoundPool soundPool;
   private int[] soundIds;
   /**
    * Stream id of the current looped sound, or -1 when none is playing or paused.
    */
   private int loopedStreamId = -1;

   private SoundManager()
   {
   }

   /**
    * Stops any looped sound first, so a one-shot never plays over the loop; the pool is kept, so
    * its samples stay loaded. The volume is the music stream's level as a fraction, e.g. 7 of 15
    * gives about 0.47.
    */
   public final void playSound(int sound)
   {
      if (getSoundOn() == false)
         return;

      if (loopedStreamId != -1)
      {
         soundPool.stop(loopedStreamId);
         loopedStreamId = -1;
      }

      float streamVolumeCurrent = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
      float streamVolumeMax = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
      float volume = streamVolumeCurrent / streamVolumeMax;

      soundPool.play(soundIds[sound], volume, volume, 1, 0, 1.0f);
   }

   /**
    * Starts the sound looping forever (loop count -1) when no loop is tracked. Otherwise it
    * resumes the tracked stream, whatever sound was asked for, so a paused loop continues instead
    * of a second one starting.
    */
   public void playLoopedSound(int sound)
   {
      if (getSoundOn() == false)
         return;
      
      if (loopedStreamId == -1)
      {
         float streamVolumeCurrent = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
         float streamVolumeMax = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
         float volume = streamVolumeCurrent / streamVolumeMax;

         loopedStreamId = soundPool.play(soundIds[sound], volume, volume, 1, -1, 1);
      }
      else
      {
         soundPool.resume(loopedStreamId);
      }
   }
   
   /**
    * Only pauses: the stream id is kept, so a later playLoopedSound resumes it.
    */
   public void pauseLoopedSound()
   {
      if (getSoundOn() == false)
         return;
      
      if (loopedStreamId != -1)
      {
         soundPool.pause(loopedStreamId);
      }
   }

   public void stopLoopedSound()
   {
      if (getSoundOn() == false)
         return;
      
      if (loopedStreamId != -1)
      {
         soundPool.stop(loopedStreamId);
         loopedStreamId = -1;
         // Releases the pool, then builds a new one and reloads all five sounds.
         soundPool.release();
         initSoundPool();
      }
   }

   public final void cleanUp()
   {
      soundIds = null;
      soundPool.release();
      soundPool = null;
   }

   /**
    * Sound plays only when the ringer is in normal mode and the canSound preference is true. A
    * missing preference counts as true.
    */
   public boolean getSoundOn()
   {
      return mgr.getRingerMode() == AudioManager.RINGER_MODE_NORMAL && PreferenceManager.getDefaultSharedPreferences(
            handler.getContext()).getBoolean("obbevel.game.canSound", true);
   }

   public void init(IGameHandler handler)
   {
      this.handler = handler;
      mgr = (AudioManager) handler.getContext().getSystemService(Context.AUDIO_SERVICE);
      initSoundPool();
   }

   public void initSoundPool()
   {
      // The pool allows up to four streams at once and plays on the music stream.
      soundPool = new SoundPool(NUM_SOUNDS - 1, AudioManager.STREAM_MUSIC, 0);

      soundIds = new int[NUM_SOUNDS];
      soundIds[SOUND_STARTUP] = soundPool.load(handler.getContext(), handler.getSoundResource(SoundType.SOUND_STARTUP), 1);
      soundIds[SOUND_BLOW_ELEM] = soundPool.load(handler.getContext(), handler.getSoundResource(SoundType.SOUND_BLOW_ELEM), 1);
      soundIds[SOUND_APPEAR_NEW] = soundPool.load(handler.getContext(), handler.getSoundResource(SoundType.SOUND_APPEAR_NEW), 1);
      soundIds[SOUND_WIN] = soundPool.load(handler.getContext(), handler.getSoundResource(SoundType.SOUND_WIN), 1);
      soundIds[SOUND_GAME_OVER] = soundPool.load(handler.getContext(), handler.getSoundResource(SoundType.SOUND_GAME_OVER), 1);
   }

   public static SoundManager getInstance()
   {
      return INSTANCE;
   }
}
