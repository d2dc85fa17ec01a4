/*
 * Wraps a banner AdView in a ViewFlipper that alternates the ad with a note counting the ad clicks
 * left before ads are removed. When no ad arrives, it falls back to a table holding one link. The
 * constructor reads the game name from DataProvider, so initInstance must have run first. Ad
 * callbacks drive the state: onReceiveAd sets started and restores the ad and note,
 * onFailedToReceiveAd swaps in the link table, and each onLeaveApplication counts a click through
 * SavesHandler. A background thread times the flips toward the note until stopThread ends it.
 */
package com.obbevel.common.ad;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.obbevel.common.R;
import com.obbevel.common.activity.DataProvider;
import com.obbevel.common.saves.SavesHandler;

public class AdHandler implements AdListener {

    /**
     * Milliseconds the removal note stays shown after its own animation ends, before the flipper
     * moves on.
     */
    private static final int REMOVE_NOTE_TIME_LENGTH = 5000;
    private static final int AD_TIME_LENGTH = 60000;
    final private Handler mHandler = new Handler();
    public static final int TEXT_SIZE = 18;
    public int posColor = Color.GREEN;
    Activity activity;
    String adUnitId;

    AdView adView;
    TextView adRemoveNote;
    /**
     * Set only by onReceiveAd; until an ad has arrived, neither the timer loop nor flipThread
     * flips anything.
     */
    boolean started = false;
    /**
     * When false, the timer loop ends at once, so the note is never flipped in by it.
     */
    boolean removeAdPossibility = true;
    SavesHandler saves;
    TableLayout obbevelAd;
    private ViewFlipper flipper;

    Runnable flipThread;
    Thread flipTimer;

    public AdHandler(Activity activity, String myAdUnitId, boolean removePossibility) {
        this.activity = activity;
        this.adUnitId = myAdUnitId;
        removeAdPossibility = removePossibility;
        DataProvider provider = DataProvider.getInstance();
        saves = new SavesHandler(activity, provider.getGameName());
        // When ads are already removed nothing is built, and adView, flipper and adRemoveNote
        // stay null.
        if (!saves.isAdRemoved()) {
            initObbevelAd();
            initAdView();
        }
    }

    public AdHandler(Activity activity, String myAdUnitId) {
        this(activity, myAdUnitId, true);
    }

    private void initAdView() {
        adView = new AdView(activity, AdSize.BANNER, adUnitId);
        adView.loadAd(new AdRequest());
        adView.setAdListener(this);

        flipper = new ViewFlipper(activity);
        // The note schedules its own exit: when an animation on it ends while it is the current
        // child, showNext runs 5000 ms later, which with two children brings the ad back.
        adRemoveNote = new TextView(activity) {
            @Override
            protected void onAnimationEnd() {
                if (flipper.getCurrentView() instanceof TextView) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            flipper.showNext();
                        }
                    }, REMOVE_NOTE_TIME_LENGTH);
                }
            }

            ;
        };
        adRemoveNote.setGravity(Gravity.CENTER_HORIZONTAL);
        adRemoveNote.setTextSize(16);
        adRemoveNote.setTextColor(posColor);
        // The format string receives the remaining click count, for example 3, and handleAdClick
        // refreshes it after each click.
        adRemoveNote.setText(String.format(activity.getResources().getString(
                R.string.remove_add_note), saves.getRemainingAdClicks()));

        flipper.setInAnimation(AnimationUtils.loadAnimation(activity, R.anim.push_up_in));
        flipper.setOutAnimation(AnimationUtils.loadAnimation(activity, R.anim.push_up_out));
        flipper.addView(adView);
        flipper.addView(adRemoveNote);

        flipThread = new Runnable() {

            @Override
            public void run() {
                // Flips only while the first child is the ad, so after onFailedToReceiveAd leaves
                // just the link table, nothing moves.
                if (flipper.getChildAt(0) instanceof AdView && started) {
                    flipper.showNext();
                }
            }
        };

        // Every 60000 ms this posts the flip to the UI thread. It ends when removal is disabled,
        // ads are removed or stopThread interrupts it.
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    // isAdRemoved is read again on each pass, so removal by clicks ends the loop
                    // within one period.
                    while (removeAdPossibility && !saves.isAdRemoved()) {
                        sleep(AD_TIME_LENGTH);
                        if (started)
                            mHandler.post(flipThread);
                    }

                } catch (InterruptedException e) {
                    // stopThread's interrupt lands here while sleep is running and ends run.
                    e.printStackTrace();
                }
            }
        };
        thread.start();
        flipTimer = thread;

    }

    /**
     * Drops a pending flip and ends the background loop.
     */
    public void stopThread() {
        if (flipThread != null) {
            mHandler.removeCallbacks(flipThread);
        }
        if (flipTimer != null) {
            flipTimer.interrupt();
        }
    }

    public void fillAdLayout(RelativeLayout adLayout) {
        // adView is null when ads were already removed at construction, so the layout is left
        // untouched and keeps its visibility.
        if (adView != null) {
            adLayout.addView(flipper);
            adLayout.setVisibility(View.VISIBLE);
        }
    }

    public void reloadAd() {
        if (adView != null && !saves.isAdRemoved()) {
            adView.loadAd(new AdRequest());
        }
    }

    private void initObbevelAd() {
        // Built before initAdView in the constructor, so it already exists when
        // onFailedToReceiveAd needs it.
        obbevelAd = new TableLayout(activity);
        obbevelAd.setStretchAllColumns(true);
        TableRow r = new TableRow(activity);
        r.setPadding(0, 15, 0, 0);
        TextView link = new TextView(activity);
        link.setLinkTextColor(0xffff0000);
        String realURL = "http://games.example/?p=157";
        String visibleURL = "All FREE games.example games for Android";
        link.setText(Html.fromHtml("<a href=" + realURL + ">\n" + visibleURL + "</a>"));
        // LinkMovementMethod makes the anchor tappable; without it, the text shows but does not
        // open the link.
        link.setMovementMethod(LinkMovementMethod.getInstance());
        link.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        r.addView(link);
        obbevelAd.addView(r);
    }

    @Override
    public void onDismissScreen(Ad ad) {

    }

    @Override
    public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
        // flipper is never null here, because these callbacks come only from adView, which
        // initAdView creates after the flipper.
        flipper.removeAllViews();
        flipper.addView(obbevelAd);
    }

    @Override
    public void onLeaveApplication(Ad ad) {
        handleAdClick();
    }

    /**
     * Records the click; once the saved count means ads are removed, the whole flipper goes
     * INVISIBLE and keeps its space, otherwise the note's count is updated and a fresh ad is
     * requested.
     */
    private void handleAdClick() {
        saves.addAdClick();
        if (saves.isAdRemoved()) {
            flipper.setVisibility(View.INVISIBLE);
        } else {
            adRemoveNote.setText(String.format(activity.getResources().getString(
                    R.string.remove_add_note), saves.getRemainingAdClicks()));
            adView.loadAd(new AdRequest());
        }
    }

    @Override
    public void onPresentScreen(Ad ad) {
    }

    @Override
    public void onReceiveAd(Ad ad) {
        // Restores the children in the order ad, then note, which undoes the swap in
        // onFailedToReceiveAd so that showNext again moves from the ad to the note.
        started = true;
        flipper.removeAllViews();
        flipper.addView(adView);
        flipper.addView(adRemoveNote);
    }
}
