/*
 * Persists settings, counters and scores as key-value entries in a PreferenceStore, building each
 * key from a fixed prefix, sometimes the game name, and a field name. The constructor opens the
 * store, optionally folds scores held under SecureGameProgress's signed keys back into the plain
 * keys, and then raises a static ad flag if hiding applies. Getters supply a default when a key is
 * absent, and counters read, add one and write back. A subclass can override the score accessors
 * to move score storage elsewhere.
 */
package com.obbevel.common.save;

import android.content.Context;

import com.obbevel.common.codec.PreferenceStore;
import com.obbevel.common.codec.UnsignedConverter;
import com.obbevel.common.tracking.ObbevelCBAndTrackActivity;

import java.util.UUID;

/**
 * Game settings and scores in a PreferenceStore. Keys under "obbevel.<gameName>." are per game;
 * "obbevel.game.", "obbevel.score." and "obbevel.device.id" keys are shared by every game.
 */
public class GameProgress {

    /**
     * Created once in the constructor; every accessor and the subclass read and write through it,
     * so it must exist before migration runs.
     */
    protected PreferenceStore prefs;
    /**
     * Inserted between "obbevel." and each per-game field name, so instances with different names
     * keep separate counters but see the same shared keys.
     */
    protected String gameName;

    public GameProgress(Context ctx, String gameName) {
        this(ctx, gameName, true);
    }

    /**
     * prefs and gameName are assigned first because migrateSavedScores and shouldHideAds both read
     * through them. The static flag is only set to true here, never cleared.
     */
    public GameProgress(Context ctx, String gameName, boolean migrate) {
        prefs = new PreferenceStore(ctx);
        this.gameName = gameName;
        if (migrate) {
            migrateSavedScores(ctx, gameName);
        }
        if (shouldHideAds()) {
            ObbevelCBAndTrackActivity.NO_AD_NO_LINKS = true;
        }
    }

    /**
     * The key has no game name, so removing ads in one game applies to every game using the same
     * store.
     */
    private boolean isAdRemoved() {
        return prefs.getBoolean("obbevel.bonus.removead", false);
    }

    private void migrateSavedScores(Context ctx, String gameName) {
        // Passing migrate false means this instance's constructor does no migration of its own; it
        // is only used to read the signed score keys.
        SecureGameProgress oldPrefs = new SecureGameProgress(ctx, gameName, false);

        int oldPrefScore = oldPrefs.getSavedScore();
        int oldPrefScoreTotal = oldPrefs.getTotalSavedScore();

        int curScore = prefs.getInt("obbevel." + gameName + ".savedScore", -1);

        // The signed getSavedScore never returns a negative value, so this branch runs on each
        // migration. A missing plain score (-1) counts as 0. Example: plain 40 and signed 15 store
        // 55, then ".saveds" is removed, so a later run adds 0.
        if (oldPrefScore >= 0) {
            setSavedScore((curScore < 0 ? 0 : curScore) + oldPrefScore);
            prefs.remove("obbevel." + gameName + ".saveds");
        }

        int curScoreTotal = prefs.getInt("obbevel." + gameName + ".total.savedScore", -1);
        // Same merge for the total, reading ".total.savedts" and then removing it.
        if (oldPrefScoreTotal >= 0) {
            setTotalSavedScore((curScoreTotal >= 0 ? curScoreTotal : 0) + oldPrefScoreTotal);
            prefs.remove("obbevel." + gameName + ".total.savedts");
        }
    }

    public void setBonusOpen(boolean bonusOpen) {
        prefs.putBoolean("obbevel." + gameName + ".bonusOpen3", bonusOpen);
    }

    public void setAdRemoved(boolean adRemoved) {
        prefs.putBoolean("obbevel.bonus.removead", adRemoved);
    }

    public void setGamesNum(int num) {
        prefs.putInt("obbevel." + gameName + ".gamesnum", num);
    }

    public void setTotalGlobalSavedScore(int value) {
        prefs.putInt("obbevel." + gameName + ".total.globalSavedScore", value);
    }

    public void setGlobalSavedScore(int value) {
        prefs.putInt("obbevel." + gameName + ".globalSavedScore", value);
    }

    public void setScoreTab(String tab) {
        prefs.putString("obbevel.score.tab", tab);
    }

    /**
     * An absent key counts as 0, so the first call stores 1; the read and the write are separate
     * store calls.
     */
    public void incrementGameStarts() {
        int gs = prefs.getInt("obbevel." + gameName+ ".gamestarts", 0);
        prefs.putInt("obbevel." + gameName+ ".gamestarts", gs + 1);
    }
    public void setSavedScore(int score) {
        prefs.putInt("obbevel." + gameName + ".savedScore", score);
    }

