/*
 * Builds and shows the game's modal dialogs, all sized in pixels from the display width: the
 * end-of-round result, the score statistics table, the settings, name entry before a submission,
 * and the submission error. A finished round goes through showResultDialog, which updates the best
 * and lifetime scores in GameProgress. From there it may go to showNameEntryDialog and then
 * submitScore, whose background threads report through Handlers that open the records screen or an
 * error dialog. In the shared game object a global saved score of -1 marks a result not yet stored
 * online, and showStatsDialog reads that marker to decide whether to offer Submit.
 */
package com.obbevel.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.obbevel.common.BoardController;
import com.obbevel.common.DrawableIds;
import com.obbevel.common.ObbevelActivity;
import com.obbevel.common.ObbevelBaseActivity;
import com.obbevel.common.Layouts;
import com.obbevel.common.PlatformServices;
import com.obbevel.common.Strings;
import com.obbevel.common.ViewIds;
import com.obbevel.common.ads.AdHandler;
import com.obbevel.common.feedback.FeedbackManager;
import com.obbevel.common.game.DataProvider;
import com.obbevel.common.layout.ButtonLayouts;
import com.obbevel.common.layout.DialogHelper;
import com.obbevel.common.save.GameProgress;
import com.obbevel.common.scores.RecordClient;
import com.obbevel.common.scores.ScoreTable;
import com.obbevel.common.scores.StoreRecordThread;
import com.obbevel.common.scores.WorkerThread;
import com.obbevel.common.sound.MusicPlayer;
import com.obbevel.common.sound.SoundPlayer;
import com.obbevel.common.tracking.EventTracker;
import com.obbevel.common.tracking.MilestoneTracker;
import com.obbevel.common.ui.AutoResizeTextViewNew;

import java.util.ArrayList;
import java.util.List;

/**
 * Only game, adHandler and displayMetrics persist between calls. Each show method builds a fresh
 * Dialog, fills and sizes its views from the current screen width, and shows it or hands it to
 * DialogHelper.
 */
public class GameDialogs {

    /**
     * Consulted by the stats and settings dialogs for banner state and ad views, and passed to
     * DialogHelper.bindCallbacks. The result, error and name-entry builders reach their ad views
     * through app.getAdHandler() instead.
     */
    AdHandler adHandler;
    /**
     * Read and written by every dialog: scores, totals, the saved name and all preference flags go
     * through it. The Handlers created here write to it later, once a background submission
     * finishes.
     */
    public GameProgress game;
    /**
     * Refilled from the activity's default display at the start of each builder and again inside
     * the error handlers. The ButtonLayouts helpers receive this field, so it must be filled
     * before any of them is called.
     */
    protected DisplayMetrics displayMetrics = null;

    public GameDialogs(GameProgress game, AdHandler adHandler) {
        this.game = game;
        this.adHandler = adHandler;
    }

    // Grows the text size until the text no longer fits 80% of the view's width or a third of its height.
    public static float fitTextSize(TextView textView) {
        // Uses the layout-param width, not the measured width, so the view must already carry
        // explicit pixel layout params. Example: width 300 with 20 px padding each side gives (300
        // - 40) * 0.8 = 208. With MATCH_PARENT (-1) and no padding, maxWidth is (int) -0.8 = 0,
        // the loop never runs and 0 is returned.
        int maxWidth = (int) ((textView.getLayoutParams().width - textView.getPaddingLeft() - textView.getPaddingRight()) * 0.8);
        int textSize = 0;

        // A third of the layout height bounds the glyph height: a 93 px tall caption allows 31 px.
        int maxHeight = textView.getLayoutParams().height / 3;

        // setTextSize(float) works in scaled-pixel units while getTextBounds measures in pixels,
        // so the loop compares rendered pixels against pixel limits one unit at a time.
        textView.setTextSize(0);

        // Seeding both measures with 1 makes the loop run at least once whenever both limits are
        // at least 1, and never when either limit is 0 or negative.
        int textHeight = 1;
        int textWidth = 1;

        // The loop runs while both bounds still fit, so the returned size is the first one at
        // which the text exceeds a limit, one step past the largest fitting size. Callers scale
        // this result further.
        while (textHeight <= maxHeight & textWidth <= maxWidth) {

            textSize++;

            textView.setTextSize(textSize);
            TextPaint paint = textView.getPaint();
            Rect boundTest = new Rect();
            // getText() is cast to String, so the view's text must be a plain String and not a
            // styled CharSequence. getTextBounds reports the tight ink box of the glyphs, not the
            // full line height with ascent and descent.
            paint.getTextBounds((String) (textView.getText()), 0, textView.getText().length(), boundTest);
            textHeight = boundTest.bottom - boundTest.top;
            textWidth = boundTest.right - boundTest.left;
        }

        // The count is an int but is returned as float. The view keeps this last, overflowing size
        // until the caller applies its own.
        return textSize;
    }

    // Sends the saved score if the device is online.
    private void submitScoreIfOnline() {
        // The client carries only the saved best score, the game name and the classic table, so
        // this always reports the classic record, whatever mode was just played.
        final RecordClient record = new RecordClient(game.getSavedScore(), game.getGameName(), "classic");

        // isOnline answers through a callback, so the submission waits for its reply. An offline
        // reply does nothing and leaves the saved position as it was.
        ObbevelActivity.isOnline(online -> handleOnlineResponse(record, online));
    }

    /**
     * Each stat line starts with two blank lines so it forms its own paragraph under the score
     * text. The number is formatted into the localized total_score string.
     */
    private String buildFirstStatLine() {
        return "\n\n" +
                String.format(DataProvider.getInstance().getApp().getContext().getResources().getString(Strings.total_score), game.getTotalSavedScore());
    }

    /**
     * Same form as the score total, using the lifetime games count and the total_games string.
     */
    private String buildSecondStatLine() {
        return "\n\n" +
                String.format(DataProvider.getInstance().getApp().getContext().getResources().getString(Strings.total_games), game.getTotalSavedGames());
    }

