/*
 * Shows a full-screen activity with two score tabs, "classic" and "total", each built on demand as
 * a ScoreListView by createTabContent. onCreate needs the "gameName" intent extra, adds the tabs
 * with this activity as content factory, and opens the tab saved in GameProgress. It then sets
 * each indicator to a tenth of the screen height with labels that may wrap.
 */
package com.obbevel.common.activity.base;

import android.app.Activity;
import android.app.TabActivity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.obbevel.common.PlatformServices;
import com.obbevel.common.Strings;
import com.obbevel.common.game.DataProvider;
import com.obbevel.common.save.GameProgress;
import com.obbevel.common.scores.ScoreListView;

public class ScoresTotalTab extends TabActivity implements TabHost.TabContentFactory {

	@Override
	public View createTabContent(String tag) {
		// The extras are read again for each tag, because the tab host calls this once per tab.
		String gameName = this.getIntent().getExtras().getString("gameName");
		String descMain = this.getIntent().getExtras().getString("descMain");
		if (gameName == null) {
			finish();
		}
		GameProgress st = new GameProgress(this, gameName);
		// "total" gets the fixed total description, and every other tag, here only "classic", gets
		// descMain.
		if ("total".equals(tag)) {
			return new ScoreListView(this, gameName, tag, st.getDeviceId(), getResources().getString(Strings.totalDescription));
		} else {
			return new ScoreListView(this, gameName, tag, st.getDeviceId(), descMain);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String gameName = this.getIntent().getStringExtra("gameName");
		// A missing game name ends the activity before any tab exists.
		if (gameName == null) {
			this.finish();
			return;
		}
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		final TabHost tabHost = getTabHost();
		tabHost.addTab(tabHost.newTabSpec("classic").setIndicator(getResources().getString(Strings.classicTabLabel)).setContent(this));
		tabHost.addTab(tabHost.newTabSpec("total").setIndicator(getResources().getString(Strings.totalTabLabel)).setContent(this));

		GameProgress st = new GameProgress(this, gameName);
		// A null or "classic" saved tab opens index 0. Any other value, including "duels", which
		// has no tab here, opens "total" at index 1.
		if (st.getScoreTab() == null || "classic".equals(st.getScoreTab())) {
			tabHost.setCurrentTab(0);
		} else {
			tabHost.setCurrentTab(1);
		}

		// Here the app lookup and metrics are inside the try, so a failure there is printed too
		// and the indicators keep their default size.
		try {
			PlatformServices app = DataProvider.getInstance().getApp();

			DisplayMetrics metrics = new DisplayMetrics();
			((Activity) app.getContext()).getWindowManager().getDefaultDisplay().getMetrics(metrics);
			// The bound 2 matches the two tabs added above; for example, a heightPixels of 1280
			// gives 128 px per indicator.
			for (int i = 0; i < 2; i++) {
				tabHost.getTabWidget().getChildAt(i).getLayoutParams().height = metrics.heightPixels / 10;
				if (tabHost.getTabWidget().getChildAt(i) instanceof LinearLayout) {
					((TextView) ((LinearLayout) tabHost.getTabWidget().getChildAt(i)).getChildAt(1)).setSingleLine(false);
				} else if (tabHost.getTabWidget().getChildAt(i) instanceof RelativeLayout) {
					((TextView) ((RelativeLayout) tabHost.getTabWidget().getChildAt(i)).getChildAt(1)).setSingleLine(false);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
