/*
 * Shows a full-screen tab screen with a single tab tagged "classic". The tab's content is a
 * ScoreListView for the "pentas" game, built on demand through createTabContent.
 */
package com.obbevel.pentas;

import android.app.TabActivity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TabHost;

import com.obbevel.common.saves.SavesHandler;
import com.obbevel.common.score.ScoreListView;

public class ScoresTab extends TabActivity implements TabHost.TabContentFactory {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        TabHost tabHost = getTabHost();
        TabHost.TabSpec spec;

        spec = tabHost.newTabSpec("classic");
        spec.setIndicator(getResources().getString(R.string.top_ten)).setContent(this);
        tabHost.addTab(spec);
        // Sets the single tab indicator to 30 pixels high; index 0 exists only because exactly one
        // tab was added above.
        tabHost.getTabWidget().getChildAt(0).getLayoutParams().height = 30;
    }

    @Override
    public View createTabContent(String tag) {
        // TabHost calls this with the tab's tag, here "classic", which is passed on to
        // ScoreListView along with this device's id.
        SavesHandler savesHandler = new SavesHandler(this, "pentas");
        return new ScoreListView(this, "pentas", tag, savesHandler.getDeviceId(),
                getResources().getString(R.string.level_desc));
    }
}
