/*
 * Shows a full-screen tab activity with a single tab, labelled with the top_ten string, whose body
 * comes from createTabContent. That method reads the game name and handler from DataProvider, so
 * initInstance must have run before this activity opens. It builds a SavesHandler on the handler's
 * context to get the device id, then passes the name, the tab tag and that id to a ScoreListView.
 */
package com.obbevel.common.activity.base;

import android.app.TabActivity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TabHost;

import com.obbevel.common.R;
import com.obbevel.common.activity.DataProvider;
import com.obbevel.common.saves.SavesHandler;
import com.obbevel.common.score.ScoreListView;

public class SingleScoresTab extends TabActivity implements TabHost.TabContentFactory {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        TabHost tabHost = getTabHost();
        tabHost.addTab(tabHost.newTabSpec("classic").setIndicator(
                getResources().getString(R.string.top_ten)).setContent(this));

        // Layout heights are in pixels, so this indicator is 30 px tall whatever the screen
        // density.
        tabHost.getTabWidget().getChildAt(0).getLayoutParams().height = 30;
    }

    public View createTabContent(String tag) {
        DataProvider provider = DataProvider.getInstance();

        SavesHandler saves = new SavesHandler(provider.getCommonHandler().getContext(), provider.getGameName());

        // The tag passed here is the spec's tag, "classic".
        return new ScoreListView(this, provider.getGameName(), tag, saves.getDeviceId());
    }

}
