/*
 * Gives layout resource ids under the names other code uses, each copied from R.layout.
 */
package com.obbevel.common;

/**
 * Layout resources of this package used by name.
 */
public final class Layouts {
    /**
     * The name dialog holds the id of the info_dialog layout, not of a layout called dialog.
     */
    public static final int dialog = R.layout.info_dialog;
    public static final int error_dialog = R.layout.error_dialog;
    public static final int name_dialog = R.layout.name_dialog;
    public static final int results_dialog = R.layout.results_dialog;
    public static final int scoreRow = R.layout.score_row;
    public static final int scoresDialog = R.layout.scores_dialog;
    public static final int settings_dialog = R.layout.settings_dialog;
    public static final int stats_dialog = R.layout.stats_dialog;
}