    public int getSavedScore() {
        return prefs.getInt("obbevel." + gameName + ".savedScore", 0);
    }

    public void setVideoOffer(boolean videoOffer) {
        prefs.putBoolean("obbevel.game.videoOffer", videoOffer);
    }

    public boolean isVideoOffer() {
        return prefs.getBoolean("obbevel.game.videoOffer", true);
    }

    public void setSoundEnabled(boolean soundEnabled) {
        prefs.putBoolean("obbevel.game.canSound", soundEnabled);
    }

    public void setVibrate(boolean enabled) {
        prefs.putBoolean("obbevel.game.canVibrate", enabled);
    }

    public void setPushNotif(boolean enabled) {
        prefs.putBoolean("obbevel.game.pushNotif", enabled);
    }

    public void setShowPopup(boolean enabled) {
        prefs.putBoolean("obbevel.game.canShowPopup", enabled);
    }

    public void setShowHint(boolean enabled) {
        prefs.putBoolean("obbevel.game.showHint", enabled);
    }

    public void setCanPlayMusic(boolean enabled) {
        prefs.putBoolean("obbevel.game.canPlayMusic", enabled);
    }

    public boolean isBonusOpen() {
        return prefs.getBoolean("obbevel." + gameName + ".bonusOpen3", false);
    }

    public void setSavedScoreTimed(int savedScoreTimed) {
        prefs.putInt("obbevel." + gameName + ".savedScoreTimed", savedScoreTimed);
    }

    public void setSavedScoreTimed7x7(int savedScoreTimed) {
        prefs.putInt("obbevel." + gameName + ".savedScoreTimed7x7", savedScoreTimed);
    }

    public void incrementGamesNum() {
        int gn = prefs.getInt("obbevel." + gameName + ".gamesnum", 0);
        prefs.putInt("obbevel." + gameName + ".gamesnum", gn + 1);
    }

    /**
     * Goes through getTotalSavedGames, so an override of that getter changes the base being
     * incremented.
     */
    public void incrementTotalSavedGames() {
        int tg = getTotalSavedGames();
        prefs.putInt("obbevel." + gameName + ".total.savedGames", tg + 1);
    }

    public void setTotalSavedGames(int games) {
        prefs.putInt("obbevel." + gameName + ".total.savedGames", games);
    }

    public void setHints(int hints) {
        prefs.putInt("obbevel." + gameName + ".hints", hints);
    }

    public void setSkips(int skips) {
        prefs.putInt("obbevel." + gameName + ".skips", skips);
    }

    public int getGlobalSavedScore() {
        return prefs.getInt("obbevel." + gameName + ".globalSavedScore", 0);
    }

    public int getSavedScoreTimed() {
        return prefs.getInt("obbevel." + gameName + ".savedScoreTimed", 0);
    }

    public int getSavedScoreTimed7x7() {
        return prefs.getInt("obbevel." + gameName + ".savedScoreTimed7x7", 0);
    }

    public int getTotalGlobalSavedScore() {
        return prefs.getInt("obbevel." + gameName + ".total.globalSavedScore", 0);
    }

    public int getTotalSavedGames() {
        return prefs.getInt("obbevel." + gameName + ".total.savedGames", 0);
    }

    public String getScoreTab() {
        // Returns "classic" when no tab has been chosen.
        return prefs.getString("obbevel.score.tab", "classic");
    }

    public int getStartAdShowCount() {
        return prefs.getInt("obbevel." + gameName + ".startadshow", 0);
    }

    /**
     * Sound, vibration, push notifications, popups and music all default to true when never set,
     * while showHint defaults to false.
     */
    public boolean isSoundEnabled() {
        return prefs.getBoolean("obbevel.game.canSound", true);
    }

    public boolean isVibrate() {
        return prefs.getBoolean("obbevel.game.canVibrate", true);
    }

    public boolean isPushNotif() {
        return prefs.getBoolean("obbevel.game.pushNotif", true);
    }


    /**
     * Creates a random UUID only on the first call and stores it under a key without the game
     * name, so later calls and every game return the same id.
     */
    public String getDeviceId() {
        String devid = prefs.getString("obbevel.device.id", null);
        if (devid == null) {
            devid = UUID.randomUUID().toString();
            prefs.putString("obbevel.device.id", devid);
        }
        return devid;
    }

    public boolean isShowPopup() {
        return prefs.getBoolean("obbevel.game.canShowPopup", true);
    }

    public boolean isShowHint() {
        return prefs.getBoolean("obbevel.game.showHint", false);
    }

    public boolean isPlayMusic() {
        return prefs.getBoolean("obbevel.game.canPlayMusic", true);
    }

