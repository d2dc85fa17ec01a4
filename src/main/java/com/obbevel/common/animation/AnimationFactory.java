/*
 * Builds a scale animation that takes a view from the given scale to full size around its own
 * centre, wrapped in an AnimationSet; createScaleAnimation is the non-repeating case of
 * createPulseAnimation.
 */
package com.obbevel.common.animation;

import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

public class AnimationFactory {
    
    public static Animation createScaleAnimation(long duration, float scale) {
        return createPulseAnimation(duration, scale, false);
    }
    
    public static Animation createPulseAnimation(long duration, float scale,
            boolean animateOut) {
        
        final float FROM_SCALE_X = scale;
        final float FROM_SCALE_Y = scale;
        
        final float TO_SCALE_X = 1.0f;
        final float TO_SCALE_Y = 1.0f;
        
        final int PIVOT_TYPE = Animation.RELATIVE_TO_SELF;
        final float PIVOT_X = 0.5f;
        final int PIVOT_Y_TYPE = Animation.RELATIVE_TO_SELF;
        final float PIVOT_Y = 0.5f;
        
        Animation animation = new ScaleAnimation(
                FROM_SCALE_X, TO_SCALE_X,
                FROM_SCALE_Y, TO_SCALE_Y,
                PIVOT_TYPE, PIVOT_X, PIVOT_Y_TYPE, PIVOT_Y);
        
        // The duration argument is not used; fixed durations apply.
        animation.setDuration(100);        
        // animateOut replaces the 100 ms run with a 300 ms one that repeats forever in reverse, so
        // the view pulses between scale and full size without end.
        if (animateOut) {
            animation.setDuration(300);
            animation.setRepeatCount(Animation.INFINITE);
            animation.setRepeatMode(Animation.REVERSE);
        }
        
        // false lets the scale keep its own interpolator instead of sharing one set by the
        // AnimationSet.
        AnimationSet set = new AnimationSet(false);
        set.addAnimation(animation);
        return set;
    }
        
}
