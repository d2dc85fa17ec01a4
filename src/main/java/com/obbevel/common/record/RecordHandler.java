/*
 * Runs the end-of-game score flow through dialogs. finishGame compares the score with the stored
 * best for the mode, then either offers to submit a new record or shows the score with a retry
 * button. Submitting asks for a name in submitToGlobal, then submitRecord sends it on a background
 * ScoreSubmitThread and gets the result back through a Handler. The stored global score doubles as
 * a flag: -1 means the local best has not been submitted, and that is what lets
 * showHighScoreDialog offer a submit button later.
 */
package com.obbevel.common.record;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.obbevel.common.Game;
import com.obbevel.common.ICommonHandler;
import com.obbevel.common.R;
import com.obbevel.common.activity.DataProvider;
import com.obbevel.common.saves.SavesHandler;
import com.obbevel.common.score.ScoreService;
import com.obbevel.common.score.ScoreSubmitThread;
import com.obbevel.common.sound.SoundManager;

/**
 * Common High score submitting handler
 *
 */
public class RecordHandler {
	/**
	 * Only these two values change stored scores in finishGame; any other mode skips the record
	 * checks.
	 */
	public static final int GAME_MODE_CLASSIC = 100;
	public static final int GAME_MODE_TIME = 101;
	
	SavesHandler saves;
	
	public RecordHandler(SavesHandler saves){
		this.saves=saves;
	}
	
