/*
 * Shows a text message in a full-screen PopupWindow that ignores touches, centred over a given
 * view, and dismisses it after a delay through a shared Handler. showToast is showPopup with zero
 * top padding. Display metrics are measured from the first activity passed and then reused for
 * every later call.
 */
package com.obbevel.common.popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obbevel.common.StringIds;

public class PopupToast {

    /**
     * Posted with the popup's delay; it catches and prints any exception from dismiss so the
     * delayed task cannot crash the handler's thread.
     */
    public static class DismissTask implements Runnable {
        PopupWindow window;

        public DismissTask(PopupWindow window) {
            this.window = window;
        }

        public void run() {
            if (this.window != null)
                try {
                    this.window.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
    }


    /**
     * Created when the class loads, so it binds to the looper of the thread that first uses
     * PopupToast, and dismissals run there.
     */
    private static Handler handler = new Handler();
    /**
     * Filled once by getDisplayMetrics; later calls reuse it whichever activity they pass.
     */
    private static DisplayMetrics dm = null;


    public static int defaultColor = 0xff00FF00;

    private static DisplayMetrics getDisplayMetrics(Activity activity) {
        if (dm == null) {
            dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        }
        return dm;
    }


    public static void showToast(Activity activity, View view, String message, int color, int fontSize, int duration, Typeface typeface) {
        showPopup(activity, view, message, color, fontSize, duration, typeface, 0);
    }

    public static void showPopup(Activity activity, View view, String message, int color, int fontSize, int duration, Typeface typeface, int paddingTop) {
        // Returning false from onTouchEvent leaves touches unhandled instead of consuming them on
        // the text.
        TextView v = new TextView(activity) {
            public boolean onTouchEvent(MotionEvent event) {
                return false;
            }
        };
        v.setText(message);
        // setTextSize with a single float reads the value in scaled pixels (sp).
        v.setTextSize(fontSize);
        v.setTextColor(color);
        v.setTypeface(typeface);
        v.setPadding(0, paddingTop, 0, 0);
        v.setGravity(Gravity.CENTER);
        v.setShadowLayer(3, 0, 0, Color.BLACK);
        try {
            // Nothing is shown for a finishing activity, and any failure while showing is dropped
            // silently by the empty catch.
            if (!activity.isFinishing()) {
                // The popup covers the whole display; the final false keeps it from taking focus.
                PopupWindow pw = new PopupWindow(v, getDisplayMetrics(activity).widthPixels, getDisplayMetrics(activity).heightPixels, false);
                OnTouchListener listener = new OnTouchListener() {

                    public boolean onTouch(View v, MotionEvent event) {
                        return false;
                    }
                };
                pw.setTouchInterceptor(listener);
                // A non-touchable window passes touches through to whatever lies beneath it.
                pw.setTouchable(false);


                pw.setAnimationStyle(StringIds.stringMessage);
                pw.showAtLocation(view, Gravity.CENTER, 0, 0);
                DismissTask dt = new DismissTask(pw);
                // The duration is in milliseconds, so 2000 dismisses the popup two seconds after
                // it appears.
                handler.postDelayed(dt, duration);
            }
        } catch (Exception e) {

        }
    }

}
