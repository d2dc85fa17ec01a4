/*
 * Gives string resource ids under the names other code uses, each copied from R.string under the
 * same name; the int is only an id, so the text comes from looking it up in the app's resources,
 * which resolve it for the current configuration.
 */
package com.obbevel.common;

/**
 * String resources of this package used by name.
 */
public final class Strings {
    /**
     * Names run in case-insensitive alphabetical order; putting a new entry in its place makes a
     * doubled name easy to spot.
     */
    public static final int best_score = R.string.best_score;
    public static final int bonus_level = R.string.bonus_level;
    public static final int bonus_level_over = R.string.bonus_level_over;
    /**
     * classicTabLabel, duelsTabLabel and totalTabLabel, with duelsDescription and
     * totalDescription, share the classic, duels and total names that ViewIds gives to its tab and
     * list views.
     */
    public static final int classicTabLabel = R.string.classicTabLabel;
    public static final int confirmLabel = R.string.confirmLabel;
    public static final int countMessage = R.string.countMessage;
    public static final int countTitle = R.string.countTitle;
    public static final int duelsDescription = R.string.duelsDescription;
    public static final int duelsTabLabel = R.string.duelsTabLabel;
    public static final int infoHeader = R.string.infoHeader;
    public static final int infoLine1 = R.string.infoLine1;
    public static final int infoLine2 = R.string.infoLine2;
    public static final int infoLine3 = R.string.infoLine3;
    public static final int infoLine4 = R.string.infoLine4;
    public static final int infoTitle = R.string.infoTitle;
    public static final int introMessage = R.string.introMessage;
    public static final int introTitle = R.string.introTitle;
    public static final int loading = R.string.loading;
    public static final int new_record = R.string.new_record;
    public static final int no_bonus = R.string.no_bonus;
    public static final int noRecords = R.string.noRecords;
    public static final int notificationTitle = R.string.notificationTitle;
    public static final int ok = R.string.ok;
    public static final int play_again = R.string.play_again;
    public static final int rankFormat = R.string.rankFormat;
    public static final int rankOverHundredFormat = R.string.rankOverHundredFormat;
    public static final int recordPushFormat = R.string.recordPushFormat;
    public static final int recordsUnavailable = R.string.recordsUnavailable;
    public static final int reminderText = R.string.reminderText;
    /**
     * results_title here is an R.string value and differs from ViewIds.results_title, an R.id
     * value with the same name; passing one where the other is wanted finds the wrong resource or
     * none.
     */
    public static final int results_title = R.string.results_title;
    public static final int score_with_best = R.string.score_with_best;
    public static final int scoresTitle = R.string.scoresTitle;
    public static final int smallFontMessage = R.string.smallFontMessage;
    public static final int submit_score = R.string.submit_score;
    public static final int submitting = R.string.submitting;
    public static final int total_games = R.string.total_games;
    public static final int total_score = R.string.total_score;
    public static final int totalDescription = R.string.totalDescription;
    public static final int totalTabLabel = R.string.totalTabLabel;
}
