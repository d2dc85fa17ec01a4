// Stand-in for Play Games: where its popups would show (no popup is ever shown here).
package com.google.android.gms.games;

import android.view.View;

public class GamesClient {
    private View popupView;
    private int popupGravity;

    GamesClient() {
    }

    public void setViewForPopups(View view) {
        popupView = view;
    }

    public void setGravityForPopups(int gravity) {
        popupGravity = gravity;
    }
}
