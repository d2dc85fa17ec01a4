/*
 * Sound kinds; each ordinal is the index SoundPlayer loads and plays that sound under.
 */
package com.obbevel.common.sound;

public enum SoundType
{
	SOUND_STARTUP, SOUND_BLOW_ELEM, SOUND_APPEAR_NEW, SOUND_WIN, SOUND_GAME_OVER, 
	
	SOUND_BALOON_SWASH, SOUND_BALOON_POPUP,SOUND_EAT_DOT,SOUND_EAT_CHARACTER, SOUND_GO, SOUND_GO3, 
	
	SOUND_CLICK, SOUND_EAT_ALL

};
