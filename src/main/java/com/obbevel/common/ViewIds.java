/*
 * Gives view ids under the names other code uses, each copied from R.id and sorted by name
 * ignoring case; as ints they only find a view when passed to findViewById on a layout that holds
 * that id.
 */
package com.obbevel.common;

/**
 * View ids of this package used by name.
 */
public final class ViewIds {
    public static final int adContainer = R.id.adContainer;
    public static final int adLayout = R.id.adLayout;
    /**
     * classicList and classicTab, duelsList and duelsTab, and totalList and totalTab come in pairs
     * whose names match the tab labels in Strings.
     */
    public static final int classicList = R.id.classicList;
    public static final int classicTab = R.id.classicTab;
    public static final int closeButton = R.id.closeButton;
    /**
     * CORE_LAYOUT_ID holds the id of the stats_layout view, so a lookup by this name finds
     * whatever view carries stats_layout.
     */
    public static final int CORE_LAYOUT_ID = R.id.stats_layout;
    public static final int dialogAdContainer = R.id.dialogAdContainer;
    public static final int dialogButton = R.id.dialogButton;
    public static final int dialogContent = R.id.dialogContent;
    public static final int dialogText = R.id.dialogText;
    public static final int dialogTitle = R.id.dialogTitle;
    public static final int duelsList = R.id.duelsList;
    public static final int duelsTab = R.id.duelsTab;
    public static final int error_layout = R.id.error_layout;
    public static final int error_ok_button = R.id.error_ok_button;
    public static final int error_text = R.id.error_text;
    public static final int error_title = R.id.error_title;
    /**
     * The settings rows come as caption and checkbox pairs for hint, music, popup, push, sound,
     * vibrate and video; only music, sound and vibrate also have a description id, so code that
     * walks every row can't count on one.
     */
    public static final int hint_caption = R.id.hint_caption;
    public static final int hint_checkbox = R.id.hint_checkbox;
    public static final int more_games_button = R.id.more_games_button;
    public static final int music_caption = R.id.music_caption;
    public static final int music_checkbox = R.id.music_checkbox;
    public static final int music_description = R.id.music_description;
    public static final int name_cancel_button = R.id.name_cancel_button;
    public static final int name_field = R.id.name_field;
    public static final int name_layout = R.id.name_layout;
    public static final int name_ok_button = R.id.name_ok_button;
    public static final int name_text = R.id.name_text;
    public static final int name_title = R.id.name_title;
    public static final int popup_caption = R.id.popup_caption;
    public static final int popup_checkbox = R.id.popup_checkbox;
    /**
     * PROGRESS_BAR_ID holds the id of the settings_layout view; the R.id value, not the name,
     * decides which view a lookup finds.
     */
    public static final int PROGRESS_BAR_ID = R.id.settings_layout;
    public static final int push_caption = R.id.push_caption;
    public static final int push_checkbox = R.id.push_checkbox;
    public static final int reBoarder = R.id.reBoarder;
    public static final int results_button = R.id.results_button;
    public static final int results_submit_button = R.id.results_submit_button;
    public static final int results_text = R.id.results_text;
    /**
     * results_title here is an R.id value and differs from Strings.results_title, an R.string
     * value with the same name; passing one where the other is wanted finds the wrong resource or
     * none.
     */
    public static final int results_title = R.id.results_title;
    public static final int scoresPanel = R.id.scoresPanel;
    public static final int scoreText = R.id.scoreText;
    public static final int settings_back_button = R.id.settings_back_button;
    public static final int settings_title = R.id.settings_title;
    public static final int sound_caption = R.id.sound_caption;
    public static final int sound_checkbox = R.id.sound_checkbox;
    public static final int sound_description = R.id.sound_description;
    public static final int stats_base = R.id.stats_base;
    public static final int stats_ok_button = R.id.stats_ok_button;
    public static final int stats_submit_button = R.id.stats_submit_button;
    public static final int stats_table = R.id.stats_table;
    public static final int stats_title = R.id.stats_title;
    public static final int tabHost = R.id.tabHost;
    public static final int title = R.id.title;
    public static final int titleBar = R.id.titleBar;
    public static final int totalList = R.id.totalList;
    public static final int totalTab = R.id.totalTab;
    public static final int usernameText = R.id.usernameText;
    public static final int vibrate_caption = R.id.vibrate_caption;
    public static final int vibrate_checkbox = R.id.vibrate_checkbox;
    public static final int vibrate_description = R.id.vibrate_description;
    public static final int video_caption = R.id.video_caption;
    public static final int video_checkbox = R.id.video_checkbox;
}
