/*
 * Shows a full-screen activity with three score tabs, "classic", "total" and "duels", each filled
 * with a ScoreListView for the game named by the "gameName" intent extra. onCreate registers the
 * tabs with this activity as their content factory, so the tab host calls createTabContent with
 * each tab's tag to build its list. It then opens the tab saved in GameProgress and makes each tab
 * indicator a tenth of the screen height with labels that may wrap. Both methods read the game
 * name from the intent, and createTabContent also reads "descMain" from it.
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

public class ScoresDuelsTab extends TabActivity implements TabHost.TabContentFactory {

	@Override
	public View createTabContent(String tag) {
		// The extras are read again on each call, because the tab host calls this method once for
		// each tab tag.
		String gameName = this.getIntent().getExtras().getString("gameName");
		String descMain = this.getIntent().getExtras().getString("descMain");
		if (gameName == null) {
			finish();
		}
		GameProgress st = new GameProgress(this, gameName);
		// "total" and "duels" use fixed resource descriptions, and any other tag (here "classic")
		// uses the caller's descMain.
		if ("total".equals(tag)) {
			return new ScoreListView(this, gameName, tag, st.getDeviceId(), getResources().getString(Strings.totalDescription));
		}
		if ("duels".equals(tag)) {
			return new ScoreListView(this, gameName, tag, st.getDeviceId(), getResources().getString(Strings.duelsDescription));
		} else {
			return new ScoreListView(this, gameName, tag, st.getDeviceId(), descMain);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String gameName = this.getIntent().getStringExtra("gameName");
		// Without a game name the activity finishes before any tab is added, so createTabContent
		// is never reached from here.
		if (gameName == null) {
			this.finish();
			return;
		}
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		final TabHost tabHost = getTabHost();
		// Tab indices follow this addTab order: classic is 0, total is 1, duels is 2.
		tabHost.addTab(tabHost.newTabSpec("classic").setIndicator(getResources().getString(Strings.classicTabLabel)).setContent(this));
		tabHost.addTab(tabHost.newTabSpec("total").setIndicator(getResources().getString(Strings.totalTabLabel)).setContent(this));
		tabHost.addTab(tabHost.newTabSpec("duels").setIndicator(getResources().getString(Strings.duelsTabLabel)).setContent(this));

		GameProgress st = new GameProgress(this, gameName);
		// A null or "classic" saved tab opens index 0 and "total" opens 1. Any other value,
		// including an unknown string, opens duels.
		if (st.getScoreTab() == null || "classic".equals(st.getScoreTab())) {
			tabHost.setCurrentTab(0);
		} else if ("total".equals(st.getScoreTab())) {
			tabHost.setCurrentTab(1);
		} else {
			tabHost.setCurrentTab(2);
		}

		PlatformServices app = DataProvider.getInstance().getApp();

		// The screen size comes from the app activity held by DataProvider, not from this
		// activity's own window.
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity) app.getContext()).getWindowManager().getDefaultDisplay().getMetrics(metrics);

		// The loop expects each indicator's second child to be a TextView; if it isn't, the
		// exception is only printed and the rest of the tabs keep their default look.
		try {
			for (int i = 0; i < 3; i++) {
				// For example, a heightPixels of 1920 gives each indicator a height of 192 px.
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
