package com.obbevel.common;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obbevel.common.ads.AdHandler;
import com.obbevel.common.animation.AnimationFactory;
import com.obbevel.common.codec.InternetChecker;
import com.obbevel.common.codec.ThreadPools;
import com.obbevel.common.counter.ItemCounter;
import com.obbevel.common.dialog.GameDialogs;
import com.obbevel.common.game.DataProvider;
import com.obbevel.common.sound.MusicPlayer;
import com.obbevel.common.t.GameMode;
import com.obbevel.common.tracking.ObbevelCBAndTrackActivity;
import com.obbevel.notification.AlarmReceiverO;

import java.util.function.Consumer;

/**
 * The game screen's base: screen metrics, fonts, feature flags, the board grid's geometry, the idle
 * hint timer, and the ads the game shows between rounds.
 */
public abstract class ObbevelActivity extends ObbevelCBAndTrackActivity {

    public static Typeface GAME_FONT = Typeface.DEFAULT_BOLD;

    public static boolean UPDATE_SHOWN = false;

    public DisplayMetrics displayMetrics;

    public GameDialogs recordHandler;

    public RelativeLayout mainGameView;

    /**
     * Runs hintThread once the player has been idle for a while.
     */
    protected final Handler hintHandler = new Handler();

    protected Runnable hintThread;

    protected boolean noAdsEventSent = false;

    protected boolean inMenu = false;

    /**
     * Only a CLASSIC game is saved on leaving.
     */
    protected GameMode currentMode = GameMode.CLASSIC;

    /**
     * Pixels taken off the board's width.
     */
    protected int paddingX = 0;

    protected Dialog obbevelOfferAdsPopup;

    private boolean adOpened = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    }

    /**
     * Each visit moves the daily record notification to a day from now.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MusicPlayer.getInstance().start(this, getMusicMainResource());
        Intent alarm = new Intent();
        alarm.putExtra("gamename", DataProvider.getInstance().getDataKey());
        alarm.putExtra("classname", getClass().getName());
        AlarmReceiverO.scheduleAlarm(false, alarm, this);
    }

    @Override
    protected void onPause() {
        MusicPlayer.getInstance().pause();
        super.onPause();
    }

    protected abstract int getMusicMainResource();

    /**
     * Answers once, on the main thread, whether a network is connected.
     */
    public static void isOnline(Consumer<Boolean> callback) {
        new InternetChecker(BaseGameApplication.getAppContext(), ThreadPools.getInstance())
                .checkConnectivity(callback);
    }

    public void setWindowFlags() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * The image scaled to width x height; when it can't be decoded as a bitmap (or memory runs
     * out), the resource's own drawable.
     */
    public Drawable getSafeDrawable(int resId, int width, int height) {
        try {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
            if (bitmap != null && width > 0 && height > 0) {
                return new BitmapDrawable(getResources(),
                        Bitmap.createScaledBitmap(bitmap, width, height, true));
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return getDrawableResource(resId);
    }

    /**
     * A board grid: no spacing and, unless scrollable, no scrolling. The header is given its
     * height, and an extra view, if any, goes into it.
     */
    public void setupGrid(GridView grid, LinearLayout header, View extra,
                          com.obbevel.common.ui.GameBoard board, int headerHeight, boolean scrollable) {
        grid.setNumColumns(board.getHeight());
        grid.setHorizontalSpacing(0);
        grid.setVerticalSpacing(0);
        grid.setVerticalScrollBarEnabled(scrollable);
        if (!scrollable) {
            grid.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        header.setMinimumHeight(headerHeight);
        if (extra != null) {
            header.addView(extra);
        }
    }

    /**
     * The square cell side inside a frame of border pixels: the grid's inner width over its
     * columns.
     */
    private int getGridCellSize(GridView grid, com.obbevel.common.ui.GameBoard board, int border) {
        return (grid.getWidth() - 2 * border) / board.getHeight();
    }

    /**
     * The board row under the touch, or -1 outside the grid.
     */
    public int getGridRowRamka(MotionEvent event, GridView grid, com.obbevel.common.ui.GameBoard board, int border) {
        return getGridIndex(event.getY() - border, getGridCellSize(grid, board, border), board.getWidth());
    }

    /**
     * The board column under the touch, or -1 outside the grid.
     */
    public int getGridColRamka(MotionEvent event, GridView grid, com.obbevel.common.ui.GameBoard board, int border) {
        return getGridIndex(event.getX() - border, getGridCellSize(grid, board, border), board.getHeight());
    }

    private int getGridIndex(float offset, int cellSize, int count) {
        if (offset < 0 || cellSize <= 0) {
            return -1;
        }
        int index = (int) (offset / cellSize);
        return index < count ? index : -1;
    }

    /**
     * A short zoom each time the view is pressed; the press still reaches its click listener.
     */
    public void animateButton(View view) {
        view.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                v.startAnimation(AnimationFactory.createScaleAnimation(100, 0.9f));
            }
            return false;
        });
    }

    /**
     * The text size that fits the button's laid-out box.
     */
    public float getButtonTextSize(Button button) {
        return GameDialogs.fitTextSize(button);
    }

    /**
     * Opens the game menu from a header button, which can be pressed again afterwards.
     */
    public void openOptionsMenu(View button) {
        showMenuDialogNew();
        button.setClickable(true);
    }

    public boolean isAdMobInterReady() {
        return adHandler != null && adHandler.isInterstitialReady();
    }

    public boolean isInterstitialAdLoaded() {
        return isAdMobInterReady();
    }

    /**
     * The interstitial, unless ads are removed.
     */
    public void showAd() {
        if (adHandler != null && !(NO_AD_NO_LINKS && saves.shouldHideAds())) {
            adHandler.showInterstitial();
        }
    }

    /**
     * The offer ads in a popup of their own.
     */
    public void showObbevelOfferAds() {
        if (adHandler == null || !adHandler.hasOfferAds()) {
            return;
        }
        obbevelOfferAdsPopup = new Dialog(this);
        obbevelOfferAdsPopup.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        for (View ad : adHandler.getAdViews()) {
            if (ad.getParent() != null) {
                ((ViewGroup) ad.getParent()).removeView(ad);
            }
            content.addView(ad);
        }
        obbevelOfferAdsPopup.setContentView(content);
        obbevelOfferAdsPopup.setCancelable(true);
        obbevelOfferAdsPopup.show();
    }

    public void levelComplete() {
    }

    public void checkIfUserStuck() {
    }

    public void showMenuDialogNew() {
    }

    public boolean isAdOpened() {
        return adOpened;
    }

    public void setAdOpened(boolean opened) {
        adOpened = opened;
    }

    public boolean isInstant() {
        return false;
    }

    @Override
    public ItemCounter getCurrentLevel() {
        return null;
    }

    @Override
    public Typeface getFont() {
        return GAME_FONT;
    }

    @Override
    public Typeface getDialogFont() {
        return GAME_FONT;
    }

    @Override
    public boolean isVideoOfferSupported() {
        return false;
    }

    @Override
    public boolean isPopupWithStatisticsSupported() {
        return false;
    }

    /**
     * The daily record notification can be switched in settings.
     */
    @Override
    public boolean isRecordPushSupported() {
        return true;
    }

    @Override
    public boolean isHintSupported() {
        return false;
    }

    @Override
    public AdHandler getAdHandler() {
        return adHandler;
    }
}
