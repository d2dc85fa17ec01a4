/*
 * Shows a short-lived text popup centred over a given view and schedules its dismissal on a shared
 * static Handler. The two convenience methods differ only in colour, text size and delay: 300 ms
 * cyan at size 22, or 1000 ms green at size 26.
 */
package com.obbevel.common.popup;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obbevel.common.R;

public class PopupManager {
	public static final int TEXT_SIZE=22;
	public static final int TEXT_SIZE2=26;
	private static final int POPUP_DISMISS_DELAY=300; 
	private static final int POPUP_DISMISS_DELAY2=1000;
	
	/**
	 * Created when the class loads, so it posts to the Looper of the thread that first touches
	 * PopupManager, and every dismissal runs there.
	 */
	private static Handler mHandler = new Handler();
	
	public static int POPUP_COLOR=Color.CYAN;
	public static int POPUP_COLOR_GREEN=Color.GREEN;
	
	public static void showPopup(Activity context, View parent, String text){
		showPopup(context, parent, text, POPUP_COLOR, TEXT_SIZE, POPUP_DISMISS_DELAY);
	}
	public static void showPopup2(Activity context, View parent, String text){
		showPopup(context, parent, text, POPUP_COLOR_GREEN, TEXT_SIZE2, POPUP_DISMISS_DELAY2);
	}
	public static void showPopup(Activity context, View parent, String text, int color, int textSize, int popupDismissDelay){
		TextView tv = new TextView(context);
		tv.setText(text);
		tv.setTextSize(textSize);
		tv.setTextColor(color);
		// Fixed 100 by 40 pixel window that does not take focus.
		PopupWindow popup = new PopupWindow(tv, 100, 40, false);
		popup.setAnimationStyle(R.style.AnimationPopup);
		
		popup.showAtLocation(parent, Gravity.CENTER, 40, 0);
		
		DismissPopup mDismissPopup = new DismissPopup(popup);
		// The delay is in milliseconds; nothing else keeps a reference to the popup, so this
		// runnable is its only dismissal.
		mHandler.postDelayed(mDismissPopup, popupDismissDelay);  
	}
	public static class DismissPopup implements Runnable{
		PopupWindow popup;
		public DismissPopup(PopupWindow popup){
			this.popup=popup;
		}
		public void run() {
			if(popup!=null)popup.dismiss();
		}
	}
}
