/*
 * Shows a fallback link in place of a com.google.ads banner. A failed load hides the AdView's
 * first child and attaches a one-row table holding a red text link. A received ad detaches that
 * table and shows the child again. A click that leaves the app is recorded through SavesHandler,
 * whose answer decides whether the ad is hidden or a fresh request is loaded.
 */
package com.obbevel.common.util;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.obbevel.common.activity.DataProvider;
import com.obbevel.common.saves.SavesHandler;

public class ObbevelAdListener  implements AdListener {
	SavesHandler saves;
	Context context;
	AdView adView;
	
	/**
	 * Built once in the constructor and afterwards only attached to or detached from adView, never
	 * rebuilt.
	 */
	TableLayout table;
	
	public ObbevelAdListener(Context c, AdView adView) {
		this.context = c;
		this.adView = adView;
		table = new TableLayout(c);
		DataProvider dataProvider = DataProvider.getInstance();
		saves = new SavesHandler(c, dataProvider.getGameName());
		initObbevelAd();
	}
	
	public ObbevelAdListener(Context c, AdView adView, String gameKey) {
		this.context = c;
		this.adView = adView;
		table = new TableLayout(c);
		saves = new SavesHandler(c, gameKey);
		initObbevelAd();
	}
	
	private void initObbevelAd() {
		table.setStretchAllColumns(true);
		TableRow tr = new TableRow(context);
		tr.setPadding(0, 15, 0, 0);
		TextView w = new TextView(context);
		w.setLinkTextColor(Color.RED);
		String url = "http://games.example/?p=157";
		String value = "All FREE games.example games for Android";
		w.setText(Html.fromHtml("<a href="+url+">\n" + value + "</a>"));
		// Without LinkMovementMethod the anchor still renders as a link but does not respond to
		// taps.
		w.setMovementMethod(LinkMovementMethod.getInstance());
		w.setGravity(Gravity.BOTTOM | Gravity.CENTER);

		tr.addView(w);
		table.addView(tr);
	}

	@Override
	public void onReceiveAd(Ad ad) {
		adView.removeView(table);
		if (adView.getChildCount() > 0) {
			adView.getChildAt(0).setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onPresentScreen(Ad ad) {
	}

	@Override
	public void onLeaveApplication(Ad ad) {
		handleAdClick();
	}

	@Override
	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
		hideAd();
		// hideAd has just detached the table, so it is never added while it still has a parent.
		adView.addView(table);
	}

	private void hideAd() {
		if (adView.getChildCount() > 0) {
			adView.getChildAt(0).setVisibility(View.INVISIBLE);
		}
		adView.removeView(table);
	}

	@Override
	public void onDismissScreen(Ad ad) {
	}
	
	/**
	 * The click is recorded before isAdRemoved is checked, so the click just counted can already
	 * switch the ad off.
	 */
	private void handleAdClick() {
		saves.addAdClick();
		if (saves.isAdRemoved()) {
			hideAd();
		} else {
			adView.loadAd(new AdRequest());
		}
	}
}
