/*
 * A serializable holder for a player's saved progress: total score, high score, saved game count
 * and a no-ads flag, with getters, setters and two constructors. SaveStateWorker builds one from
 * its input data and writes it to Firestore.
 */
package com.obbevel.pentas.util;

import java.io.Serializable;

public class Progress implements Serializable {

    /**
     * These strings equal the input keys SaveStateWorker reads, but the worker uses its own
     * literals, so changing a constant here does not change what it reads.
     */
    public static final String TotalScoreKey = "TotalScore";
    public static final String HighScoreKey = "HighScore";
    public static final String SavedTotalGamesKey = "SavedTotalGames";
    public static final String NoAdsKey = "NoAds";

    private int TotalScore;
    private int HighScore;
    private int SavedTotalGames;
    private boolean NoAds;

    /**
     * The no-argument constructor leaves scores at 0 and NoAds false; Firestore also needs a
     * public no-argument constructor to rebuild the object from a document.
     */
    public Progress() {

    }

    /**
     * Firestore maps objects through public getters, so stored field names follow these getter
     * names rather than the key constants.
     */
    public int getHighScore() {
        return HighScore;
    }

    public boolean getNoAds() {
        return NoAds;
    }

    public int getSavedTotalGames() {
        return SavedTotalGames;
    }

    public int getTotalScore() {
        return TotalScore;
    }

    public void setHighScore(int highScore) {
        HighScore = highScore;
    }

    public void setNoAds(boolean noAds) {
        NoAds = noAds;
    }

    public void setSavedTotalGames(int savedTotalGames) {
        SavedTotalGames = savedTotalGames;
    }

    public void setTotalScore(int totalScore) {
        TotalScore = totalScore;
    }

    /**
     * Sets all four fields at once; SaveStateWorker uses this to build the document it stores.
     */
    public Progress(int totalScore, int highScore, int savedTotalGames, boolean noAds) {
        TotalScore = totalScore;
        HighScore = highScore;
        SavedTotalGames = savedTotalGames;
        NoAds = noAds;
    }
}
