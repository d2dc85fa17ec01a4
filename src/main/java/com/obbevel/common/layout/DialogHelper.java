/*
 * Builds app-styled dialogs whose window, title, message and button sizes are all derived from the
 * screen width, then shows them through showFullscreen so the activity's immersive system UI state
 * carries over. showInfoDialog and showCustomDialog follow the same sequence: inflate
 * Layouts.dialog, style the title and message, optionally move the ad handler's views into the ad
 * container when opened from home, size the content, wire the button to cancel, then show. The
 * count, resource and intro helpers only resolve strings and delegate to showCustomDialog. All
 * state comes from the DataProvider singleton's app.
 */
package com.obbevel.common.layout;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnDismissListener;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.obbevel.common.DrawableIds;
import com.obbevel.common.ObbevelActivity;
import com.obbevel.common.Layouts;
import com.obbevel.common.PlatformServices;
import com.obbevel.common.Strings;
import com.obbevel.common.ViewIds;
import com.obbevel.common.ads.AdHandler;
import com.obbevel.common.game.DataProvider;
import com.obbevel.common.ui.AutoResizeTextViewNew;

/**
 * Static dialog builders. The app context from DataProvider must be an Activity, and for the info
 * and custom dialogs the app must also be a ObbevelActivity, or the casts throw.
 */
public class DialogHelper {
	