    public int getHints() {
        // A negative stored value reads as 0 but stays stored; after setHints(-3), getHints()
        // returns 0.
        int val = prefs.getInt("obbevel." + gameName + ".hints", 0);
        if(val<0){
            val=0;
        }
        return val;
    }

    public int getSkips() {
        // Clamps negatives to 0 the same way as getHints.
        int val = prefs.getInt("obbevel." + gameName + ".skips", 0);
        if(val<0){
            val=0;
        }
        return val;
    }

    public void setTotalSavedScore(int score) {
        prefs.putInt("obbevel." + gameName + ".total.savedScore", score);
    }

    public int getTotalSavedScore() {
        return prefs.getInt("obbevel." + gameName + ".total.savedScore", 0);
    }

    // Falls back to the int total when no long total has been stored.
    public long getTotalSavedScoreLong() {
        // A stored long of exactly 0 also triggers the fallback. The fallback reads the plain
        // ".total.savedScore" key directly rather than calling getTotalSavedScore, so
        // SecureGameProgress's override does not apply here.
        long value = prefs.getLong("obbevel." + gameName + ".total.savedScoreLong", 0L);
        return value == 0L ? UnsignedConverter.toUnsignedLong(prefs.getInt("obbevel." + gameName + ".total.savedScore", 0)) : value;
    }

    /**
     * Adds the game-name prefix, unlike getCustomInt. SecureGameProgress stores its "sh" and "sth"
     * signatures through this prefix.
     */
    public String getCustomString(String key, String defaultValue) {
        return prefs.getString("obbevel." + gameName + "." + key, defaultValue);
    }

    public void setString(String key, String value) {
        prefs.putString("obbevel." + gameName + "." + key, value);
    }

    public String getSavedAddon() {
        return prefs.getString("obbevel." + gameName + ".savedAddon", null);
    }
    public void setSavedAddon(String addonstring){
        prefs.putString("obbevel." + gameName + ".savedAddon", addonstring);
    }

    public String getScoreName() {
        return prefs.getString("obbevel.score.name", "");
    }

    public void setScoreName(String name) {
        prefs.putString("obbevel.score.name", name);
    }

    public int getCustomInt(String key, int defaultValue) {
        // Key used as given, with no "obbevel.<gameName>." prefix.
        return prefs.getInt(key, defaultValue);
    }

    public int getSavedPosition() {
        return prefs.getInt("obbevel." + gameName + ".savedPosition", 0);
    }
    /**
     * Uses the key as given, as do getBoolean and setBoolean. Callers must include the prefix to
     * reach the same entry as a named accessor; with gameName "x", setInt("obbevel.x.hints", 5)
     * equals setHints(5).
     */
    public void setInt(String key, int value) {
        prefs.putInt(key, value);
    }
    public boolean getBoolean(String key, boolean value) {
        return prefs.getBoolean(key, value);
    }
    public void setSavedPosition(int savedPosition) {
        prefs.putInt("obbevel." + gameName + ".savedPosition", savedPosition);
    }

    public void setGameOfferImpressions(String impressionNum, int value) {
        // Each distinct impressionNum string is a separate per-game counter, and reads default to
        // 0.
        prefs.putInt("obbevel." + gameName + ".gameOfferImpressionsNumber." + impressionNum, value);
    }

    public int getGameOfferImpressions(String impressionNum) {
        return prefs.getInt("obbevel." + gameName + ".gameOfferImpressionsNumber." + impressionNum, 0);
    }

    public int getGameStarts() {
        return prefs.getInt("obbevel." + gameName + ".gamestarts", 0);
    }

    public void setBoolean(String key, boolean value) {
        prefs.putBoolean(key, value);
    }

    public String getGameName() {
        return gameName;
    }

    public void incrementStartAdShow() {
        // Uses the same read, add one and write pattern as the other counters, on the per-game
        // ".startadshow" key.
        int clicks = prefs.getInt("obbevel." + gameName +".startadshow", 0);
        prefs.putInt("obbevel." + gameName +".startadshow", clicks + 1);
    }

    public int getAdClicks() {
        return prefs.getInt("obbevel." + gameName +".adclicks", 0);
    }

    /**
     * Returns true if the static NO_BANNER flag is set, ads were removed, or ad clicks reach
     * 100000. The result therefore also depends on state outside the store; 99999 clicks alone
     * gives false and 100000 gives true.
     */
    public boolean shouldHideAds() {
        if (ObbevelCBAndTrackActivity.NO_BANNER || isAdRemoved()) {
            return true;
        }
        if (getAdClicks() >= 100000) {
            return true;
        }

        return false;
    }

}
