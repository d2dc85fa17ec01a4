/*
 * Stores game progress and settings in preferences through PreferenceUtil, with one getter and
 * setter pair per value. Most keys are "obbevel." plus gameName plus a suffix, so each game keeps
 * its own scores, unlocks and ad clicks. The device id, score name, score tab, vibrate flag and
 * bonus 5 use fixed keys that every game shares. Each read passes its own default for an absent
 * key, so nothing needs setting up first.
 */
package com.obbevel.common.saves;

import android.content.Context;

import com.obbevel.common.util.PreferenceUtil;

import java.util.UUID;

/**
 * Handler to save all game progress
 *
 */
public class SavesHandler {
	/**
	 * Number of ad clicks from which isAdRemoved reports true.
	 */
	public final static int AD_REMOVE_CLICKS_COUNT = 5;
	
	PreferenceUtil util;
	String gameName;
	
	public SavesHandler(Context context, String gameName){
		util = new PreferenceUtil(context);
		this.gameName=gameName;
	}
	
	public String getDeviceId(){
		// Created lazily: the first call stores a random UUID, and later calls return that stored
		// string.
		String deviceID = util.getStringPreference("obbevel.device.id", null);
		if(deviceID==null){
		 deviceID = UUID.randomUUID().toString();
			util.updatePreference("obbevel.device.id", deviceID);
		}
		return deviceID;
	}

	public int getSavedScore(){
		return util.getIntPreference("obbevel."+gameName+".savedScore", 0);
	}
	public void setSavedScore(int savedScore){
		util.updatePreference("obbevel."+gameName+".savedScore", savedScore);
	}

	/**
	 * Null until a classic record has stored an addon.
	 */
	public String getSavedAddon(){
		return util.getStringPreference("obbevel."+gameName+".savedAddon", null);
	}
	public void setSavedAddon(String savedAddon){
		util.updatePreference("obbevel."+gameName+".savedAddon", savedAddon);
	}

	/**
	 * Defaults to 0; RecordHandler stores -1 to mean the best score is unsubmitted, or the
	 * submitted score on success.
	 */
	public int getGlobalSavedScore(){
		return util.getIntPreference("obbevel."+gameName+".globalSavedScore", 0);
	}
	public void setGlobalSavedScore(int savedScore){
		util.updatePreference("obbevel."+gameName+".globalSavedScore", savedScore);
	}
	
	public int getSavedScoreTimed(){
		return util.getIntPreference("obbevel."+gameName+".savedScoreTimed", 0);
	}
	public void setSavedScoreTimed(int savedScoreTimed){
		util.updatePreference("obbevel."+gameName+".savedScoreTimed", savedScoreTimed);
	}
	
	public int getSavedScoreTimed7x7(){
		return util.getIntPreference("obbevel."+gameName+".savedScoreTimed7x7", 0);
	}
	public void setSavedScoreTimed7x7(int savedScoreTimed7x7){
		util.updatePreference("obbevel."+gameName+".savedScoreTimed7x7", savedScoreTimed7x7);
	}
	public int getSavedScoreTimed8x8(){
		return util.getIntPreference("obbevel."+gameName+".savedScoreTimed8x8", 0);
	}
	public void setSavedScoreTimed8x8(int savedScoreTimed8x8){
		util.updatePreference("obbevel."+gameName+".savedScoreTimed8x8", savedScoreTimed8x8);
	}
	
	public boolean getTimed7x7Opened(){
		return util.getBooleanPreference("obbevel."+gameName+".timed7x7Opened", false);
	}
	public void setTimed7x7Opened(boolean timed7x7Opened){
		util.updatePreference("obbevel."+gameName+".timed7x7Opened", timed7x7Opened);
	}
	public boolean getTimed8x8Opened(){
		return util.getBooleanPreference("obbevel."+gameName+".timed8x8Opened", false);
	}
	public void setTimed8x8Opened(boolean timed8x8Opened){
		util.updatePreference("obbevel."+gameName+".timed8x8Opened", timed8x8Opened);
	}
	
	
	/**
	 * Shared by all games; the empty default is what the name field shows before any submit.
	 */
	public String getSavedNameForScore(){
		return util.getStringPreference("obbevel.score.name", "");
	}
	
	public boolean isBonusOpen0(){
		return util.getBooleanPreference("obbevel."+gameName+".bonusOpen0", false);
	}
	public void setBonusOpen0(boolean bonusOpen0){
		util.updatePreference("obbevel."+gameName+".bonusOpen0",bonusOpen0);
	}
	public boolean isBonusOpen1(){
		return util.getBooleanPreference("obbevel."+gameName+".bonusOpen1", false);
	}
	public void setBonusOpen1(boolean bonusOpen1){
		util.updatePreference("obbevel."+gameName+".bonusOpen1",bonusOpen1);
	}	
	public boolean isBonusOpen2(){
		return util.getBooleanPreference("obbevel."+gameName+".bonusOpen2", false);
	}
	public void setBonusOpen2(boolean bonusOpen2){
		util.updatePreference("obbevel."+gameName+".bonusOpen2",bonusOpen2);
	}
	
	public boolean isBonusOpen3(){
		return util.getBooleanPreference("obbevel."+gameName+".bonusOpen3", false);
	}
	public void setBonusOpen3(boolean bonusOpen3){
		util.updatePreference("obbevel."+gameName+".bonusOpen3",bonusOpen3);
	}
	
	public boolean isBonusOpen4(){
		return util.getBooleanPreference("obbevel."+gameName+".bonusOpen4", false);
	}
	public void setBonusOpen4(boolean bonusOpen4){
		util.updatePreference("obbevel."+gameName+".bonusOpen4",bonusOpen4);
	}
	
	/**
	 * Unlike bonuses 0 to 4, the key is fixed rather than built from gameName, so every game reads
	 * and writes the same flag.
	 */
	public boolean isBonusOpen5(){
		return util.getBooleanPreference("obbevel.tap2match.bonusOpen5", false);
	}
	public void setBonusOpen5(boolean bonusOpen5){
		util.updatePreference("obbevel.tap2match.bonusOpen5",bonusOpen5);
	}
	
	
	public void setSavedNameForScore(String name){
		util.updatePreference("obbevel.score.name", name);		
	}
	public void setScoreTab(String gameType){
		util.updatePreference("obbevel.score.tab", gameType);		
	}
	public String getScoreTab(){
		return util.getStringPreference("obbevel.score.tab", "classic");		
	}
	/**
	 * Defaults to true; no setter here writes this key.
	 */
	public boolean canVibrate() {
		return util.getBooleanPreference("obbevel.game.canVibrate", true);
	}	
	
	/**
	 * Reads, adds one and writes back, so each call raises the stored count by one from whatever
	 * is saved.
	 */
	public void addAdClick() {
		int clicks=getAdClicks();
		util.updatePreference("obbevel."+gameName+".adclicks", clicks+1);
	}	

	public int getAdClicks() {
		return util.getIntPreference("obbevel."+gameName+".adclicks", 0);
	}	

	public boolean isAdRemoved() {
		return getAdClicks() >= AD_REMOVE_CLICKS_COUNT;
	}	
	
	/**
	 * Goes negative once clicks pass the threshold: 7 clicks give 5 - 7 = -2, while isAdRemoved is
	 * already true from 5 clicks.
	 */
	public int getRemainingAdClicks() {
		return AD_REMOVE_CLICKS_COUNT - getAdClicks();
	}	
}