    /**
     * Shows the fixed info text; fromHome only decides whether ad views are placed above the
     * content.
     */
    public static void showInfoDialog(final boolean fromHome) {
    	final DataProvider provider = DataProvider.getInstance();
    	final PlatformServices platform = provider.getApp();
        final Dialog dialog = new Dialog(platform.getContext());
    	// Header, a blank line, then the four info lines joined by single newlines.
    	final String message = platform.getContext().getResources().getString(Strings.infoHeader) + 
    			"\n\n" + 
    			platform.getContext().getResources().getString(Strings.infoLine1) + 
    			"\n" + 
    			platform.getContext().getResources().getString(Strings.infoLine2) + 
    			"\n" +
    			platform.getContext().getResources().getString(Strings.infoLine3) + 
    			"\n" +
    			platform.getContext().getResources().getString(Strings.infoLine4);

        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) platform.getContext()).getWindowManager().getDefaultDisplay().getMetrics(metrics);   
        // Every size below is a fraction of this width; the examples use a display 1080 pixels
        // wide.
        int width = metrics.widthPixels;
        
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(Layouts.dialog);    
 
        AutoResizeTextViewNew title = (AutoResizeTextViewNew) dialog.findViewById(ViewIds.dialogTitle);  
        title.setTextSize(200);
        title.setTypeface(provider.getApp().getDialogFont());
        title.setText(Strings.infoTitle);
        title.setPadding(width / 15, width / 50, width / 15, width / 40);
        title.setGravity(Gravity.LEFT);

        AutoResizeTextViewNew text = (AutoResizeTextViewNew) dialog.findViewById(ViewIds.dialogText);  
        text.setSingleLine(false);
        // Provisional size, replaced by the later setTextSize(width / 20): for width 1080 that is
        // 49, then 54.
        text.setTextSize(width / 22);
        text.setShadowLayer(0, 0, 0, 0);
        text.setTypeface(provider.getApp().getDialogFont());
        
        text.setPadding(width / 30, 0, width / 30, 0);
        text.setGravity(Gravity.CENTER);

        text.setText(message);       
        
        // Content box: for width 1080, 1080 * 11 / 14 = 848 by integer math, times 1.15 gives 975
        // wide; height 1080 * 8 / 11 = 785.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
        		(int)(width * 11 / 14 * 1.15f), width * 8 / 11);
        LinearLayout layout = (LinearLayout) dialog.findViewById(ViewIds.dialogAdContainer);
        // Ads are placed only when the list is non-null, non-empty and fromHome is true. Each ad
        // gets a slot h high (1080 * 8.8 / 36 = 264, times 1.15 gives 303), the content's top
        // margin of count * h pushes it below the stacked ads, and the window is stretched to full
        // height to hold them.
        if (platform.getAdHandler().getAdViews() != null && platform.getAdHandler().getAdViews().size() > 0 && fromHome) {        	
        	int w = (int) (width * 11 / 14 * 1.15f);
			int h = (int) (width * 8.8 / 36 * 1.15f);
			// Ad views are stacked above the dialog content
    		params.setMargins(0, platform.getAdHandler().getAdViews().size() * h, 0, 0);
    		// A tap handled by the ad container itself cancels the dialog.
    		layout.setOnClickListener(new OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				dialog.cancel();    					
    			}
    		});				
    		dialog.getWindow().setLayout(w, ViewGroup.LayoutParams.MATCH_PARENT);
    		
			LinearLayout.LayoutParams adParams = new LinearLayout.LayoutParams(w, h);
			for (int i = 0; i < platform.getAdHandler().getAdViews().size(); i++) {
				// A view can have only one parent, so each ad is detached from wherever it was
				// last shown before being added here; addView would otherwise throw
				// IllegalStateException.
				if (platform.getAdHandler().getAdViews().get(i).getParent() != null) {
					((ViewGroup) platform.getAdHandler().getAdViews().get(i).getParent()).removeView(platform.getAdHandler().getAdViews().get(i));
				}
				layout.addView(platform.getAdHandler().getAdViews().get(i), adParams);
			}			
			
        } else {
    		// Without ads the window has a fixed height: 1080 * 8.8 / 9 = 1056, times 1.15 gives
    		// 1214 pixels.
    		dialog.getWindow().setLayout(
    				(int)(width * 11 / 14 * 1.15f), (int)(width * 8.8 / 9 * 1.15f));
			
		}
		// Set before the params are applied below, so the content is centred.
		params.gravity = Gravity.CENTER;

        dialog.getWindow().findViewById(ViewIds.dialogContent).setLayoutParams(params);

        // Title bar: 848 * 1.07 = 907 wide and 1080 / 8 = 135, times 1.15 = 155 high. Gravity is
        // set on this same params object after it is applied, and still counts because the dialog
        // has not been laid out yet.
        params = new LinearLayout.LayoutParams(
        		(int)(width * 11 / 14 * 1.07), (int)(width / 8 * 1.15f));
        title.setLayoutParams(params);
        params.gravity = Gravity.CENTER;

        title.setBackgroundResource(
        		DrawableIds.dialogTitleBackground);
        
        text.setTextSize(width / 20);
        // Message box: 1080 * 10 / 16 = 675, times 1.15 = 776 wide; 1080 / 1.6 = 675, times 1.15
        // and halved = 388 high.
        params = new LinearLayout.LayoutParams(
        		(int)(width * 10 / 16 * 1.15f), (int)(width / 1.6 * 1.15f / 2));
        params.gravity = Gravity.CENTER;
        text.setLayoutParams(params);

        
        ((Button) dialog.findViewById(ViewIds.dialogButton)).setTypeface(provider.getApp().getDialogFont());
        ((Button) dialog.findViewById(ViewIds.dialogButton)).setGravity(Gravity.CENTER);
        
        ((Button) dialog.findViewById(ViewIds.dialogButton)).setOnClickListener(
                new OnClickListener() {
                    public void onClick(final View v) {
                    	dialog.cancel();    
                    }
                });
        Button b = ((Button) dialog.findViewById(ViewIds.dialogButton));
        b.setLayoutParams(ButtonLayouts.createScaledParams(metrics));
    	ObbevelActivity obbevelActivity = ((ObbevelActivity) provider.getApp());
    	// The size is read before animateButton and divided by 1.7, so this button's text is
    	// smaller than in showCustomDialog, which reads it after animating and applies it
    	// unchanged.
    	float textSize = obbevelActivity.getButtonTextSize(b);
    	obbevelActivity.animateButton(b);
        b.setTextSize(textSize / 1.7f);
        
        // Back and a tap outside both cancel the dialog, as does the button.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        DialogHelper.showFullscreen(dialog); 
    }

	/**
	 * Shows the dialog first; only when dialog ads are enabled does it report the show and
	 * register listeners. Dialog.cancel() also dismisses, so a cancelled dialog reaches
	 * onDialogDismissed through both listeners, while a plain dismiss reaches it once.
	 */
	public static void bindCallbacks(final Dialog dialog, final AdHandler adHandler) {
        DialogHelper.showFullscreen(dialog); 
        if (adHandler.isDialogAdEnabled()) {
            adHandler.onDialogShown();
            dialog.setOnCancelListener(new OnCancelListener() {
				
				@Override
				public void onCancel(DialogInterface arg0) {
					adHandler.onDialogDismissed();
				}
			});
            dialog.setOnDismissListener(new OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface arg0) {
					adHandler.onDialogDismissed();
				}
			});
        }	
	}

	/**
	 * Every show path in this class ends here; it shows the dialog without disturbing the
	 * activity's immersive mode and then styles its window.
	 */
	public static void showFullscreen(final Dialog dialog) {
		// Shown unfocusable first so the dialog takes over the activity's system UI state
		Activity activity = (Activity)DataProvider.getInstance().getApp().getContext();
	    dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
	            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
	    dialog.show();
	    // On KitKat and later the dialog starts with the activity's current system UI flags, and
	    // any later visibility change re-hides navigation in sticky immersive mode and adds the
	    // fullscreen and translucent navigation window flags.
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
	        dialog.getWindow().getDecorView().setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility());
	        dialog.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
	                @Override
	                public void onSystemUiVisibilityChange(int visibility) {
	                    dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	                    dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
	                    dialog.getWindow().getDecorView().setSystemUiVisibility(
	                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
	                          | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
	                       );
	                }
	            });
	    }
	    // Focusability is restored only after show, so the dialog can still take key input such as
	    // back.
	    dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Dims whatever lies behind the dialog by half; the transparent drawable then replaces the
        // window's default background so only the layout's own views show.
        lp.dimAmount=0.5f;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

	}

	public static void showCountDialog() {    	
		final PlatformServices appServices = DataProvider.getInstance().getApp();
    	// The fixed value 50 fills the format placeholder of countMessage; START gravity and
    	// fromHome false give left-aligned text and no ads.
    	final String message = String.format(appServices.getContext().getResources().getString(Strings.countMessage), 50);
    	final int title = Strings.countTitle;
    	final int confirm = Strings.confirmLabel;
    	DialogHelper.showCustomDialog(title, message, confirm, Gravity.START, false);
	}
	
	/**
	 * Resolves the message id to its text and centres it; fromHome is passed through to decide ad
	 * placement.
	 */
	public static void showResourceDialog(final int title, final int text, final int confirm, final boolean fromHome) {    	
		final PlatformServices appServices = DataProvider.getInstance().getApp();    	
    	DialogHelper.showCustomDialog(title,
    			appServices.getContext().getResources().getString(text), confirm, Gravity.CENTER, fromHome);
	}

	/**
	 * Same build as showInfoDialog, but the title, message, button label and message gravity come
	 * from the caller, and the message size depends on its text.
	 */
	public static void showCustomDialog(final int title, final String text, final int confirm,
			final int gravity, final boolean fromHome) {    	
    	final DataProvider provider = DataProvider.getInstance();
    	final PlatformServices appServices = provider.getApp();
    	final Dialog dialog = new Dialog(appServices.getContext());
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) appServices.getContext()).getWindowManager().getDefaultDisplay().getMetrics(metrics);   
        int width = metrics.widthPixels;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(Layouts.dialog);    
 
        AutoResizeTextViewNew titleText = (AutoResizeTextViewNew) dialog.findViewById(ViewIds.dialogTitle);  
        titleText.setTextSize(200);
        titleText.setTypeface(provider.getApp().getDialogFont());
        // setText with an int resolves a string resource, so title is a resource id, not text.
        titleText.setText(title);
        titleText.setPadding(width / 15, width / 50, width / 15, width / 40);
        titleText.setGravity(Gravity.LEFT);
        
        AutoResizeTextViewNew messageText = (AutoResizeTextViewNew) dialog.findViewById(ViewIds.dialogText);  
        messageText.setSingleLine(false);
		// Only a message exactly equal to the smallFontMessage string gets size 50; any other text
		// gets 100.
		if (appServices.getContext().getResources().getString(Strings.smallFontMessage).equals(text)) {
			messageText.setTextSize(50);
		} else {
			messageText.setTextSize(100);
		}
        messageText.setTypeface(provider.getApp().getDialogFont());
        messageText.setGravity(gravity);
        
        messageText.setShadowLayer(0, 0, 0, 0);
        messageText.setText(text);
        text.length();
        
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
        		(int)(width * 11 / 14 * 1.15f), width * 8 / 11);
        LinearLayout layout = (LinearLayout) dialog.findViewById(ViewIds.dialogAdContainer);
        // Same ad placement, sizes and margins as in showInfoDialog.
        if (appServices.getAdHandler().getAdViews() != null && appServices.getAdHandler().getAdViews().size() > 0 && fromHome) {        	
        	int w = (int) (width * 11 / 14 * 1.15f);
			int h = (int) (width * 8.8 / 36 * 1.15f);
			// Ad views are stacked above the dialog content
    		params.setMargins(0, appServices.getAdHandler().getAdViews().size() * h, 0, 0);
    		layout.setOnClickListener(new OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				dialog.cancel();    					
    			}
    		});				
    		dialog.getWindow().setLayout(w, ViewGroup.LayoutParams.MATCH_PARENT);
    		
			LinearLayout.LayoutParams adParams = new LinearLayout.LayoutParams(w, h);
			for (int i = 0; i < appServices.getAdHandler().getAdViews().size(); i++) {
				if (appServices.getAdHandler().getAdViews().get(i).getParent() != null) {
					((ViewGroup) appServices.getAdHandler().getAdViews().get(i).getParent()).removeView(appServices.getAdHandler().getAdViews().get(i));
				}
				layout.addView(appServices.getAdHandler().getAdViews().get(i), adParams);
			}			
			
        } else {
    		dialog.getWindow().setLayout(
    				(int)(width * 11 / 14 * 1.15f), (int)(width * 8.8 / 9 * 1.15f));
			
		}
		params.gravity = Gravity.CENTER;

        dialog.getWindow().findViewById(ViewIds.dialogContent).setLayoutParams(params);

        params = new LinearLayout.LayoutParams(
        		(int)(width * 11 / 14 * 1.07), (int)(width / 8 * 1.15f));
        titleText.setLayoutParams(params);
        params.gravity = Gravity.CENTER;

        titleText.setBackgroundResource(
        		DrawableIds.dialogTitleBackground);
        params = new LinearLayout.LayoutParams(
        		(int)(width * 10 / 16 * 1.15f), (int)(width / 1.6 * 1.15f / 2));
        params.gravity = Gravity.CENTER;
        messageText.setLayoutParams(params);

        
        ((Button) dialog.findViewById(ViewIds.dialogButton)).setText(confirm);
        ((Button) dialog.findViewById(ViewIds.dialogButton)).setTypeface(provider.getApp().getDialogFont());
        ((Button) dialog.findViewById(ViewIds.dialogButton)).setGravity(Gravity.CENTER);
        
        ((Button) dialog.findViewById(ViewIds.dialogButton)).setOnClickListener(
                new OnClickListener() {
                    public void onClick(final View v) {
                    	dialog.cancel();    
                    }
                });
        Button b = ((Button) dialog.findViewById(ViewIds.dialogButton));
        b.setLayoutParams(ButtonLayouts.createScaledParams(metrics));
    	ObbevelActivity obbevelActivity = ((ObbevelActivity) provider.getApp());
    	obbevelActivity.animateButton(b);
        // Unlike showInfoDialog, the size is read after animateButton and used without scaling.
        b.setTextSize(obbevelActivity.getButtonTextSize(b));
        
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        DialogHelper.showFullscreen(dialog);
    }
    
	/**
	 * Intro title and message with the confirm label, never with ads.
	 */
	public static void showIntroDialog() {    		
		DialogHelper.showResourceDialog(Strings.introTitle, Strings.introMessage, Strings.confirmLabel, false);    	
	}
	
    
}
