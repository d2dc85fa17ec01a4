/*
 * Base host activity that opens score screens. Both showRecords variants first store the tab in
 * saves. They then add a description from the getDescMain string resource when that id is nonzero.
 * One starts a tab activity by intent, and the other shows ScoresDialog. A subclass must set saves
 * before either runs.
 */
package com.obbevel.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;

import com.obbevel.common.activity.base.ScoresDuelsTab;
import com.obbevel.common.activity.base.ScoresTotalTab;
import com.obbevel.common.game.DataProvider;
import com.obbevel.common.save.GameProgress;
import com.obbevel.common.scores.ScoresDialog;

public abstract class ObbevelBaseActivity extends Activity implements GameHost {
	protected GameProgress saves;

	protected boolean isSupportDuels() {
		return false;
	}

    protected abstract int getDescMain();
    
	/**
	 * From API 21 the drawable is resolved with the activity theme; earlier versions use the
	 * overload without a theme.
	 */
	public Drawable getDrawableResource(int resId) {
	    if (Build.VERSION.SDK_INT >= 21)
	    	return  getResources().getDrawable(resId, getTheme());
	    else return getResources().getDrawable(resId);
	  }

	public void showRecords(String tab, boolean pauseFlag) {
   	 			saves.setScoreTab(tab);

       	        Bundle extras = new Bundle();
       	        extras.putString("gameName", DataProvider.getInstance().getDataKey());
       	        if (getDescMain() != 0) extras .putString("descMain", getResources().getString(getDescMain()));
       	        Intent intent;
       	        if(!isSupportDuels()) intent = new Intent(getBaseContext(), ScoresTotalTab.class);
       	        else intent = new Intent(getBaseContext(), ScoresDuelsTab.class);
       	        	
    	        intent.putExtras(extras);
    	        // With pauseFlag the screen is started for a result under request code 2, so its
    	        // return reaches onActivityResult.
    	        if (pauseFlag) startActivityForResult(intent, 2);
    	        else startActivity(intent);
	}

	@Override
	public void showRecords(String tab, boolean pauseFlag, boolean addRecord) {
		saves.setScoreTab(tab);
		String descMain = null;
		if (getDescMain() != 0) descMain = getResources().getString(getDescMain());

		ScoresDialog.show(isSupportDuels(), addRecord, descMain);
		
	}
}
