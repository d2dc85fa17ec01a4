/*
 * Gives drawable resource ids under the names other code uses, each copied from R.drawable.
 */
package com.obbevel.common;

/**
 * Drawable resources of this package used by name.
 */
public final class DrawableIds {
    public static final int button_background = R.drawable.button_background;
    /**
     * dialogTitleBackground, title_background and titleBackground all hold the same
     * title_background id, so changing that one image changes all three.
     */
    public static final int dialogTitleBackground = R.drawable.title_background;
    public static final int menuButton = R.drawable.menu_button;
    public static final int name_field_background = R.drawable.name_field_background;
    public static final int notificationIcon = R.drawable.notification_icon;
    public static final int rankBackground = R.drawable.rank_background;
    public static final int scoreBackground = R.drawable.score_background;
    public static final int title_background = R.drawable.title_background;
    public static final int titleBackground = R.drawable.title_background;
}
