/*
 * Adds the shared game options menu: seven items in group 0 with ids 300 to 306, each with a stock
 * platform icon and a label from this module's strings. Handlers should match on these ids,
 * because display order differs from id order.
 */
package com.obbevel.common.menu;

import android.view.Menu;

import com.obbevel.common.R;

public class CommonMenu {
    public static final int MENU_NEW_GAME = 300;
    public static final int MENU_HIGHSCORES = 301;
    public static final int MENU_GLOBAL_SCORES = 302;
    public static final int MENU_SETTINGS = 303;
    public static final int MENU_HELP = 304;
    public static final int MENU_ABOUT = 305;
    public static final int MENU_QUIT = 306;

    /**
     * Adds items on each call, so calling it twice on one Menu creates duplicates.
     */
    public static void buildGameMenu(Menu menu) {
        menu.add(0, MENU_NEW_GAME, 0, R.string.menu_new).setIcon(
                android.R.drawable.ic_menu_add);
        menu.add(0, MENU_HIGHSCORES, 1, R.string.menu_highscores).setIcon(
                android.R.drawable.ic_menu_gallery);
        menu.add(0, MENU_GLOBAL_SCORES, 2, R.string.menu_global_scores)
                .setIcon(android.R.drawable.ic_menu_mapmode);
        // Order 3 puts help ahead of settings at order 4, the reverse of their ids 304 and 303.
        menu.add(0, MENU_HELP, 3, R.string.menu_help).setIcon(
                android.R.drawable.ic_menu_help);
        menu.add(0, MENU_SETTINGS, 4, R.string.menu_settings).setIcon(
                android.R.drawable.ic_menu_preferences);
        menu.add(0, MENU_ABOUT, 5, R.string.menu_about).setIcon(
                android.R.drawable.ic_menu_info_details);
        menu.add(0, MENU_QUIT, 6, R.string.menu_exit).setIcon(
                android.R.drawable.ic_menu_close_clear_cancel);
    }
}