	public void finishGame(int mes , final int gameMode, final Game game, final String saveAddon){
		SoundManager.getInstance().playSound(4);
		
		final DataProvider provider = DataProvider.getInstance(); 

		boolean newRecord = false;
		// Starts as the classic best and is replaced below for timed mode. So the "your scores"
		// message compares against the best of the mode played, and for any other mode against the
		// classic best.
		int savedHighScore = saves.getSavedScore();
		// A score equal to the best is not a record; the addon is stored only alongside the
		// classic best.
		if(gameMode==GAME_MODE_CLASSIC && game.getGameScore()>savedHighScore){
			saves.setSavedScore(game.getGameScore());
			saves.setSavedAddon(saveAddon);
			newRecord = true;
		}
		if(gameMode==GAME_MODE_TIME){
			savedHighScore = saves.getSavedScoreTimed();
			if(game.getGameScore()>savedHighScore){
				saves.setSavedScoreTimed(game.getGameScore());						
				newRecord = true;
			}
		}
		
		// Submit leads to the name dialog; New game stores -1 as the global score, marking this
		// record as not submitted, then restarts.
		if(newRecord){
			AlertDialog.Builder builder = new AlertDialog.Builder(DataProvider.getInstance().getCommonHandler().getContext());
			builder.setTitle(mes);
			String newHighscore = String.format(provider.getCommonHandler().getContext().getResources().getString(R.string.new_highscore), game.getGameScore());
			builder.setMessage(newHighscore)
			       .setCancelable(false)
			       .setPositiveButton(R.string.submit_high_score, new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
			           		// Passes the original mode, though submitRecord sends the category
			           		// "classic" for every mode.
			           		submitToGlobal(game.getGameScore(), gameMode, saveAddon);
			           }
			       })
			       .setNegativeButton(R.string.new_game, new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) {
			        	   saves.setGlobalSavedScore(-1);
			        	   dialog.dismiss();
			        	   provider.getCommonHandler().start();
			           }
			       });
			AlertDialog alert = builder.create();
			alert.show();
		}else{
			try{
				AlertDialog.Builder builder = new AlertDialog.Builder(DataProvider.getInstance().getCommonHandler().getContext());
				builder.setTitle(mes);
				// The format string gets two numbers: this game's score, then the stored best,
				// which is unchanged because no record was set.
				String yourScores = String.format(provider.getCommonHandler().getContext().getResources().getString(R.string.your_scores), game.getGameScore(), savedHighScore);
				builder.setMessage(yourScores)
				       .setCancelable(false)
				       .setNegativeButton(R.string.dialog_try_again, new DialogInterface.OnClickListener() {
				           public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
				        	   provider.getCommonHandler().start();
				           }
				       });
				AlertDialog alert = builder.create();
				alert.show();
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	
	private void submitToGlobal(final int score, final int gameMode, final String saveAddon){
		final DataProvider provider = DataProvider.getInstance(); 

		final ICommonHandler gameHandler = provider.getCommonHandler();
		LayoutInflater factory = LayoutInflater.from(gameHandler.getContext());
		// Inflated without a parent; the OK handler looks the field up again from the same view to
		// read what was typed.
		final View textEntryView = factory.inflate(R.layout.score_submit, null);
		EditText input = (EditText)textEntryView.findViewById(R.id.username_edit);
		input.setText(saves.getSavedNameForScore());
		AlertDialog alert = new AlertDialog.Builder(gameHandler.getContext())
		    .setIcon(android.R.drawable.ic_menu_gallery)
		    .setTitle(R.string.dialog_record_name_title)
		    .setView(textEntryView)
		    .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int whichButton) {
		        	EditText input = (EditText)textEntryView.findViewById(R.id.username_edit);			        	
		        	dialog.dismiss();
		        	// The name is stored before sending so the next name dialog is prefilled with
		        	// it.
		        	saves.setSavedNameForScore(input.getText().toString());
		        	submitRecord(input.getText().toString(), score, gameMode, saveAddon);					        	
		        }
		    })
		    .setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int whichButton) {
		     	   saves.setGlobalSavedScore(-1);
			       	dialog.dismiss();
		     	   gameHandler.start();
		        }
		    })
		    .create();
		alert.show();
	}
	private void submitRecord(String name, final int score, final int gameMode, String saveAddon){
		final DataProvider provider = DataProvider.getInstance(); 
		final ICommonHandler gameHandler = provider.getCommonHandler();

    	// Indeterminate progress dialog that stays up until the Handler below gets the reply.
    	final ProgressDialog progress = ProgressDialog.show(gameHandler.getContext(), "", 
    			gameHandler.getContext().getResources().getString(R.string.wait_for_service_reply), true);

		// The category is the literal "classic" whatever gameMode is. The device id comes from
		// SavesHandler, which creates one on first use.
		ScoreService service = new ScoreService(provider.getGameName(), "classic", saves.getDeviceId(), name, score, saveAddon);
		// Built on the calling thread, the UI thread during a dialog click, so handleMessage can
		// work with dialogs while the submit runs on the new thread.
		ScoreSubmitThread thread = new ScoreSubmitThread(new Handler(){
			public void handleMessage(Message msg) {
				progress.dismiss();
				// An arg1 of 1 means success: the submitted score becomes the global score, which
				// hides the submit button in showHighScoreDialog. Any other value stores -1, so
				// submitting stays possible.
				if(msg.arg1==1){
					saves.setGlobalSavedScore(score);
					gameHandler.showRecords("classic", true);
				}else{
					saves.setGlobalSavedScore(-1);
					AlertDialog.Builder builder = new AlertDialog.Builder(gameHandler.getContext());
					builder.setTitle(R.string.submit_score_error);
					builder.setMessage(R.string.conn_to_globalscores_failed)
					       .setCancelable(false)
					       .setPositiveButton(R.string.dialog_close, new DialogInterface.OnClickListener() {
					           public void onClick(DialogInterface dialog, int id) {
					        	   gameHandler.start();
					           }
					       });
					AlertDialog dialog = builder.create();
					dialog.show();
				}
			};
		}, service);
		thread.start();  	
	}
	
	public void showHighScoreDialog(final int gameMode){
		DataProvider provider = DataProvider.getInstance();
		final ICommonHandler gameHandler = provider.getCommonHandler(); 
		AlertDialog.Builder builder = new AlertDialog.Builder(gameHandler.getContext());
		builder.setTitle(R.string.highscores);
		// Shows only the classic best, whatever gameMode is; gameMode is only passed on to
		// submitToGlobal.
		String bestResultStr = String.format(gameHandler.getContext().getResources().getString(R.string.best_result), saves.getSavedScore());
		builder.setMessage(bestResultStr)
		       .setCancelable(false)
		       .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		           }
		       });
		// The global score defaults to 0 in SavesHandler. So this button appears only after a flow
		// stored -1: New game on a record, a cancelled name dialog or a failed submit.
		if (saves.getGlobalSavedScore()==-1) {
			builder.setNeutralButton(R.string.submit_high_score, new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) {
			        	   submitToGlobal(saves.getSavedScore(), gameMode, saves.getSavedAddon());
			           }
			       });
		}
		Dialog dialog = builder.create();
		dialog.setCancelable(false);
		dialog.show();
	}
	
}
