/*
 * Maps game element types to drawables and sound types to raw resource ids. Drawables are loaded
 * from the held Context only when first asked for, one per element type, and kept in fields, so
 * later calls for the same type return the same Drawable object. Sound ids are returned directly,
 * without loading anything. The Context must stay usable for as long as drawables may still be
 * requested.
 */
package com.obbevel.pentas;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.obbevel.common.sound.SoundType;
import com.obbevel.common.ui.ElementType;

public class ResourceHandler {
	
	Drawable shadow 	= null;
	Drawable lock 		= null;
	Drawable bonus_0 	= null;
	Drawable bonus_1 	= null;
	Drawable bonus_2 	= null;
	Drawable bonus_3 	= null;
	Drawable bonus_4 	= null;
	Drawable trans 		= null;
	Drawable selection 	= null;
	Drawable ball_0		= null;
	Drawable ball_1		= null;
	Drawable ball_2		= null;
	Drawable ball_3		= null;
	Drawable ball_4		= null;
	Drawable ball_5		= null;
	Drawable ball_6		= null;
	Drawable ball_7		= null;
	Drawable ball_8		= null;
	Drawable ball_9		= null;
	Drawable ball_10	= null;
	Drawable ball_11 	= null;
	Drawable rock 		= null;
	Drawable bomb 		= null;

	/**
	 * Read only when a drawable is not yet cached, so a null context throws in getResource, not in
	 * the constructor.
	 */
	Context context;
	
	
	
	public ResourceHandler(Context context) {
		this.context = context;
	}
	
	
	
	/**
	 * Each case loads its drawable on the first request and returns the cached instance after
	 * that. Every caller drawing the same element type therefore shares one Drawable object and
	 * any state set on it, such as bounds. Any element type without a case reaches the default and
	 * throws IllegalArgumentException.
	 */
	public Drawable getResource(ElementType elementType) {
		switch (elementType) {
		case BALL_0		: if (ball_0	== null) ball_0		= context.getResources().getDrawable(R.drawable.ball_0); 	return ball_0; 	
		case BALL_1		: if (ball_1	== null) ball_1		= context.getResources().getDrawable(R.drawable.marker1); 	return ball_1; 
		case BALL_2		: if (ball_2 	== null) ball_2		= context.getResources().getDrawable(R.drawable.marker2); 	return ball_2; 
		case BALL_3		: if (ball_3 	== null) ball_3		= context.getResources().getDrawable(R.drawable.marker3); 	return ball_3; 
		case BALL_4		: if (ball_4 	== null) ball_4		= context.getResources().getDrawable(R.drawable.marker4); 	return ball_4;
		case BALL_5		: if (ball_5 	== null) ball_5		= context.getResources().getDrawable(R.drawable.marker5); 	return ball_5; 
		case BALL_6		: if (ball_6 	== null) ball_6		= context.getResources().getDrawable(R.drawable.marker6); 	return ball_6; 
		case BALL_7		: if (ball_7 	== null) ball_7		= context.getResources().getDrawable(R.drawable.marker7); 	return ball_7; 
		case BALL_8		: if (ball_8 	== null) ball_8		= context.getResources().getDrawable(R.drawable.marker8); 	return ball_8; 
		case BALL_9		: if (ball_9 	== null) ball_9		= context.getResources().getDrawable(R.drawable.marker9); 	return ball_9; 
		case BALL_10	: if (ball_10 	== null) ball_10	= context.getResources().getDrawable(R.drawable.marker10); 	return ball_10; 
		case BALL_11	: if (ball_11 	== null) ball_11	= context.getResources().getDrawable(R.drawable.marker11); 	return ball_11; 
		case ROCK		: if (rock 		== null) rock 		= context.getResources().getDrawable(R.drawable.rock); 		return rock;
		case SHADOW 	: if (shadow 	== null) shadow 	= context.getResources().getDrawable(R.drawable.shadow); 	return shadow; 
		case BONUS_1 	: if (bonus_1	== null) bonus_1 	= context.getResources().getDrawable(R.drawable.dirup); 	return bonus_1; 	
		// BONUS_2 is the color type Figure5_12 and Figure5_12_1 report, so their cells are drawn
		// with this drawable.
		case BONUS_2 	: if (bonus_2	== null) bonus_2 	= context.getResources().getDrawable(R.drawable.marker12); 	return bonus_2; 	
		case TRANS 		: if (trans 	== null) trans 		= context.getResources().getDrawable(R.drawable.shadow); 	return trans;
		case SELECTION 	: if (selection == null) selection 	= context.getResources().getDrawable(R.drawable.selection); 	return selection;
		default: throw new IllegalArgumentException();
		}
	}
	
	
	
	/**
	 * Returns a raw resource id rather than a loaded sound, so playing it is left to the caller. A
	 * sound type with no case falls out of the switch and gets 0, which Android never assigns as a
	 * resource id.
	 */
	public int getSoundResource(SoundType soundType) {
		switch (soundType) {
		case SOUND_STARTUP:		return R.raw.game_start;
		case SOUND_BLOW_ELEM:	return R.raw.blow;
		case SOUND_APPEAR_NEW:	return R.raw.fall_down;
		case SOUND_GAME_OVER:	return R.raw.gameover;
		case SOUND_WIN:			return R.raw.gameover;
		}
		
		return 0;
	}
}
