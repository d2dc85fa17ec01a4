/*
 * Static factories of LinearLayout.LayoutParams for buttons, panels and icons, with every margin
 * and size a fraction of metrics.widthPixels so layouts scale with screen width. The WRAP_CONTENT
 * constructor values are always overwritten by the explicit width and height. Where a float factor
 * follows, the integer division runs first and truncates, and the product is then cast back to
 * int.
 */
package com.obbevel.common.layout;

import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.LinearLayout;

public class ButtonLayouts {
	
	/**
	 * gameSelected narrows the button: for width 1080, 1080 / 3.3 gives 327 when false and 1080 /
	 * 4 gives 270 when true; the height is 108 either way.
	 */
	public static LinearLayout.LayoutParams createMenuParams(DisplayMetrics metrics, boolean gameSelected) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
        		LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = metrics.widthPixels / 60;
        params.rightMargin = metrics.widthPixels / 60;
        params.bottomMargin = metrics.widthPixels / 100;
        params.topMargin = metrics.widthPixels / 100;   
        params.height = metrics.widthPixels / 10;
        if (!gameSelected) {
        	params.width = (int) (metrics.widthPixels / 3.3);
        } else {
        	params.width = metrics.widthPixels / 4;
        }
        // Only these params set a gravity, centring the button vertically in its row.
        params.gravity = Gravity.CENTER_VERTICAL;
        return params;
	}
	
	/**
	 * For width 1080: side margins of 18, vertical margins of 15, and a 360 by 108 box.
	 */
	public static LinearLayout.LayoutParams createSmallParams(DisplayMetrics metrics) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
        		LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = metrics.widthPixels / 60;
        params.rightMargin = metrics.widthPixels / 60;
        params.bottomMargin = metrics.widthPixels / 70;
        params.topMargin = metrics.widthPixels / 70;
        params.width = metrics.widthPixels / 3;
        params.height = metrics.widthPixels / 10;
        return params;
	}
	
	/**
	 * For width 1080: side margins of 270 * 1.15 = 310 each, vertical margins of 21 * 1.15 = 24,
	 * width 360 * 1.2 = 432, height 108 * 1.15 = 124; the two side margins plus the width total
	 * 1052.
	 */
	public static LinearLayout.LayoutParams createScaledParams(DisplayMetrics metrics) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
        		LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = (int) (metrics.widthPixels / 4 * 1.15f);
        params.rightMargin = (int) (metrics.widthPixels / 4 * 1.15f);
        params.bottomMargin = (int) (metrics.widthPixels / 50 * 1.15f);
        params.topMargin = (int) (metrics.widthPixels / 50 * 1.15f);
        params.width = (int) (metrics.widthPixels / 3 * 1.2); 
        params.height = (int) (metrics.widthPixels / 10 * 1.15f);
        return params;
	}
	
	/**
	 * Margin only on the right, so the button sits against its row's right edge; for width 1080
	 * that margin is 9 * 1.15 = 10, and the size matches createScaledParams.
	 */
	public static LinearLayout.LayoutParams createRightEdgeParams(DisplayMetrics metrics) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
        		LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.rightMargin = (int) (metrics.widthPixels / 120 * 1.15f);
        params.bottomMargin = (int) (metrics.widthPixels / 120 * 1.15f);
        params.topMargin = (int) (metrics.widthPixels / 120 * 1.15f);
        params.width = (int) (metrics.widthPixels / 3 * 1.2); 
        params.height = (int) (metrics.widthPixels / 10 * 1.15f);
        return params;
	}
	
	/**
	 * Mirror of createRightEdgeParams, with the single side margin on the left.
	 */
	public static LinearLayout.LayoutParams createLeftEdgeParams(DisplayMetrics metrics) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
        		LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = (int) (metrics.widthPixels / 120 * 1.15f);
        params.bottomMargin = (int) (metrics.widthPixels / 120 * 1.15f);
        params.topMargin = (int) (metrics.widthPixels / 120 * 1.15f);
        params.width = (int) (metrics.widthPixels / 3 * 1.2); 
        params.height = (int) (metrics.widthPixels / 10 * 1.15f);
        return params;
	}
	
	/**
	 * For width 1080: left margin 135 * 1.15 = 155, width 270 * 1.15 = 310, height 1080 / 7 = 154
	 * by integer math, times 1.15 = 177.
	 */
	public static LinearLayout.LayoutParams createLeftPanelParams(DisplayMetrics metrics) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
        		LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = (int) (metrics.widthPixels / 8 * 1.15f);
        params.bottomMargin = (int) (metrics.widthPixels / 120 * 1.15f);
        params.topMargin = (int) (metrics.widthPixels / 120 * 1.15f);
        params.width = (int) (metrics.widthPixels / 4 * 1.15f); 
        params.height = (int) (metrics.widthPixels / 7 * 1.15f);
        return params;
	}	
		
	/**
	 * Square icon of 135 * 1.15 = 155 on each side for width 1080, with a right margin of 1080 /
	 * 58 = 18, times 1.15 = 20.
	 */
	public static LinearLayout.LayoutParams createRightIconParams(DisplayMetrics metrics) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
        		LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        
        params.rightMargin = (int) (metrics.widthPixels / 58 * 1.15f);		
		params.bottomMargin = (int) (metrics.widthPixels / 120 * 1.15f);
		params.topMargin = (int) (metrics.widthPixels / 120 * 1.15f);	
		params.width = (int) (metrics.widthPixels / 8 * 1.15f);
		params.height = (int) (metrics.widthPixels / 8 * 1.15f);
        return params;         		
	}
	
	/**
	 * Same square as createRightIconParams, with the margin on the left.
	 */
	public static LinearLayout.LayoutParams createLeftIconParams(DisplayMetrics metrics) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
        		LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        
        params.leftMargin = (int) (metrics.widthPixels / 58 * 1.15f);		
		params.bottomMargin = (int) (metrics.widthPixels / 120 * 1.15f);
		params.topMargin = (int) (metrics.widthPixels / 120 * 1.15f);	
		params.width = (int) (metrics.widthPixels / 8 * 1.15f);
		params.height = (int) (metrics.widthPixels / 8 * 1.15f);
        return params;         		
	}	
	
}