    /**
     * Starts a WorkerThread for the record and stores the position it reports. The Handler is
     * built with the no-argument constructor, so it binds to the Looper of the thread running this
     * method, which is the isOnline callback's thread.
     */
    private void handleOnlineResponse(final RecordClient record, boolean online) {
        if (online) {

            WorkerThread thread = new WorkerThread(new Handler() {
                public void handleMessage(Message msg) {
                    // A null obj means no answer, and the saved position is left unchanged.
                    if (msg.obj != null) {
                        String results = msg.obj + "";
                        int index = 0;
                        try {
                            index = Integer.parseInt(results);
                            // Non-negative results are shifted by one, so a reply of "4" stores 5.
                            // Negative results such as "-1" are stored unchanged. Text that does
                            // not parse is caught below and leaves the saved position untouched.
                            if (index >= 0) {
                                index += 1;

                            }
                            game.setSavedPosition(index);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, record);
            thread.start();
        }
    }

    /**
     * Default entry point: no offer sound, the classic table, and showAds true. showAds true also
     * means the round is added to the lifetime totals before the dialog is chosen.
     */
    public void showResult(int skillLevel, int gameMode, BoardController boardController, String constraintName) {
        showResultDialog(skillLevel, gameMode, boardController, constraintName, false, "classic", true);
    }

    // Shows the dialog that is displayed after the round end.
    public void showResultDialog(final int skillLevel, final int gameMode, final BoardController boardController, final String scoreTitle, boolean dialogOffer, final String tableName, boolean showAds) {
        // Bookkeeping comes before any view is built, so the games counter and the first-finish
        // milestone advance even if building the dialog fails later.
        MilestoneTracker.trackFirstFinish(game);
        game.incrementGamesNum();

        if (dialogOffer) {
            SoundPlayer.getInstance().play(4);
        }

        final DataProvider provider = DataProvider.getInstance();

        // Gets the saved score for the dialog.
        int savedScore = game.getSavedScore();

        // showAds also decides whether the round counts toward the lifetime totals. A round
        // scoring 0 is still counted, but showAds is then cleared, which steers a non-record round
        // into the plain single-button dialog below.
        if (showAds) {
            game.setTotalSavedScore(game.getTotalSavedScore() + boardController.getScore());
            game.incrementTotalSavedGames();
            if (boardController.getScore() == 0) {
                showAds = false;
            }
        }

        // Determines if there's a new score achieved.
        boolean newRecord;
        // Only mode 100 updates the classic best, stores scoreTitle as its addon and tries an
        // online submission. Any exception from submitScoreIfOnline is caught, so the dialog still
        // appears.
        if (gameMode == 100 && boardController.getScore() > savedScore) {
            game.setSavedScore(boardController.getScore());
            game.setSavedAddon(scoreTitle);
            try {
                // Submits the score.
                submitScoreIfOnline();

            } catch (Exception e) {
                e.printStackTrace();
            }
            newRecord = true;
        } else {
            newRecord = false;
        }

        // Modes 101 and 102 keep separate best scores. savedScore is switched to that mode's value
        // so the text compares against the right best. Any other mode leaves newRecord false.
        if (gameMode == 101) {
            savedScore = game.getSavedScoreTimed();
            if (boardController.getScore() > savedScore) {
                game.setSavedScoreTimed(boardController.getScore());
                newRecord = true;
            }
        }

        if (gameMode == 102) {
            savedScore = game.getSavedScoreTimed7x7();
            if (boardController.getScore() > savedScore) {
                game.setSavedScoreTimed7x7(boardController.getScore());
                newRecord = true;
            }
        }
        // Reached when the round set no record and showAds is false, either because the caller
        // passed false or because the score was 0. It builds a single OK dialog, and every
        // exception while building it is caught and printed.
        if (!newRecord && !showAds) {  // No new record here.

            try {
                final PlatformServices app = provider.getApp();
                final Dialog dialog = new Dialog(app.getContext(), android.R.style.Theme_Translucent);

                // Determines the dialog size.
                displayMetrics = new DisplayMetrics();
                ((Activity) app.getContext()).getWindowManager().getDefaultDisplay()
                        .getMetrics(displayMetrics);
                final int screenWidth = displayMetrics.widthPixels;
                final Button[] buttons = new Button[2];

                // Width is 12/13 of the screen and height 9/13.5 of it, so a 1080 px screen gives
                // a 996 x 720 px window.
                dialog.getWindow().setLayout(screenWidth * 12 / 13, (int) (screenWidth * 9 / 13.5));
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(Layouts.results_dialog);

                // Sets the current score phrase here.
                String currScoreText = String.format(provider.getApp()
                        .getContext().getResources().getString(Strings.score_with_best), boardController.getScore(), savedScore);

                // Gets the title of the dialog
                AutoResizeTextViewNew title = (AutoResizeTextViewNew) dialog.findViewById(ViewIds.results_title);
                title.setText(Strings.results_title);
                title.setTextSize(200);
                title.setTypeface(provider.getApp().getDialogFont());
                // The width divides by 14.05 as a double: 1080 * 12 / 14.05 gives 922 px. The
                // height is a sixth of the screen, 180 px.
                LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                        (int) (screenWidth * 12 / 14.05), screenWidth / 6);
                titleParams.gravity = Gravity.CENTER;
                title.setLayoutParams(titleParams);

                title.setPadding(0, 0, screenWidth / 20, 0);

                title.setGravity(Gravity.CENTER_HORIZONTAL);
                // sets background to title
                title.setBackgroundResource(DrawableIds.title_background);

                // Shows the current score and the best one.
                AutoResizeTextViewNew results = (AutoResizeTextViewNew) dialog.findViewById(ViewIds.results_text);
                results.setText(currScoreText);
                results.setTextColor(Color.parseColor("#2e6fba"));
                results.setTextSize(80);
                results.setGravity(Gravity.CENTER_HORIZONTAL);
                results.setShadowLayer(0, 0, 0, 0);
                results.setTypeface(provider.getApp().getDialogFont());
                // Side padding is a tenth of the screen, and the score box below is a third of the
                // screen tall: 108 px and 360 px on a 1080 px screen.
                results.setPadding(screenWidth / 10, screenWidth / 30, screenWidth / 10, 0);
                results.setLayoutParams(new LinearLayout.LayoutParams(
                        (int) (screenWidth * 12 / 14.05), screenWidth / 3));
                // "Ok" button closes the dialog and restarts the game.
                Button ok = (Button) dialog.findViewById(ViewIds.results_button);
                ok.setText(Strings.ok);
                ok.setBackgroundDrawable(app.getContext().getResources()
                        .getDrawable(DrawableIds.button_background));
                ok.setTypeface(provider.getApp().getDialogFont());
                ok.setTextSize(11);
                buttons[0] = ok;
                ok.setGravity(Gravity.CENTER);

                // OK only dismisses and restarts. The online-submission markers are not touched on
                // this path.
                ok.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();
                        provider.getApp().start(true);
                    }
                });

                ok.setLayoutParams(ButtonLayouts.createMenuParams(displayMetrics, false));

                // With i < 1 only buttons[0], the OK button, is examined, so index stays 0 and OK
                // is its own sizing sample.
                int max = 0;
                int index = 0;
                for (int i = 0; i < 1; i++) {
                    if (buttons[i].getText().length() > max) {
                        max = buttons[i].getText().length();
                        index = i;
                    }
                }

                ObbevelActivity obbevelActivity = ((ObbevelActivity) provider.getApp());
                // The size is measured on the sample button before the animation is attached, and
                // applied to OK afterwards.
                float size = obbevelActivity.getButtonTextSize(buttons[index]);
                obbevelActivity.animateButton(ok);
                ok.setTextSize(size);

                DialogHelper.showFullscreen(dialog);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // In this branch the finish wording applies only to a non-record round. The same flag
            // decides whether Play again clears the classic submission marker, and it is passed on
            // to the name dialog.
            final boolean showFinishText = !newRecord;

            final PlatformServices app = provider.getApp();
            final Dialog dialog = new Dialog(app.getContext(), android.R.style.Theme_Translucent);
            String currScoreText;
            Resources res = provider.getApp()
                    .getContext().getResources();
            // There are three texts. A record with ads shows the record line plus the two lifetime
            // stat lines. Ads without a record show score and best plus the stats. A record
            // without ads shows only the record line.
            if (showAds) {
                if (newRecord) {
                    currScoreText =
                            String.format(res.getString(Strings.new_record), boardController.getScore());
                    currScoreText += buildFirstStatLine();
                    currScoreText += buildSecondStatLine();
                } else {
                    currScoreText =
                            String.format(res.getString(Strings.score_with_best), boardController.getScore(), savedScore);
                    currScoreText += buildFirstStatLine();
                    currScoreText += buildSecondStatLine();
                }
            } else {
                currScoreText =
                        String.format(res.getString(Strings.new_record), boardController.getScore());
            }
            // Checks the bonus level.
            int bonus = ScoreTable.bonusFor(game.getSavedScore());
            boolean showBonus = bonus > 0;

            // Adds the bonus level into the result dialog if it is available.
            String bonusText =
                    provider.getApp().getContext().getResources().getString(
                            Strings.bonus_level)
                            + " "
                            + (bonus > 0 ? (bonus > 100 ? String.format(provider.getApp()
                            .getContext().getResources().getString(Strings.bonus_level_over), bonus) : bonus)
                            : provider.getApp().getContext().getResources().getString(
                            Strings.no_bonus));

            if (showBonus)
                currScoreText += "\n\n" + bonusText;

            // Determines the dialog size.
            displayMetrics = new DisplayMetrics();
            ((Activity) app.getContext()).getWindowManager().getDefaultDisplay()
                    .getMetrics(displayMetrics);
            final int screenWidth = displayMetrics.widthPixels;

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(Layouts.results_dialog);
            // Not cancelable, so the back key cannot close it and Play again and Submit are the
            // only exits.
            dialog.setCancelable(false);

            // A 1080 px screen gives 996 px wide and (int)(8.8 * 1080 / 9.0 * 1.15) = 1214 px
            // tall, taller than the single-button dialog, to fit the stat lines.
            dialog.getWindow().setLayout(screenWidth * 12 / 13, (int) (8.8 * screenWidth / 9.0 * 1.15));

            final Button[] buttons = new Button[2];

            // Gets the title of the dialog
            AutoResizeTextViewNew title = (AutoResizeTextViewNew) dialog.findViewById(ViewIds.results_title);
            title.setText(Strings.results_title);
            title.setTextSize(200);
            title.setBackgroundResource(DrawableIds.title_background);
            title.setTypeface(provider.getApp().getDialogFont());
            title.setGravity(Gravity.CENTER_HORIZONTAL);

            // Shows the current score and the statistics.
            AutoResizeTextViewNew results = (AutoResizeTextViewNew) dialog.findViewById(ViewIds.results_text);
            results.setTextSize(200);
            results.setShadowLayer(0, 0, 0, 0);
            results.setTypeface(provider.getApp().getDialogFont());
            results.setText(currScoreText);

            LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                    (int) (screenWidth * 12 / 14.05), screenWidth / 6);
            titleParams.gravity = Gravity.CENTER;
            title.setLayoutParams(titleParams);
            title.setPadding(screenWidth / 20, 0, screenWidth / 20, screenWidth / 60);

            results.setPadding(screenWidth / 8, screenWidth / 30, screenWidth / 8, 0);

            // 1080 / 1.6 * 1.15 gives a 776 px tall score box, centred under the 922 px wide
            // title.
            LinearLayout.LayoutParams resultsParams = new LinearLayout.LayoutParams((int) (screenWidth * 12 / 14.05),
                    (int) (screenWidth / 1.6 * 1.15));
            resultsParams.gravity = Gravity.CENTER;
            results.setLayoutParams(resultsParams);

            results.setGravity(Gravity.CENTER);

            // Sets the listener for the "Play again" button.
            Button playAgain = (Button) dialog.findViewById(ViewIds.results_button);
            playAgain.setText(Strings.play_again);
            playAgain.setBackgroundDrawable(app.getContext().getResources()
                    .getDrawable(DrawableIds.button_background));
            playAgain.setTypeface(provider.getApp().getDialogFont());
            playAgain.setGravity(Gravity.CENTER);

            buttons[0] = playAgain;

            // showAds is reassigned above, so it is not effectively final. The anonymous listeners
            // can capture only this final copy.
            final boolean finalShowAds = showAds;
            playAgain.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // After a new record the classic global marker is reset to -1, and the total
                    // marker always is. A later stats dialog therefore treats both as unsent and
                    // offers Submit.
                    if (!showFinishText) {
                        game.setGlobalSavedScore(-1);
                    }
                    game.setTotalGlobalSavedScore(-1);
                    dialog.dismiss();
                    // Starts the new game.
                    provider.getApp().start(true);
                }
            });

            Button submit = (Button) dialog.findViewById(ViewIds.results_submit_button);
            submit.setText(Strings.submit_score);

            submit.setGravity(Gravity.CENTER);
            submit.setTypeface(provider.getApp().getDialogFont());
            submit.setBackgroundDrawable(app.getContext().getResources().getDrawable(DrawableIds.button_background));
            buttons[1] = submit;
            // Submit dismisses this dialog and restarts with start(false) before asking for a
            // name. The score passed on is this round's score, with scoreTitle as the addon.
            submit.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    // Hides the dialog.
                    dialog.dismiss();
                    // Shows the sub-dialog which allows the user
                    // to enter his name.
                    provider.getApp().start(false);

                    // The argument order feeds finalShowAds into isOnline and showFinishText into
                    // isStandardOffline, and passes false for showAds. isStandardOffline later
                    // becomes submitScore's showRecords, so a new record sends the table record.
                    showNameEntryDialog(boardController.getScore(), tableName, scoreTitle, finalShowAds, showFinishText, false);
                }
            });
            // Play again takes the right edge and Submit the left, matching the edge layout used
            // by the other two-button dialogs.
            playAgain.setLayoutParams(ButtonLayouts.createRightEdgeParams(
                    displayMetrics));
            submit.setLayoutParams(ButtonLayouts.createLeftEdgeParams(
                    displayMetrics));

            // Picks the button with the longest label as the sizing sample. Both buttons then get
            // the same size, so the pair matches even when one label is short.
            int max = 0;
            int index = 0;
            for (int i = 0; i < 2; i++) {
                if (buttons[i].getText().length() > max) {
                    max = buttons[i].getText().length();
                    index = i;
                }
            }

            final ObbevelActivity obbevelActivity = ((ObbevelActivity) provider.getApp());
            float size = obbevelActivity.getButtonTextSize(buttons[index]);
            playAgain.setTextSize(size);
            obbevelActivity.animateButton(playAgain);
            obbevelActivity.animateButton(submit);

            submit.setTextSize(size);

            // Only showing is guarded here. A failure while building the views of this branch
            // reaches the caller, unlike in the single-button branch.
            try {
                // Shows the dialog.
                DialogHelper.showFullscreen(dialog);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Shows the scores statistics in the dialog.
    public void showStatsDialog(String tableName, final boolean isOnline, boolean showAds) {
        // The -1 markers are written by failed or reset submissions. An unsent classic score, or
        // an unsent total while online, passes isClassicOnline false so the table dialog offers
        // Submit. Otherwise only OK is shown.
        if (game.getGlobalSavedScore() == -1
                || (isOnline && game.getTotalGlobalSavedScore() == -1)) {
            showStatsTableDialog(tableName, isOnline, false, showAds);
        } else
            // The scores are already submitted.
            showStatsTableDialog(tableName, isOnline, true, showAds);
    }

    /**
     * Builds a table of best score, lifetime score, games played and, when positive, the bonus
     * level. It adds OK and optionally a Submit button, and stacks any ad views above the content
     * when asked.
     */
    public void showStatsTableDialog(final String tableName, final boolean isOnline, final boolean isClassicOnline, final boolean showAds) {
        DataProvider provider = DataProvider.getInstance();
        final PlatformServices app = provider.getApp();

        final Dialog dialog = new Dialog(app.getContext());
        // Full-screen window flags keep the status bar hidden while the dialog is up.
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        final Resources res = provider.getApp().getContext()
                .getResources();

        // The bonus computed from the saved classic best decides both the extra row and which size
        // set is used below.
        final int currScore = game.getSavedScore();
        int bonus = ScoreTable.bonusFor(currScore);

        final boolean showBonus = bonus > 0;
        displayMetrics = new DisplayMetrics();
        ((Activity) app.getContext()).getWindowManager().getDefaultDisplay()
                .getMetrics(displayMetrics);
        final Button[] buttons = new Button[2];
        final int screenWidth = displayMetrics.widthPixels;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(Layouts.stats_dialog);
        RelativeLayout base = (RelativeLayout) dialog.findViewById(ViewIds.stats_base);
        base.removeAllViews();

        AutoResizeTextViewNew title = (AutoResizeTextViewNew) dialog.findViewById(ViewIds.stats_title);

        title.setTextSize(200);
        title.setTypeface(provider.getApp().getDialogFont());
        title.setPadding(screenWidth / 15, screenWidth / 50, screenWidth / 15,
                screenWidth / 40);
        title.setGravity(Gravity.LEFT);
        final List<String> captions = new ArrayList<String>();
        // Captions are formatted with a space in place of the number, so only the label text
        // remains and the value goes in its own column.
        captions.add(String.format(res.getString(Strings.best_score), (" ")));
        captions.add(String.format(app.getContext().getResources()
                .getString(Strings.total_score), " "));
        captions.add(String.format(app.getContext().getResources()
                .getString(Strings.total_games), " "));

        // Adds the bonus level into the result dialog if it is available.
        final List<String> values = new ArrayList<String>();
        // Values are added in the same order as the captions, so index i in the loop below pairs
        // each label with its number.
        values.add(String.valueOf(game.getSavedScore()));
        values.add(String.valueOf(game.getTotalSavedScore()));
        values.add(String.valueOf(game.getTotalSavedGames()));
        if (showBonus) {
            captions.add(app.getContext().getResources().getString(Strings.bonus_level)
                    + " "
                    + (bonus > 100 ? String.format(app.getContext().getResources()
                    .getString(Strings.bonus_level_over), " ") : " "));
            // Inside this block the bonus is positive, so the number itself is added as the value.
            values.add(String.valueOf(bonus > 0 ? bonus : app.getContext()
                    .getResources().getString(Strings.no_bonus)));
        }

        TableLayout layout = (TableLayout) dialog.findViewById(ViewIds.stats_table);
        // captions and values are filled in step, so index i pairs each caption with its value.
        for (int i = 0; i < captions.size(); i++) {
            TableRow row = new TableRow(provider.getApp().getContext());
            AutoResizeTextViewNew captionView = new AutoResizeTextViewNew(
                    provider.getApp().getContext());
            captionView.setTypeface(provider.getApp().getDialogFont());
            captionView.setGravity(Gravity.CENTER_VERTICAL);
            captionView.setShadowLayer(0, 0, 0, 0);
            captionView.setTextColor(Color.BLACK);
            captionView.setText(captions.get(i));
            captionView.setPadding(screenWidth / 15, 0, 0, screenWidth / 15);

            AutoResizeTextViewNew valueView = new AutoResizeTextViewNew(
                    provider.getApp().getContext());
            valueView.setTypeface(provider.getApp().getDialogFont());
            valueView.setShadowLayer(0, 0, 0, 0);
            valueView.setTextColor(Color.BLACK);
            valueView.setGravity(Gravity.CENTER_VERTICAL);
            valueView.setText(values.get(i));
            valueView.setPadding(screenWidth / 15, 0, 0, screenWidth / 15);

            if (showBonus) {
                captionView.setTextSize(screenWidth / 18);
                valueView.setTextSize(screenWidth / 18);
                // On a 1080 px screen rows are (int)(135 * 1.15F) = 155 px tall. The caption
                // column is 690 px, and the value column is (830 - 613.6) * 1.15 = 248 px, because
                // the first product uses int division and the second a double.
                int rowHeight = (int) (screenWidth / 8 * 1.15F);
                row.addView(captionView, (int) (screenWidth * 10 / 18 * 1.15F), rowHeight);
                row.addView(valueView, (int) ((screenWidth * 10 / 13 - screenWidth * 10 / 17.6) * 1.15F), rowHeight);
                layout.addView(row, TableLayout.LayoutParams.FILL_PARENT, rowHeight);
            } else {
                captionView.setTextSize(screenWidth / 18);
                captionView.setGravity(Gravity.CENTER);
                valueView.setTextSize(screenWidth / 18);
                int rowHeight = (int) (screenWidth / 8 * 1.15F);
                row.addView(captionView, (int) (screenWidth * 10 / 18 * 1.15F), rowHeight);
                row.addView(valueView, (int) ((screenWidth * 10 / 13 - screenWidth * 10 / 17.6) * 1.15F), rowHeight);
                layout.addView(row, TableLayout.LayoutParams.FILL_PARENT, rowHeight);
            }
        }

        LinearLayout.LayoutParams lp;
        if (showBonus) {
            // With a bonus row the content box is (int)(848 * 1.15F) = 975 px wide and 1214 px
            // tall on a 1080 px screen. The table itself is 731 px tall below a 155 px title.
            int width = (int) (screenWidth * 11 / 14 * 1.15F);
            int height = (int) (8.8 * screenWidth / 9.0 * 1.15F);
            lp = new LinearLayout.LayoutParams(width, height);

            LinearLayout adLayout = (LinearLayout) dialog.findViewById(ViewIds.adLayout);
            // Ads are added only when the handler has at least one view and the caller asked for
            // ads. The content then gets a top margin of one ad height per view, 303 px each on a
            // 1080 px screen.
            if (app.getAdHandler().getAdViews() != null && app.getAdHandler().getAdViews().size() > 0 && showAds) {
                int adHeight = (int) (8.8 * screenWidth / 36.0 * 1.15F);
                lp.setMargins(0, app.getAdHandler().getAdViews().size() * adHeight, 0, 0);
                // A tap on the ad strip cancels the whole dialog.
                adLayout.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View arg0) {
                        dialog.cancel();
                    }
                });

                // With a MATCH_PARENT height the window grows to hold the ad rows above
                // the content.
                dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.MATCH_PARENT);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, adHeight);
                // A view can have only one parent, and adding it elsewhere would throw. Each ad
                // view is therefore detached from its previous dialog before it is placed here.
                for (int i = 0; i < app.getAdHandler().getAdViews().size(); i++) {
                    if (app.getAdHandler().getAdViews().get(i).getParent() != null) {
                        ((ViewGroup) app.getAdHandler().getAdViews().get(i).getParent()).removeView(app.getAdHandler().getAdViews().get(i));
                    }
                    adLayout.addView(app.getAdHandler().getAdViews().get(i), params);
                }
            } else
                dialog.getWindow().setLayout(width, height);

            lp.gravity = Gravity.CENTER;
            // CORE_LAYOUT_ID is looked up through the window so the centring and the ad margin
            // apply to the content root.
            dialog.getWindow().findViewById(ViewIds.CORE_LAYOUT_ID).setLayoutParams(lp);

            // Sets the title size
            title.setLayoutParams(new LinearLayout.LayoutParams(
                    width, (int) (screenWidth / 8 * 1.15F)));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,
                    (int) (screenWidth / 1.7 * 1.15F));
            params.gravity = Gravity.CENTER;

            params.setMargins(0, (screenWidth / 20), 0, 0);

            layout.setLayoutParams(params);
        } else {
            // Without a bonus row, on 1080 px: width 848, scaled width 975 and height 960. The
            // window is 1104 px tall, and the table is a third shorter than in the bonus layout,
            // 487 px.
            int width = screenWidth * 11 / 14;
            int scaledWidth = (int) (width * 1.15F);
            int height = screenWidth * 8 / 9;
            lp = new LinearLayout.LayoutParams(scaledWidth, height);
            LinearLayout adLayout = (LinearLayout) dialog.findViewById(ViewIds.adLayout);
            if (app.getAdHandler().getAdViews() != null && app.getAdHandler().getAdViews().size() > 0 && showAds) {
                int adHeight = (int) (screenWidth * 8.8 / 36.0 * 1.15F);
                lp.setMargins(0, app.getAdHandler().getAdViews().size() * adHeight, 0, 0);
                adLayout.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View arg0) {
                        dialog.cancel();
                    }
                });

                dialog.getWindow().setLayout(scaledWidth, ViewGroup.LayoutParams.MATCH_PARENT);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(scaledWidth, adHeight);
                for (int i = 0; i < app.getAdHandler().getAdViews().size(); i++) {
                    if (app.getAdHandler().getAdViews().get(i).getParent() != null) {
                        ((ViewGroup) app.getAdHandler().getAdViews().get(i).getParent()).removeView(app.getAdHandler().getAdViews().get(i));
                    }
                    adLayout.addView(app.getAdHandler().getAdViews().get(i), params);
                }
            } else {
                dialog.getWindow().setLayout(scaledWidth, (int) (height * 1.15F));
            }
            lp.gravity = Gravity.CENTER;
            dialog.getWindow().findViewById(ViewIds.CORE_LAYOUT_ID).setLayoutParams(lp);

            // Sets the title size
            int titleWidth = (int) (width * 1.07);
            // The title is 7% wider than the base width, 907 px on 1080 px, and is centred through
            // params1 after it has been attached.
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                    titleWidth, (int) (screenWidth / 8 * 1.15F));
            title.setLayoutParams(params1);
            params1.gravity = Gravity.CENTER;
            title.setBackgroundResource(DrawableIds.title_background);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(titleWidth,
                    (int) (screenWidth / 1.7 * 1.15F / 1.5));
            params.gravity = Gravity.CENTER;

            params.setMargins(0, screenWidth / 20, 0, 0);

            layout.setLayoutParams(params);
        }

        // "Ok" button closes the current dialog.
        Button ok = (Button) dialog.findViewById(ViewIds.stats_ok_button);
        ok.setBackgroundDrawable(app.getContext().getResources()
                .getDrawable(DrawableIds.button_background));
        ok.setTypeface(provider.getApp().getDialogFont());
        ok.setGravity(Gravity.CENTER);
        buttons[0] = ok;
        ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        // isClassicOnline true means the scores are already stored. Only OK is shown, at 1/1.5 of
        // the sampled button size.
        if (!isClassicOnline) {
            // This is the negation of showStatsDialog's test, so when reached through it the test
            // is false and the two-button layout follows. It is true for direct calls that pass
            // isClassicOnline false while both markers are already set.
            if (game.getGlobalSavedScore() != -1
                    && (!isOnline || game.getTotalGlobalSavedScore() != -1)) {
                // The result has been saved, only the "Ok" button is shown.
                ok.setLayoutParams(ButtonLayouts.createScaledParams(displayMetrics));

                final ObbevelActivity obbevelActivity = ((ObbevelActivity) provider.getApp());
                float size = obbevelActivity.getButtonTextSize(ok);
                obbevelActivity.animateButton(ok);
                ok.setTextSize(size / 1.5f);
            } else {
                if (adHandler.isBannerShown()) {
                    ButtonLayouts.createMenuParams(displayMetrics, adHandler.isBannerLoaded());
                } else {
                    ButtonLayouts.createMenuParams(displayMetrics, false);
                }

                // The second button is "Submit"
                Button submit = (Button) dialog.findViewById(ViewIds.stats_submit_button);
                submit.setBackgroundDrawable(app.getContext().getResources()
                        .getDrawable(DrawableIds.button_background));
                submit.setTypeface(provider.getApp().getDialogFont());
                buttons[1] = submit;
                submit.setGravity(Gravity.CENTER);
                // Submit reopens name entry with the saved best and its addon, not a fresh round.
                // Whether the classic marker is set decides isStandardOffline, and therefore
                // whether submitScore sends only the total record.
                submit.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.cancel();
                        showNameEntryDialog(game.getSavedScore(), tableName,
                                game.getSavedAddon(), isOnline,
                                game.getGlobalSavedScore() != -1, showAds);
                    }
                });

                submit.setLayoutParams(ButtonLayouts.createLeftEdgeParams(
                        displayMetrics));
                ok.setLayoutParams(ButtonLayouts.createRightEdgeParams(
                        displayMetrics));

                // The longest label again chooses the sizing sample, so OK and Submit share one
                // text size.
                int max = 0;
                int index = 0;
                for (int i = 0; i < 2; i++) {
                    if (buttons[i].getText().length() > max) {
                        max = buttons[i].getText().length();
                        index = i;
                    }
                }

                final ObbevelActivity obbevelActivity = ((ObbevelActivity) provider.getApp());
                float size = obbevelActivity.getButtonTextSize(buttons[index]);
                obbevelActivity.animateButton(ok);
                obbevelActivity.animateButton(submit);
                // A small top padding, 2 px on a 1080 px screen, shifts both labels by the same
                // amount.
                submit.setPadding(0, screenWidth / 480, 0, 0);
                ok.setPadding(0, screenWidth / 480, 0, 0);

                ok.setTextSize(size);

                submit.setTextSize(size);
            }
        } else {
            // The result has been saved, only the "Ok" button is shown.
            ok.setLayoutParams(ButtonLayouts.createScaledParams(displayMetrics));

            final ObbevelActivity obbevelActivity = ((ObbevelActivity) provider.getApp());
            float size = obbevelActivity.getButtonTextSize(ok);
            obbevelActivity.animateButton(ok);
            ok.setTextSize(size / 1.5f);
        }
        // The dialog and the ad handler are passed on together once every view and listener is
        // configured.
        DialogHelper.bindCallbacks(dialog, adHandler);
    }

    /**
     * Shortcut for the classic table, treated as online so the total marker is also checked.
     */
    public void showDefaultStatsDialog(boolean showAds) {
        showStatsDialog("classic", true, showAds);
    }

    // Shows the general game settings dialog.
    public void showSettingsDialog(final ObbevelBaseActivity settingsActivity, final boolean showAds) {
        DataProvider provider = DataProvider.getInstance();
        final PlatformServices app = provider.getApp();

        final Dialog dialog = new Dialog(app.getContext());

        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Determines the dialog size.
        displayMetrics = new DisplayMetrics();
        ((Activity) app.getContext()).getWindowManager().getDefaultDisplay()
                .getMetrics(displayMetrics);
        final int screenWidth = displayMetrics.widthPixels;

        // The four capability flags are read once. They decide the content height and which
        // optional captions join the text sizing.
        final boolean isVideoOfferSupported = provider.getApp().isVideoOfferSupported();
        final boolean isRecordPushSupported = provider.getApp().isRecordPushSupported();
        final boolean isHintSupported = provider.getApp().isHintSupported();
        final boolean isPopupWithStatisticsSupported = provider.getApp().isPopupWithStatisticsSupported();

        // Holds the captions that take part in sizing: 3 fixed ones plus up to 4 optional ones.
        // Slots past captionCount stay null.
        final TextView[] captions = new TextView[10];
        final TextView[] descriptions = new TextView[3];

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(Layouts.settings_dialog);

        LinearLayout.LayoutParams lp;
        // With no optional rows the content is 8/10 of the screen tall. On 1080 px that is 975 x
        // 864 with a 496 px spacer, against 1285 px and an 887 px spacer otherwise.
        if (!isVideoOfferSupported && !isRecordPushSupported && !isHintSupported && !isPopupWithStatisticsSupported) {
            lp = new LinearLayout.LayoutParams(
                    (int) (screenWidth * 11 / 14 * 1.15F), screenWidth * 8 / 10);

            View reBoarder = dialog.findViewById(ViewIds.reBoarder);
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (screenWidth / 1.25 * 1.15F / 2.0));
            reBoarder.setLayoutParams(params1);
        } else {
            lp = new LinearLayout.LayoutParams(
                    (int) (screenWidth * 11 / 14 * 1.15F), (int) (screenWidth * 8.8 / 8.5 * 1.15F));

            View reBoarder = dialog.findViewById(ViewIds.reBoarder);
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (screenWidth / 1.4 * 1.15F));
            reBoarder.setLayoutParams(params1);
        }
        LinearLayout adLayout = (LinearLayout) dialog.findViewById(ViewIds.adLayout);
        // With ads the window fills the screen height and the content is pushed down by one ad
        // height per view. Without ads the window always takes the taller 1285 px height,
        // whichever content height was chosen.
        if (adHandler.getAdViews() != null && adHandler.getAdViews().size() > 0 && showAds) {
            int adHeight = (int) (screenWidth * 8.8 / 36.0 * 1.15F);
            lp.setMargins(0, app.getAdHandler().getAdViews().size() * adHeight, 0, 0);

            int dialogWidth = (int) (screenWidth * 11 / 14 * 1.15F);
            dialog.getWindow().setLayout(dialogWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            LinearLayout.LayoutParams adsParams = new LinearLayout.LayoutParams(dialogWidth, adHeight);
            // Each ad view is detached from any earlier parent before being added, since a view
            // can belong to only one parent.
            for (int i = 0; i < adHandler.getAdViews().size(); i++) {
                if (adHandler.getAdViews().get(i).getParent() != null) {
                    ((ViewGroup) adHandler.getAdViews().get(i).getParent()).removeView(adHandler.getAdViews().get(i));
                }
                adLayout.addView(adHandler.getAdViews().get(i), adsParams);
            }
        } else
            dialog.getWindow().setLayout((int) (screenWidth * 11 / 14 * 1.15F), (int) (screenWidth * 8.8 / 8.5 * 1.15F));

        lp.gravity = Gravity.CENTER;
        // PROGRESS_BAR_ID is the view that receives the content size, the ad margin and the
        // centring here.
        dialog.getWindow().findViewById(ViewIds.PROGRESS_BAR_ID).setLayoutParams(lp);

        final AutoResizeTextViewNew title = (AutoResizeTextViewNew) dialog.findViewById(ViewIds.settings_title);
        title.setTextSize(200);
        title.setTypeface(provider.getApp().getDialogFont());
        title.setTextColor(Color.WHITE);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                (int) (screenWidth * 11 / 14 * 1.07), (int) (screenWidth / 8 * 1.15F));
        title.setLayoutParams(titleParams);
        titleParams.gravity = Gravity.CENTER;
        // sets background to title
        title.setBackgroundResource(DrawableIds.title_background);

        title.setPadding(screenWidth / 15, screenWidth / 50, screenWidth / 15,
                screenWidth / 40);
        title.setGravity(Gravity.LEFT);

        // On a 1080 px screen: indent 54, caption width (int)(664 * 1.15F) = 763, caption height
        // 93 and full row height 124. The descriptions use indent as their height.
        int indent = screenWidth / 20;
        int captionWidth = (int) (screenWidth * 8 / 13 * 1.15F);
        int captionHeight = (int) (screenWidth / 11.5);
        int rowHeight = (int) (screenWidth / 10 * 1.15F);

        // Initializes the vibration caption and description.
        TextView vibrateCaption = (TextView) dialog.findViewById(ViewIds.vibrate_caption);
        captions[0] = vibrateCaption;
        vibrateCaption.setTypeface(provider.getApp().getDialogFont());
        vibrateCaption.setTextColor(Color.parseColor("#2e6fba"));
        vibrateCaption.setTextSize(30);

        vibrateCaption.setPadding(indent, 0, 0, 0);

        LinearLayout.LayoutParams vibrateParams = new LinearLayout.LayoutParams(captionWidth, captionHeight);
        vibrateParams.gravity = Gravity.TOP;
        vibrateCaption.setLayoutParams(vibrateParams);

        TextView vibrateDesc = (TextView) dialog.findViewById(ViewIds.vibrate_description);
        vibrateDesc.setTextColor(Color.parseColor("#f8a624"));
        vibrateCaption.setGravity(Gravity.CENTER_VERTICAL);

        vibrateDesc.setPadding(indent, 0, 0, 0);

        vibrateDesc.setLayoutParams(new LinearLayout.LayoutParams(captionWidth, indent));
        vibrateDesc.setGravity(Gravity.CENTER_VERTICAL);
        descriptions[0] = vibrateDesc;

        // Sets the current state of the vibration.
        CheckBox vibrateCheckbox = (CheckBox) dialog.findViewById(ViewIds.vibrate_checkbox);
        // Both the feedback manager and the saved preference set this checkbox. The preference
        // runs second, so it decides the state shown.
        if (FeedbackManager.getInstance().isVibrationEnabled()) {
            vibrateCheckbox.setChecked(true);
        } else {
            vibrateCheckbox.setChecked(false);
        }
        if (game.isVibrate()) {
            vibrateCheckbox.setChecked(true);
        } else {
            vibrateCheckbox.setChecked(false);
        }

        // When the ringer is on, the warning description is hidden and the caption grows to the
        // full 124 px row. Otherwise the description shows under a 93 px caption. The params are
        // already attached, and the new height takes effect at the first layout.
        if (FeedbackManager.getInstance().isRingerOn()) {
            vibrateDesc.setVisibility(View.GONE);
            vibrateParams.height = rowHeight;
        } else {
            vibrateDesc.setVisibility(View.VISIBLE);
        }
        // Only the preference is stored. No vibration is started or stopped here.
        vibrateCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
                if (isChecked) {
                    game.setVibrate(true);

                } else {
                    game.setVibrate(false);
                }
            }
        });

        // Initializes the music caption and description.
        TextView musicCaption = (TextView) dialog.findViewById(ViewIds.music_caption);
        captions[1] = musicCaption;
        musicCaption.setGravity(Gravity.CENTER_VERTICAL);
        musicCaption.setTypeface(provider.getApp().getDialogFont());
        musicCaption.setTextColor(Color.parseColor("#2e6fba"));
        musicCaption.setTextSize(30);
        musicCaption.setPadding(indent, 0, 0, 0);
        LinearLayout.LayoutParams musicParams = new LinearLayout.LayoutParams(captionWidth, captionHeight);

        TextView musicDesc = (TextView) dialog.findViewById(ViewIds.music_description);
        musicDesc.setLayoutParams(new LinearLayout.LayoutParams(captionWidth, indent));
        musicDesc.setTextColor(Color.parseColor("#f8a624"));
        musicDesc.setPadding(indent, 0, 0, 0);
        musicDesc.setGravity(Gravity.CENTER_VERTICAL);
        descriptions[1] = musicDesc;
        musicParams.gravity = Gravity.TOP;
        musicCaption.setLayoutParams(musicParams);

        // Sets the current state of the music.
        CheckBox musicCheckbox = (CheckBox) dialog.findViewById(ViewIds.music_checkbox);
        if (game.isPlayMusic()) {
            musicCheckbox.setChecked(true);
        } else {
            musicCheckbox.setChecked(false);
        }
        // Same rule as vibration, using the music player's ringer check. musicParams is attached
        // before its height changes and is laid out later.
        if (MusicPlayer.getInstance().isRingerNormal()) {
            musicDesc.setVisibility(View.GONE);
            musicParams.height = rowHeight;
        } else {
            musicDesc.setVisibility(View.VISIBLE);
        }

        // Unlike vibration, music starts or stops at once, right after the preference is saved.
        musicCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
                if (isChecked) {

                    game.setCanPlayMusic(true);
                    MusicPlayer.getInstance().play();

                } else {
                    game.setCanPlayMusic(false);

                    MusicPlayer.getInstance().stop();
                }
            }
        });

        // Initializes the sound caption and description.
        TextView soundCaption = (TextView) dialog.findViewById(ViewIds.sound_caption);
        captions[2] = soundCaption;
        soundCaption.setGravity(Gravity.CENTER_VERTICAL);
        soundCaption.setTypeface(provider.getApp().getDialogFont());
        soundCaption.setTextColor(Color.parseColor("#2e6fba"));
        soundCaption.setTextSize(30);
        soundCaption.setPadding(indent, 0, 0, 0);
        LinearLayout.LayoutParams soundParams = new LinearLayout.LayoutParams(captionWidth, captionHeight);

        TextView soundDesc = (TextView) dialog.findViewById(ViewIds.sound_description);
        soundDesc.setLayoutParams(new LinearLayout.LayoutParams(captionWidth, indent));
        soundDesc.setTextColor(Color.parseColor("#f8a624"));
        soundDesc.setPadding(indent, 0, 0, 0);
        soundDesc.setGravity(Gravity.CENTER_VERTICAL);
        descriptions[2] = soundDesc;
        soundParams.gravity = Gravity.TOP;
        soundCaption.setLayoutParams(soundParams);

        // Sets the current state of the sound effects.
        CheckBox soundCheckbox = (CheckBox) dialog.findViewById(ViewIds.sound_checkbox);
        if (game.isSoundEnabled()) {

            soundCheckbox.setChecked(true);

        } else {
            soundCheckbox.setChecked(false);
        }
        // Same ringer rule again, using the sound player's check.
        if (SoundPlayer.getInstance().isRingerNormal()) {
            soundDesc.setVisibility(View.GONE);
            soundParams.height = rowHeight;
        } else {
            soundDesc.setVisibility(View.VISIBLE);
        }
        // The saved sound preference and the player's mute flag are always set to opposite values.
        soundCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
                if (isChecked) {
                    game.setSoundEnabled(true);

                    SoundPlayer.getInstance().setSystemMuted(false);

                } else {
                    game.setSoundEnabled(false);

                    SoundPlayer.getInstance().setSystemMuted(true);
                }
            }
        });

        TextView popupCaption = (TextView) dialog.findViewById(ViewIds.popup_caption);

        popupCaption.setTypeface(provider.getApp().getDialogFont());
        popupCaption.setTextColor(Color.parseColor("#2e6fba"));
        popupCaption.setTextSize(30);

        popupCaption.setPadding(indent, 0, 0, 0);

        // Number of captions taking part in the text size calculation.
        int captionCount;
        // Optional captions are appended in the order popup, video, push, hint, so captionCount ends
        // between 3 and 7. Unsupported ones are collapsed to 0x0 rather than removed, so the later
        // text-size calls still reach them.
        if (!isPopupWithStatisticsSupported) {
            popupCaption.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
            captionCount = 3;
        } else {
            captions[3] = popupCaption;
            LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(captionWidth, rowHeight);
            rowParams.gravity = Gravity.TOP;
            popupCaption.setLayoutParams(rowParams);
            captionCount = 4;
        }

        // Sets the current state of the statistics popup.
        CheckBox popupCheckbox = (CheckBox) dialog.findViewById(ViewIds.popup_checkbox);

        if (game.isShowPopup()) {

            popupCheckbox.setChecked(true);

        } else {
            popupCheckbox.setChecked(false);
        }

        // Each popup choice is reported to EventTracker under ShowAgain before the preference is
        // saved.
        popupCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
                if (isChecked) {
                    EventTracker.getInstance().sendEvent("ShowAgain", "Yes", "", 0L);
                    game.setShowPopup(true);

                } else {
                    EventTracker.getInstance().sendEvent("ShowAgain", "No", "", 0L);
                    game.setShowPopup(false);
                }
            }
        });
        TextView videoCaption = (TextView) dialog.findViewById(ViewIds.video_caption);

        videoCaption.setTypeface(provider.getApp().getDialogFont());
        videoCaption.setTextColor(Color.parseColor("#2e6fba"));
        videoCaption.setTextSize(30);
        videoCaption.setPadding(indent, 0, 0, 0);
        // Supported optional captions fill the next free slot in captions, so their index depends
        // on which earlier options are supported.
        if (!isVideoOfferSupported) {
            videoCaption.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
        } else {
            captions[captionCount++] = videoCaption;
            LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(captionWidth, rowHeight);
            rowParams.gravity = Gravity.TOP;
            videoCaption.setLayoutParams(rowParams);
        }
        // Sets the current state of the video offer.
        CheckBox videoCheckbox = (CheckBox) dialog.findViewById(ViewIds.video_checkbox);

        if (game.isVideoOffer()) {

            videoCheckbox.setChecked(true);

        } else {
            videoCheckbox.setChecked(false);
        }

        videoCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if (isChecked) {
                    game.setVideoOffer(true);

                } else {
                    game.setVideoOffer(false);
                }
            }
        });

        TextView pushCaption = (TextView) dialog.findViewById(ViewIds.push_caption);
        pushCaption.setTypeface(provider.getApp().getDialogFont());
        pushCaption.setTextColor(Color.parseColor("#2e6fba"));
        pushCaption.setTextSize(30);
        pushCaption.setPadding(indent, 0, 0, 0);
        // Same collapse-or-append rule as video, one slot later when supported.
        if (!isRecordPushSupported) {
            pushCaption.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
        } else {
            captions[captionCount++] = pushCaption;
            LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(captionWidth, rowHeight);
            rowParams.gravity = Gravity.TOP;
            pushCaption.setLayoutParams(rowParams);
        }
        // Sets the current state of the record push notifications.
        CheckBox pushCheckbox = (CheckBox) dialog.findViewById(ViewIds.push_checkbox);

        if (game.isPushNotif()) {

            pushCheckbox.setChecked(true);

        } else {
            pushCheckbox.setChecked(false);
        }

        pushCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
                if (isChecked) {
                    game.setPushNotif(true);

                } else {
                    game.setPushNotif(false);
                }
            }
        });

        TextView hintCaption = (TextView) dialog.findViewById(ViewIds.hint_caption);
        hintCaption.setTypeface(provider.getApp().getDialogFont());
        hintCaption.setTextColor(Color.parseColor("#2e6fba"));
        hintCaption.setTextSize(30);
        hintCaption.setPadding(indent, 0, 0, 0);
        // Hints use the same rule and are the last optional caption, so captionCount is final
        // after this.
        if (!isHintSupported) {
            hintCaption.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
        } else {
            captions[captionCount++] = hintCaption;
            LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(captionWidth, rowHeight);
            rowParams.gravity = Gravity.TOP;
            hintCaption.setLayoutParams(rowParams);
        }
        // Sets the current state of the hints.
        CheckBox hintCheckbox = (CheckBox) dialog.findViewById(ViewIds.hint_checkbox);

        if (game.isShowHint()) {

            hintCheckbox.setChecked(true);

        } else {
            hintCheckbox.setChecked(false);
        }

        hintCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
                if (isChecked) {
                    game.setShowHint(true);

                } else {
                    game.setShowHint(false);
                }
            }
        });

        final Button moreGames = ((Button) dialog.findViewById(ViewIds.more_games_button));
        moreGames.setTypeface(provider.getApp().getDialogFont());
        moreGames.setPadding(screenWidth / 30, 0, screenWidth / 30, 0);
        moreGames.setGravity(Gravity.CENTER);
        // Cancels the settings first, then logs the click and opens the fixed link through
        // settingsActivity with ACTION_VIEW.
        moreGames.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.cancel();

                EventTracker.getInstance().sendMenuClick("MoreGames");
                Intent browse = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/dev?id=0000000000000000000"));
                settingsActivity.startActivity(browse);
            }
        });

        moreGames.setLayoutParams(ButtonLayouts.createRightEdgeParams(
                displayMetrics));
        final Button back = ((Button) dialog.findViewById(ViewIds.settings_back_button));
        back.setTypeface(provider.getApp().getDialogFont());
        back.setPadding(screenWidth / 30, 0, screenWidth / 30, 0);
        back.setGravity(Gravity.CENTER);
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        back.setLayoutParams(ButtonLayouts.createLeftEdgeParams(
                displayMetrics));

        final ObbevelActivity obbevelActivity = (ObbevelActivity) provider.getApp();

        // The button size is sampled from More games alone and applied to Back as well.
        float size = obbevelActivity.getButtonTextSize(moreGames);
        obbevelActivity.animateButton(back);
        obbevelActivity.animateButton(moreGames);
        back.setTextSize(size);
        moreGames.setTextSize(size);

        int max = 0;
        int index = 0;
        // Only the first captionCount entries are scanned, because the rest may be null. The longest
        // caption is used as the sizing sample.
        for (int i = 0; i < captionCount; i++) {
            if (captions[i].getText().length() > max) {
                max = captions[i].getText().length();
                index = i;
            }
            captions[i].setShadowLayer(0, 0, 0, 0);
        }
        // Sampling only real-size captions matters: a collapsed 0x0 caption would give fitTextSize
        // a negative width limit and return 0. The result is scaled by 1.2 and applied to all
        // seven captions, collapsed ones included.
        float captionSize = fitTextSize(captions[index]) * 1.2f;

        vibrateCaption.setTextSize(captionSize);
        soundCaption.setTextSize(captionSize);
        videoCaption.setTextSize(captionSize);
        pushCaption.setTextSize(captionSize);
        hintCaption.setTextSize(captionSize);
        musicCaption.setTextSize(captionSize);
        popupCaption.setTextSize(captionSize);

        max = 0;
        index = 0;
        // All three descriptions exist whatever is supported, so the bound is fixed. Their layout
        // height is indent, so on 1080 px fitTextSize allows 18 px glyphs before the 1.5 scale,
        // even for descriptions that are hidden.
        for (int i = 0; i < 3; i++) {
            if (descriptions[i].getText().length() > max) {
                max = descriptions[i].getText().length();
                index = i;
            }
            descriptions[i].setShadowLayer(0, 0, 0, 0);
        }
        float descriptionSize = fitTextSize(descriptions[index]) * 1.5f;
        vibrateDesc.setTextSize(descriptionSize);
        soundDesc.setTextSize(descriptionSize);
        musicDesc.setTextSize(descriptionSize);

        // Shows the dialog.
        DialogHelper.showFullscreen(dialog);
    }

    /**
     * Sends the named score and the lifetime total on background threads behind a progress dialog.
     * With showRecords true, only the total record is sent, and only when isOnline. With
     * showRecords false, the table record is sent, plus the total when isOnline.
     */
    public void submitScore(final String name, final int score, final String table,
                            final String addon,
                            final boolean isOnline, final boolean showRecords, final boolean showAds) {
        final DataProvider provider = DataProvider.getInstance();
        final PlatformServices app = provider.getApp();
        // The spinner is indeterminate and stays up until one of the handlers below dismisses it.
        final ProgressDialog progress = ProgressDialog.show(
                app.getContext(), "", app.getContext().getResources()
                        .getString(Strings.submitting), true);

        // The table record carries the data key, table, device id, name, score and addon.
        // Creates the record client instances.
        RecordClient record = new RecordClient(provider.getDataKey(), table,
                game.getDeviceId(), name, score, addon);

        // The total record reuses the addon slot to carry the games count as text.
        RecordClient recordTotal = new RecordClient(provider.getDataKey(), "total",
                game.getDeviceId(), name, game.getTotalSavedScore(), game.getTotalSavedGames() + "");
        if (isOnline) {

            // Stores the total record online.
            final StoreRecordThread recordThread = new StoreRecordThread(
                    new Handler() {
                        // The Handler is created on the calling thread, so handleMessage runs
                        // there once the thread reports. arg1 of 1 marks success, and any other
                        // value is failure.
                        public void handleMessage(final Message message) {
                            if (showRecords) progress.dismiss();
                            // Success stores the lifetime total as its online value. Failure
                            // resets the marker to -1, so showStatsDialog offers Submit again.
                            if (message.arg1 == 1) {
                                game.setTotalGlobalSavedScore(
                                        game.getTotalSavedScore());
                                if (showRecords)
                                    app.showRecords("total", true, showAds);
                            } else {

                                game.setTotalGlobalSavedScore(-1);
                                // The error dialog is built only on the showRecords path.
                                // Otherwise the table handler below is the one that reports to the
                                // player.
                                if (showRecords) {

                                    final Dialog dialog = new Dialog(app
                                            .getContext());
                                    displayMetrics = new DisplayMetrics();
                                    ((Activity) app.getContext())
                                            .getWindowManager()
                                            .getDefaultDisplay()
                                            .getMetrics(displayMetrics);
                                    final int screenWidth = displayMetrics.widthPixels;
                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    dialog.setContentView(Layouts.error_dialog);

                                    AutoResizeTextViewNew title = (AutoResizeTextViewNew) dialog
                                            .findViewById(ViewIds.error_title);
                                    title.setTextSize(200);
                                    title.setTypeface(provider
                                            .getApp().getDialogFont());
                                    // On a 1080 px screen the dialog is 975 px wide and the title
                                    // 155 px tall. The first result box is 954 x 776 px until it
                                    // is replaced further down.
                                    int dialogWidth = (int) (screenWidth * 11 / 14 * 1.15F);
                                    int titleHeight = (int) (screenWidth / 8 * 1.15F);
                                    title.setLayoutParams(new LinearLayout.LayoutParams(
                                            dialogWidth, titleHeight));

                                    title.setPadding(screenWidth / 15, screenWidth / 50,
                                            screenWidth / 15, screenWidth / 40);
                                    title.setGravity(Gravity.LEFT);

                                    AutoResizeTextViewNew result = (AutoResizeTextViewNew) dialog
                                            .findViewById(ViewIds.error_text);
                                    result.setTextSize(screenWidth / 15);
                                    result.setTypeface(provider
                                            .getApp().getDialogFont());
                                    double resultHeight = screenWidth / 1.6 * 1.15F;
                                    LinearLayout.LayoutParams resultParams = new LinearLayout.LayoutParams(
                                            (int) (screenWidth * 10 / 13 * 1.15F), (int) resultHeight);
                                    result.setPadding(screenWidth / 25, 0, screenWidth / 25, 0);
                                    result.setLayoutParams(resultParams);
                                    result.setGravity(Gravity.CENTER);
                                    result.setShadowLayer(0, 0, 0, 0);

                                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                            dialogWidth, screenWidth * 8 / 11);
                                    lp.gravity = Gravity.CENTER;

                                    LinearLayout adLayout = (LinearLayout) dialog.findViewById(ViewIds.adLayout);
                                    // Same ad stacking as the other dialogs: one 303 px band per
                                    // ad view on a 1080 px screen, with the content pushed below
                                    // them.
                                    if (app.getAdHandler().getAdViews() != null && app.getAdHandler().getAdViews().size() > 0 && showAds) {
                                        int adHeight = (int) (screenWidth * 8.8 / 36.0 * 1.15F);
                                        lp.setMargins(0, app
                                                .getAdHandler().getAdViews().size() * adHeight, 0, 0);
                                        adLayout.setOnClickListener(new View.OnClickListener() {
                                            public void onClick(View arg0) {
                                                dialog.cancel();
                                            }
                                        });

                                        dialog.getWindow().setLayout(dialogWidth, ViewGroup.LayoutParams.MATCH_PARENT);
                                        LinearLayout.LayoutParams adParams = new LinearLayout.LayoutParams(
                                                dialogWidth, adHeight);
                                        for (int i = 0; i < app.getAdHandler().getAdViews().size(); i++) {
                                            if (app.getAdHandler().getAdViews().get(i).getParent() != null) {
                                                ((ViewGroup) app.getAdHandler().getAdViews().get(i).getParent()).removeView(app.getAdHandler().getAdViews().get(i));
                                            }
                                            adLayout.addView(app.getAdHandler().getAdViews().get(i), adParams);
                                        }
                                    } else
                                        dialog.getWindow().setLayout(dialogWidth, (int) (screenWidth * 8.8 / 9.0 * 1.15F));

                                    lp.gravity = Gravity.CENTER;
                                    dialog.getWindow().findViewById(ViewIds.error_layout).setLayoutParams(lp);

                                    // Sets the title size
                                    LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                                            (int) (screenWidth * 11 / 14 * 1.07), titleHeight);
                                    title.setLayoutParams(titleParams);
                                    titleParams.gravity = Gravity.CENTER;
                                    title.setBackgroundResource(DrawableIds.title_background);
                                    // The text size and layout params set earlier are replaced
                                    // here. The final box is 776 x 388 px on 1080 px, with text
                                    // size 54.
                                    result.setTextSize(screenWidth / 20);
                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                            (int) (screenWidth * 10 / 16 * 1.15F), (int) (resultHeight / 2.0));
                                    params.gravity = Gravity.CENTER;
                                    result.setLayoutParams(params);

                                    // "Ok" button closes the current dialog.
                                    final Button ok = ((Button) dialog
                                            .findViewById(ViewIds.error_ok_button));
                                    ok.setTypeface(provider.getApp()
                                            .getDialogFont());
                                    ok.setGravity(Gravity.CENTER);
                                    ok.setOnClickListener(new View.OnClickListener() {
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                            // OK restarts the game, so a failed submission ends
                                            // the flow in a new round.
                                            app.start(true);
                                        }
                                    });

                                    ok.setLayoutParams(ButtonLayouts.createScaledParams(displayMetrics));

                                    final ObbevelActivity obbevelActivity = ((ObbevelActivity) provider.getApp());
                                    float size = obbevelActivity.getButtonTextSize(ok);
                                    obbevelActivity.animateButton(ok);
                                    ok.setTextSize(size / 1.7f);
                                    // Shows the dialog.
                                    DialogHelper.showFullscreen(dialog);
                                }
                            }

                        }
                    }, recordTotal);
            recordThread.start();

        }

        // Without showRecords the table record is sent whether or not isOnline is set, and this
        // handler always dismisses the progress dialog.
        if (!showRecords) {
            // Stores the record online.
            final StoreRecordThread recordThread = new StoreRecordThread(
                    new Handler() {
                        public void handleMessage(final Message message) {
                            progress.dismiss();
                            // If the info was sent to the server,
                            // shows the high score table.
                            if (message.arg1 == 1) {
                                // Storing the submitted score clears the unsent state of the
                                // classic score. The table's records screen then opens with the
                                // same ad choice.
                                game.setGlobalSavedScore(score);

                                // Shows the server results.
                                app.showRecords(table, true, showAds);
                            } else {
                                // Resetting to -1 keeps the score marked as unsent for the stats
                                // dialog.
                                game.setGlobalSavedScore(-1);
                                // Shows the info dialog that
                                // says
                                // that there was an error.
                                displayMetrics = new DisplayMetrics();
                                ((Activity) app.getContext()).getWindowManager().getDefaultDisplay()
                                        .getMetrics(displayMetrics);
                                final int screenWidth = displayMetrics.widthPixels;
                                final Dialog dialog = new Dialog(app.getContext());
                                displayMetrics = new DisplayMetrics();
                                ((Activity) app.getContext())
                                        .getWindowManager()
                                        .getDefaultDisplay()
                                        .getMetrics(displayMetrics);

                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(Layouts.error_dialog);

                                AutoResizeTextViewNew title = (AutoResizeTextViewNew) dialog.findViewById(ViewIds.error_title);
                                title.setTextSize(200);
                                title.setTypeface(provider.getApp().getDialogFont());
                                int dialogWidth = (int) (screenWidth * 11 / 14 * 1.15F);
                                int titleHeight = (int) (screenWidth / 8 * 1.15F);
                                title.setLayoutParams(new LinearLayout.LayoutParams(
                                        dialogWidth, titleHeight));
                                title.setPadding(screenWidth / 15, screenWidth / 50,
                                        screenWidth / 15, screenWidth / 40);
                                title.setGravity(Gravity.LEFT);

                                AutoResizeTextViewNew result = (AutoResizeTextViewNew) dialog.findViewById(ViewIds.error_text);
                                result.setTextSize(screenWidth / 15);
                                result.setTypeface(provider.getApp().getDialogFont());
                                // This error box keeps one width, 776 px on 1080 px, for both of
                                // its layout-param sets. Only the height drops from 776 to 388 px.
                                int resultWidth = (int) (screenWidth * 10 / 16 * 1.15F);
                                double resultHeight = screenWidth / 1.6 * 1.15F;
                                LinearLayout.LayoutParams resultParams = new LinearLayout.LayoutParams(
                                        resultWidth, (int) resultHeight);
                                resultParams.gravity = Gravity.CENTER;
                                result.setPadding(screenWidth / 25, 0, screenWidth / 25, 0);
                                result.setLayoutParams(resultParams);
                                result.setGravity(Gravity.CENTER);
                                result.setShadowLayer(0, 0, 0, 0);

                                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                        dialogWidth, screenWidth * 8 / 11);
                                lp.gravity = Gravity.CENTER;

                                LinearLayout adLayout = (LinearLayout) dialog.findViewById(ViewIds.adLayout);
                                if (app.getAdHandler().getAdViews() != null && app.getAdHandler().getAdViews().size() > 0 && showAds) {
                                    int adHeight = (int) (screenWidth * 8.8 / 36.0 * 1.15F);
                                    lp.setMargins(0, app
                                            .getAdHandler().getAdViews().size() * adHeight, 0, 0);
                                    adLayout.setOnClickListener(new View.OnClickListener() {
                                        public void onClick(View arg0) {
                                            dialog.cancel();
                                        }
                                    });

                                    dialog.getWindow().setLayout(dialogWidth, ViewGroup.LayoutParams.MATCH_PARENT);
                                    LinearLayout.LayoutParams adParams = new LinearLayout.LayoutParams(
                                            dialogWidth, adHeight);
                                    for (int i = 0; i < app.getAdHandler().getAdViews().size(); i++) {
                                        if (app.getAdHandler().getAdViews().get(i).getParent() != null) {
                                            ((ViewGroup) app.getAdHandler().getAdViews().get(i).getParent()).removeView(app.getAdHandler().getAdViews().get(i));
                                        }
                                        adLayout.addView(app.getAdHandler().getAdViews().get(i), adParams);
                                    }
                                } else
                                    dialog.getWindow().setLayout(dialogWidth, (int) (screenWidth * 8.8 / 9.0 * 1.15F));

                                lp.gravity = Gravity.CENTER;
                                dialog.getWindow().findViewById(ViewIds.error_layout).setLayoutParams(lp);

                                LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                                        (int) (screenWidth * 11 / 14 * 1.07), titleHeight);
                                title.setLayoutParams(titleParams);
                                titleParams.gravity = Gravity.CENTER;
                                title.setBackgroundResource(DrawableIds.title_background);
                                result.setTextSize(screenWidth / 20);
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                        resultWidth, (int) (resultHeight / 2.0));
                                params.gravity = Gravity.CENTER;
                                result.setLayoutParams(params);

                                // "Ok" button closes the current dialog.
                                final Button ok = ((Button) dialog
                                        .findViewById(ViewIds.error_ok_button));
                                ok.setTypeface(provider.getApp()
                                        .getDialogFont());
                                ok.setGravity(Gravity.CENTER);
                                ok.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        app.start(true);
                                    }
                                });

                                ok.setLayoutParams(ButtonLayouts.createScaledParams(displayMetrics));

                                final ObbevelActivity obbevelActivity = ((ObbevelActivity) provider.getApp());
                                float size = obbevelActivity.getButtonTextSize(ok);
                                obbevelActivity.animateButton(ok);
                                ok.setTextSize(size / 1.7f);
                                // Shows the dialog.
                                DialogHelper.showFullscreen(dialog);
                            }
                        }
                    }, record);
            recordThread.start();
        }
    }

    /**
     * Asks for a player name, saves it as the default for next time and hands it to submitScore.
     * isStandardOffline is passed on as showRecords.
     */
    public void showNameEntryDialog(final int score, final String table,
                                    final String addon,
                                    final boolean isOnline, final boolean isStandardOffline, final boolean showAds) {

        // All building sits in one try, so any failure prints the trace and no dialog appears.
        try {
            DataProvider provider = DataProvider.getInstance();
            final PlatformServices app = provider.getApp();

            final Dialog dialog = new Dialog(app.getContext());

            displayMetrics = new DisplayMetrics();
            ((Activity) app.getContext()).getWindowManager().getDefaultDisplay()
                    .getMetrics(displayMetrics);
            final int screenWidth = displayMetrics.widthPixels;
            final Button[] buttons = new Button[2];

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(Layouts.name_dialog);

            AutoResizeTextViewNew title = (AutoResizeTextViewNew) dialog.findViewById(ViewIds.name_title);
            title.setTextSize(200);
            title.setTypeface(provider.getApp().getDialogFont());
            title.setPadding(screenWidth / 15, screenWidth / 50, screenWidth / 15,
                    screenWidth / 40);

            AutoResizeTextViewNew results = (AutoResizeTextViewNew) dialog.findViewById(ViewIds.name_text);

            results.setTextColor(Color.parseColor("#2b3945"));
            results.setShadowLayer(0, 0, 0, 0);
            results.setTypeface(provider.getApp().getDialogFont());
            results.setPadding(screenWidth / 8, 0, screenWidth / 8, 0);

            final EditText nameField = (EditText) dialog.findViewById(ViewIds.name_field);
            // The field starts with the last saved name, so a returning player can confirm at
            // once.
            nameField.setText(game.getScoreName());

            nameField.setBackgroundResource(DrawableIds.name_field_background);
            nameField.setSingleLine(true);

            nameField.setOnKeyListener(new View.OnKeyListener() {
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Enter on key down acts like OK: the dialog closes, the name is saved and
                    // submitted. Returning true consumes the key, so the single-line field does
                    // not handle it as well.
                    if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                        dialog.dismiss();
                        game.setScoreName(nameField.getText().toString());
                        submitScore(nameField.getText().toString(), score, table,
                                addon, isOnline, isStandardOffline, showAds);
                        return true;
                    }
                    return false;
                }
            });

            // On 1080 px the dialog is 975 px wide and the content 785 px tall. Without ads the
            // window is 1214 px tall.
            int dialogWidth = (int) (screenWidth * 11 / 14 * 1.15F);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    dialogWidth, screenWidth * 8 / 11);

            LinearLayout adLayout = (LinearLayout) dialog.findViewById(ViewIds.adLayout);
            if (app.getAdHandler().getAdViews() != null && app.getAdHandler().getAdViews().size() > 0 && showAds) {
                int adHeight = (int) (screenWidth * 8.8 / 36.0 * 1.15F);
                lp.setMargins(0, app
                        .getAdHandler().getAdViews().size() * adHeight, 0, 0);
                adLayout.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View arg0) {
                        dialog.cancel();
                    }
                });

                dialog.getWindow().setLayout(dialogWidth, ViewGroup.LayoutParams.MATCH_PARENT);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        dialogWidth, adHeight);
                // Ad views are detached from any earlier parent before being stacked in this
                // dialog's ad strip.
                for (int i = 0; i < app.getAdHandler().getAdViews().size(); i++) {
                    if (app.getAdHandler().getAdViews().get(i) != null && app.getAdHandler().getAdViews().get(i).getParent() != null) {
                        ((ViewGroup) app.getAdHandler().getAdViews().get(i).getParent()).removeView(app.getAdHandler().getAdViews().get(i));
                    }
                    adLayout.addView(app.getAdHandler().getAdViews().get(i), params);
                }
            } else
                dialog.getWindow().setLayout(dialogWidth, (int) (screenWidth * 8.8 / 9.0 * 1.15F));

            lp.gravity = Gravity.CENTER;
            dialog.getWindow().findViewById(ViewIds.name_layout).setLayoutParams(lp);

            // Sets the title size
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    (int) (screenWidth * 11 / 14 * 1.07), (int) (screenWidth / 8 * 1.15F));
            title.setLayoutParams(layoutParams);
            layoutParams.gravity = Gravity.CENTER;
            title.setBackgroundResource(DrawableIds.title_background);

            results.setTextSize((screenWidth / 20));

            LinearLayout.LayoutParams resultsParams = new LinearLayout.LayoutParams(
                    (int) (screenWidth * 11 / 15 * 1.15F), (int) (screenWidth / 6 * 1.15F / 2.0F));
            resultsParams.gravity = Gravity.CENTER_HORIZONTAL;
            results.setGravity(Gravity.CENTER);
            results.setLayoutParams(resultsParams);

            // The top margin is set after the params are attached and takes effect when the dialog
            // is first laid out.
            resultsParams.topMargin = screenWidth / 14;

            LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(
                    (int) (screenWidth * 11 / 18 * 1.15F), (int) (screenWidth / 7 * 1.15F / 1.5));
            nameParams.gravity = Gravity.CENTER;
            // The field text is a fortieth of the screen width, 27 on 1080 px, aligned to the
            // bottom of a 177 px tall box.
            nameField.setTextSize(screenWidth / 40);
            nameField.setGravity(Gravity.BOTTOM);
            nameField.setLayoutParams(nameParams);

            View reBoarder = dialog.findViewById(ViewIds.reBoarder);
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (screenWidth / 1.6 * 1.15F / 2.0));
            reBoarder.setLayoutParams(params1);
            final Button ok = ((Button) dialog.findViewById(ViewIds.name_ok_button));
            ok.setTypeface(provider.getApp().getDialogFont());
            ok.setGravity(Gravity.CENTER);

            buttons[0] = ok;

            // OK saves the name before submitting, so the next name dialog is prefilled with it
            // even if the submission fails.
            ok.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();

                    game.setScoreName(nameField.getText()
                            .toString());
                    submitScore(nameField.getText().toString(), score, table,
                            addon, isOnline, isStandardOffline, showAds);
                }
            });

            final Button cancel = ((Button) dialog.findViewById(ViewIds.name_cancel_button));
            cancel.setTypeface(provider.getApp().getDialogFont());
            cancel.setGravity(Gravity.CENTER);

            buttons[1] = cancel;

            cancel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Cancel marks the classic score unsent without sending anything, so the stats
                    // dialog offers Submit again.
                    game.setGlobalSavedScore(-1);
                    dialog.dismiss();
                }
            });
            ButtonLayouts.createMenuParams(displayMetrics, false);
            ok.setLayoutParams(ButtonLayouts.createLeftEdgeParams(
                    displayMetrics));
            cancel.setLayoutParams(ButtonLayouts.createRightEdgeParams(
                    displayMetrics));

            int max = 0;
            int index = 0;
            for (int i = 0; i < 2; i++) {
                if (buttons[i].getText().length() > max) {
                    max = buttons[i].getText().length();
                    index = i;
                }
                // Both buttons get a black drop shadow while the loop finds the longest label.
                buttons[i].setShadowLayer(3, -1, 2, Color.BLACK);
            }

            final ObbevelActivity obbevelActivity = ((ObbevelActivity) provider.getApp());
            // The shared size is the sample button's size divided by 1.7, smaller than in the
            // result dialog.
            float size = obbevelActivity.getButtonTextSize(buttons[index]) / 1.7f;
            ok.setTextSize(size);
            obbevelActivity.animateButton(ok);
            obbevelActivity.animateButton(cancel);

            cancel.setTextSize(size);

            // Not cancelable, so the back key does not close it, leaving OK, Cancel, Enter or a
            // tap on the ad strip.
            dialog.setCancelable(false);

            DialogHelper.showFullscreen(dialog);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
