/*
 * A horizontal row of clickable star images that holds an integer rating. The star count, starting
 * rating and filled and empty drawables come from styled attributes, falling back to 5 stars,
 * rating 4 and built-in star drawables. The star views are created on the first refresh after
 * inflation. Clicking a star sets the rating to that star's position, redraws, sends an
 * accessibility event and forwards the click to any listener given to setOnClickListener. The
 * rating survives a state save and restore through SavedState.
 */
package com.obbevel.common.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.res.ResourcesCompat;

import com.obbevel.common.DrawableIds;
import com.obbevel.common.StyleIds;

public class CustomRatingBar extends LinearLayout implements View.OnClickListener{

	private static final int emptyStarRes = DrawableIds.ratingStarEmpty;
	private static final int filledStarRes = DrawableIds.ratingStarFilled;

	private Drawable filledDrawable, emptyDrawable;
	/**
	 * Number of stars, and so the highest rating a click can set.
	 */
	private int maxRating;
	private int rating = 0;

	View.OnClickListener clickListener;

	public CustomRatingBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CustomRatingBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// you need to tell the view system, that you have to use your custom styleable attrs
		TypedArray a = context.getTheme()
				    .obtainStyledAttributes(attrs, StyleIds.styleableValues, 0, 0);

		// The TypedArray is recycled in finally even if reading a value throws.
		try {

			// the default values apply when the attribute
			// is not set in the style
			maxRating = a.getInt(StyleIds.indexOne, 5);
			rating = a.getInt(StyleIds.indexTwo, 4);

			filledDrawable = a.getDrawable(StyleIds.indexNone);
			if (filledDrawable == null) {
				filledDrawable = ResourcesCompat.getDrawable(getResources(), filledStarRes, null);
			}

			emptyDrawable = a.getDrawable(StyleIds.indexThree);
			if (emptyDrawable == null) {
				emptyDrawable = ResourcesCompat.getDrawable(getResources(), emptyStarRes, null);
			}

		} finally {
			a.recycle();
		}

		// Needed for onSaveInstanceState to be called; restoring also requires the view to have an
		// id.
		setSaveEnabled(true);
	}

	private void addStarViews() {
		for (int i = 0; i < maxRating; ++i) {
			ImageView starImageView = new ImageView(getContext());
			starImageView.setLayoutParams(new ViewGroup.LayoutParams
								  (ViewGroup.LayoutParams.WRAP_CONTENT,
								  ViewGroup.LayoutParams.WRAP_CONTENT));

			// Tags are 1-based, so a click on the third star yields rating 3; stars whose tag is
			// at most the rating are filled.
			int tag = (i + 1);
			starImageView.setTag(tag);
			starImageView.setImageDrawable(tag <= rating ?
								       filledDrawable : emptyDrawable);
			starImageView.setOnClickListener(this);
			addView(starImageView);
		}
	}

	private void refreshStars() {
		// Stars are built only while the layout has no children; later refreshes just swap
		// drawables on the first maxRating children.
		if (getChildCount() == 0) {
			addStarViews();
		} else {
			updateStarImages();
		}
	}

	private void updateStarImages() {
		for (int i = 0; i < maxRating; ++i) {
			((ImageView) getChildAt(i))
					.setImageDrawable(i + 1 <= rating ?
						  filledDrawable : emptyDrawable);
		}
	}

	public int getRating() {
		return rating;
	}

	@Override
	public void onClick(View v) {
		// The tag set in addStarViews holds the star's position, which becomes the rating
		// directly.
		rating = (Integer) v.getTag();
		refreshStars();

		if(Build.VERSION.SDK_INT >= 16) {
			sendAccessibilityEvent(AccessibilityEvent.TYPE_ANNOUNCEMENT);
		} else {
			sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
		}

		if (clickListener != null) {
			clickListener.onClick(v);
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		refreshStars();
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		// The cast assumes the state came from onSaveInstanceState below.
		SavedState ss = (SavedState) state;
		super.onRestoreInstanceState(ss.getSuperState());
		rating = ss.rating;
		refreshStars();
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		SavedState ss = new SavedState(superState);
		ss.rating = rating;
		return ss;
	}

	private static class SavedState extends BaseSavedState {
		int rating;

		SavedState(Parcelable superState) {
			super(superState);
		}

		private SavedState(Parcel in) {
			super(in);
			rating = in.readInt();
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeInt(rating);
		}

		public static final Creator<SavedState> CREATOR =
					    new Creator<SavedState>() {
			public SavedState createFromParcel(Parcel in) {
				return new SavedState(in);
			}

			public SavedState[] newArray(int size) {
				return new SavedState[size];
			}
		};
	}

	@Override
	public void sendAccessibilityEvent(int eventType){

		// Does nothing unless AccessibilityHelper reports accessibility as enabled; otherwise the
		// normal view event is sent and a separate event of the same type is dispatched through
		// the AccessibilityManager.
		if (!AccessibilityHelper.isAccessibilityEnabled(getContext()))
			return;

		super.sendAccessibilityEvent(eventType);
		AccessibilityEvent ev = AccessibilityEvent.obtain(eventType);
		ev.setEnabled(true);

		AccessibilityManager accessibilityManager = (AccessibilityManager)
				    getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
		accessibilityManager.sendAccessibilityEvent(ev);

	}

	@Override
	public void setOnClickListener(OnClickListener l) {
		// Stored so that star clicks reach the listener too, with the star view as argument; the
		// listener is also registered on the bar itself.
		clickListener = l;
		super.setOnClickListener(l);
	}
}
