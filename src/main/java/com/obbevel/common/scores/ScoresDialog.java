/*
 * Builds and shows a modal score dialog with tabbed ScoreListViews for the current game, sized
 * from the app activity's screen width. show must run first: it sets the static settings and
 * appContext, which createListView later uses, and it returns early when there is no data key.
 * Each addTab call adds a tab and puts a list into that tab's container, and the dialog opens on
 * the tab saved in GameProgress. When there are ad views and hasAds is set, they move into the
 * dialog above the score panel. The dialog is shown only when the online check succeeds.
 */
package com.obbevel.common.scores;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.obbevel.common.DrawableIds;
import com.obbevel.common.ObbevelActivity;
import com.obbevel.common.Layouts;
import com.obbevel.common.PlatformServices;
import com.obbevel.common.Strings;
import com.obbevel.common.ViewIds;
import com.obbevel.common.game.DataProvider;
import com.obbevel.common.layout.DialogHelper;
import com.obbevel.common.save.GameProgress;
import com.obbevel.common.ui.AutoResizeTextViewNew;

public class ScoresDialog {

	/**
	 * Set again on each show call and read by createListView, so lists are built only after show
	 * has assigned both fields.
	 */
	static GameProgress settings;
	static PlatformServices appContext;

	private static ScoreListView createListView(String gameName, String type, String descMain) {
		final ScoreListView list = new ScoreListView(appContext.getContext(), gameName, type, settings.getDeviceId(), descMain);
		list.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Stops parent views from taking the gesture, so the list scrolls itself;
				// returning false lets the list still handle the touch.
				v.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});

		// After 1100 ms the list scrolls to the selected record; if the records have not arrived
		// by then, selectedPosition is still 0 and nothing scrolls.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				int selectedPos = list.getAdapter().getSelectedPosition();
				if (selectedPos != 0) {
					list.smoothScrollToPosition(selectedPos);
				}
			}
		}, 1100);

		return list;
	}

	private static void addTab(TabHost host, final String tabTag, String label, int layoutId, int listId, String gameName, String descMain, LinearLayout.LayoutParams tls) {
		TabHost.TabSpec spec = host.newTabSpec(tabTag);
		spec.setIndicator(label);
		// The content is an existing view id in the dialog layout, and the list for the tab is
		// added into the container listId inside it.
		spec.setContent(layoutId);
		host.addTab(spec);
		((LinearLayout) host.findViewById(listId)).addView(createListView(gameName, tabTag, descMain), tls);
	}

	public static void show(boolean hasDuels, boolean hasAds, String descMain) {
		final DataProvider provider = DataProvider.getInstance();
		String gameName = provider.getDataKey();
		// Without a data key nothing is built and the static fields keep their earlier values.
		if (gameName == null) {
			return;
		}
		appContext = provider.getApp();
		settings = new GameProgress(appContext.getContext(), gameName);

		final Dialog dialog = new Dialog(appContext.getContext());

		DisplayMetrics metrics = new DisplayMetrics();
		((Activity) appContext.getContext()).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int width = metrics.widthPixels;

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(Layouts.scoresDialog);

		LinearLayout ll = (LinearLayout) dialog.findViewById(ViewIds.titleBar);
		// For example, a width of 1080 gives dialogWidth 848, dialogHeight 155 (1080/8 = 135,
		// times 1.15) and a title bar 907 px wide.
		int dialogWidth = width * 11 / 14;
		int dialogHeight = (int) (width / 8 * 1.15f);
		LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams((int) (dialogWidth * 1.07), dialogHeight);
		llParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
		ll.setLayoutParams(llParams);

		AutoResizeTextViewNew title = (AutoResizeTextViewNew) dialog.findViewById(ViewIds.title);
		title.setTextSize(200f);
		title.setShadowLayer(0, 0, 0, 0);
		title.setTypeface(provider.getApp().getDialogFont());
		title.setText(Strings.scoresTitle);
		int padding1 = width / 15;
		int padding2 = width / 108;
		int padding3 = width / 40;
		title.setPadding(padding1, padding2, padding1, padding3);
		title.setGravity(Gravity.CENTER);

		LinearLayout container = (LinearLayout) dialog.findViewById(ViewIds.adContainer);
		// The score panel is 1.15 times dialogWidth wide and 1.25 times the screen width tall, for
		// example 1350 px at width 1080.
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams((int) (dialogWidth * 1.15f), metrics.widthPixels * 5 / 4);

		if (appContext.getAdHandler().getAdViews() != null && appContext.getAdHandler().getAdViews().size() > 0 && hasAds) {
			// Each ad view pushes the panel down, for example by 202 px at width 1080 (1080 * 8.8
			// / 54 * 1.15), times the number of ad views.
			llp.setMargins(0, (int) (width * 8.8 / 54 * 1.15f) * appContext.getAdHandler().getAdViews().size(), 0, 0);
			container.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.cancel();
				}
			});

			// With ads, the window fills the full height; tapping the ad container cancels the
			// dialog.
			dialog.getWindow().setLayout((int) (dialogWidth * 1.15f), ViewGroup.LayoutParams.MATCH_PARENT);

			// Each ad view gets 303 px of height at width 1080 (1080 * 8.8 / 36 * 1.15).
			LinearLayout.LayoutParams lmlp = new LinearLayout.LayoutParams((int) (dialogWidth * 1.15f), (int) (width * 8.8 / 36 * 1.15f));

			for (int i = 0; i < appContext.getAdHandler().getAdViews().size(); i++) {
				// A View can have only one parent, so each ad view is removed from its current
				// parent first, or addView would throw.
				if (appContext.getAdHandler().getAdViews().get(i).getParent() != null) {
					((ViewGroup) appContext.getAdHandler().getAdViews().get(i).getParent()).removeView(appContext.getAdHandler().getAdViews().get(i));
				}
				container.addView(appContext.getAdHandler().getAdViews().get(i), lmlp);
			}

		} else {
			// Without ads, the window height is 35/27 of the screen width, for example 1400 px at
			// width 1080.
			dialog.getWindow().setLayout((int) (dialogWidth * 1.15f), metrics.widthPixels * 35 / 27);
		}
		llp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
		dialog.getWindow().findViewById(ViewIds.scoresPanel).setLayoutParams(llp);

		LinearLayout.LayoutParams tlp = new LinearLayout.LayoutParams(metrics.widthPixels * 20 / 27, dialogHeight);
		tlp.gravity = Gravity.LEFT;
		title.setLayoutParams(tlp);
		title.setBackgroundResource(DrawableIds.titleBackground);

		// The same parameters are shared by every tab's list: 1.05 times dialogWidth wide and 5/6
		// of the screen width tall.
		LinearLayout.LayoutParams tls = new LinearLayout.LayoutParams((int) (dialogWidth * 1.05), metrics.widthPixels * 5 / 6);
		tls.topMargin = padding2;
		tls.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;

		final ImageView closeButton = (ImageView) dialog.findViewById(ViewIds.closeButton);
		int ibSize = width / 18;
		LinearLayout.LayoutParams ilp = new LinearLayout.LayoutParams(ibSize, ibSize);
		ilp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
		closeButton.setLayoutParams(ilp);

		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		((ObbevelActivity) appContext.getContext()).animateButton(closeButton);

		TabHost tabHost = (TabHost) dialog.findViewById(ViewIds.tabHost);
		// A TabHost found by id must be set up before addTab, since no TabActivity does this for
		// it.
		tabHost.setup();

		addTab(tabHost, "classic", appContext.getContext().getResources().getString(Strings.classicTabLabel), ViewIds.classicTab, ViewIds.classicList, gameName, descMain, tls);
		// Only the classic tab uses the caller's descMain; total and duels use fixed resource
		// descriptions.
		addTab(tabHost, "total", appContext.getContext().getResources().getString(Strings.totalTabLabel), ViewIds.totalTab, ViewIds.totalList, gameName, appContext.getContext().getResources().getString(Strings.totalDescription), tls);
		if (hasDuels) {
			addTab(tabHost, "duels", appContext.getContext().getResources().getString(Strings.duelsTabLabel), ViewIds.duelsTab, ViewIds.duelsList, gameName, appContext.getContext().getResources().getString(Strings.duelsDescription), tls);
		}

		// Tab titles that use the standard title TextView are drawn in black; indicators without
		// one are skipped.
		TabWidget tabWidget = (TabWidget) tabHost.findViewById(android.R.id.tabs);
		tabWidget.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
		for (int i = 0; i < tabWidget.getChildCount(); i++) {
			TextView tv = (TextView) tabWidget.getChildAt(i).findViewById(android.R.id.title);
			if (tv != null) {
				tv.setTextColor(Color.BLACK);
			}
		}
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams((int) (dialogWidth * 1.05), metrics.widthPixels * 10 / 9);
		lp1.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
		tabHost.setLayoutParams(lp1);
		// Without duels, a saved "duels" or unknown value matches neither branch, so the tab host
		// keeps the tab it already has.
		if (settings.getScoreTab() == null || "classic".equals(settings.getScoreTab())) {
			tabHost.setCurrentTab(0);
		} else if ("total".equals(settings.getScoreTab())) {
			tabHost.setCurrentTab(1);
		}

		// With duels, the selection runs again so that any other saved value opens the duels tab
		// at index 2.
		if (hasDuels) {
			if (settings.getScoreTab() == null || "classic".equals(settings.getScoreTab())) {
				tabHost.setCurrentTab(0);
			} else if ("total".equals(settings.getScoreTab())) {
				tabHost.setCurrentTab(1);
			} else {
				tabHost.setCurrentTab(2);
			}

		}

		dialog.setCancelable(true);
		// The dialog can be closed with back, by tapping outside it, or with the close button.
		dialog.setCanceledOnTouchOutside(true);

		// When the device is offline, the intro dialog is shown instead and this dialog is never
		// displayed.
		ObbevelActivity.isOnline(online -> {
			if (online) {
				DialogHelper.showFullscreen(dialog);
			} else {
				DialogHelper.showIntroDialog();
			}
		});
	}
}
