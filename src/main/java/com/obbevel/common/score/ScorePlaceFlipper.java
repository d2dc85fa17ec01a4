/*
 * Builds a header cell that flips between the current score and the player's world position. It
 * reads the position from the shared list in GlobalPositionService. Call initScoreHeader first,
 * since it creates the views the other methods use. updateScore then refreshes the score on every
 * call but flips only when the rank changes. restart clears the remembered rank and refetches the
 * world records.
 */
package com.obbevel.common.score;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.obbevel.common.R;
import com.obbevel.common.activity.DataProvider;

public class ScorePlaceFlipper {
	private ViewFlipper flipper;
	private TextView scoreView;
	private TextView worldPosition;
	/**
	 * The rank last written to the position view. 0 means none, shown as "-".
	 */
	int lastPos = 0;
	/**
	 * Created with the object, on the constructing thread, and used to schedule the flip back to
	 * the score.
	 */
	private final Handler mHandler = new Handler();
	DataProvider provider = DataProvider.getInstance();

	public int scoreColor = Color.YELLOW;
	public int posColor = Color.GREEN;
	
	public void initScoreHeader(TableRow row, int score){
		Context context = provider.getCommonHandler().getContext();
		scoreView = new TextView(context);		
		final String scoreStr = String.format(
				provider.getCommonHandler()
					.getContext().getResources().getString(R.string.score), score);
		
		flipper = new ViewFlipper(context);
		worldPosition = new TextView(context){
	        @Override
	        protected void onAnimationEnd() {
	            TextView tv = (TextView)flipper.getCurrentView();
	            String text = tv.getText().toString();
	            // Compares against the first three characters of the initial score text. When the
	            // position view is showing, a flip back to the score is scheduled after 1500 ms.
	            // When the score is showing, automatic flipping stops.
	            if (!text.startsWith(scoreStr.substring(0, 3))){
	                mHandler.postDelayed(new Runnable() {
	                    public void run() {
	                    	flipper.showNext();		 
	                    }
	                }, 1500);	            	
	            }
	            else {
	            	flipper.stopFlipping();
	            }
	        }
		};
		
		flipper.setInAnimation(AnimationUtils.loadAnimation(provider.getCommonHandler().getContext(), R.anim.push_up_in));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(provider.getCommonHandler().getContext(), R.anim.push_up_out));

		flipper.addView(scoreView);
		flipper.addView(worldPosition);
		
		scoreView.setGravity(Gravity.CENTER_HORIZONTAL);
		scoreView.setTextSize(TEXT_SIZE);
		scoreView.setTextColor(scoreColor);
		
		worldPosition.setGravity(Gravity.CENTER_HORIZONTAL);
		worldPosition.setTextSize(TEXT_SIZE - 2);
		worldPosition.setTextColor(posColor);
		
		int worldPos = GlobalPositionService.getWorldPosition(score);
		
		lastPos = worldPos;
		// Only writes the text here. Passing false keeps the header on the score at first.
		updateWorld(false);
		
		scoreView.setText(scoreStr);
		scoreView.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				// A tap shows the other view unless the flipper is flipping on its own.
				if (!flipper.isFlipping()) flipper.showNext();
			}			
		});
		row.addView(flipper);		
	}
	
	public void restart(){
		lastPos = 0;
		// The refetch is asynchronous, so ranks stay based on the old list until the reply
		// arrives.
		GlobalPositionService.updateRecords(provider.getGameName());		
	}

	public void updateScore(int score){
		String scoreStr = String.format(
				provider.getCommonHandler()
					.getContext().getResources().getString(R.string.score), score);
		int worldPos = GlobalPositionService.getWorldPosition(score);
		scoreView.setText(scoreStr);
		// Flips only for a known rank that differs from the last one. Rank 0 (no records) never
		// flips and never overwrites a shown rank.
		if (worldPos>0 && lastPos!=worldPos) {
			lastPos = worldPos;
			updateWorld(true);
		}
	}
	private void updateWorld(boolean flip) {	
		worldPosition.setText(String.format(
				provider.getCommonHandler()
					.getContext().getResources().getString(R.string.worlds_no), lastPos == 0 ? "-":lastPos));
		if (!flipper.isFlipping() && flip) flipper.showNext();		
	}
	
	public static final int TEXT_SIZE = 18;
}
