/*
 * Loading this class sets two shared static flags on ObbevelCBAndTrackActivity, for the whole
 * process.
 */
package com.obbevel.common;

import android.os.Bundle;

import com.obbevel.common.tracking.ObbevelCBAndTrackActivity;

public abstract class ObbevelActivityNoAds  extends ObbevelActivity {
	
	static {
		ObbevelCBAndTrackActivity.NO_BANNER = false;
		ObbevelCBAndTrackActivity.NO_AD_NO_LINKS = true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
