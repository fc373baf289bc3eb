/*
 * Moves a view horizontally by applying a zero-length translate animation that keeps its end
 * state.
 */
package com.galvizo.yicai.info.animation;

import android.view.View;
import android.view.animation.TranslateAnimation;

public final class AnimationHelper {

    public static void translateView(View view, int fromX, int toX) {
        // The offsets are absolute pixel deltas from the view's laid-out position;
        // translateView(v, 0, 120) shows v shifted 120 px right.
        TranslateAnimation anim = new TranslateAnimation(fromX, toX, 0.0f, 0.0f);
        anim.setDuration(0L);
        // Without fillAfter, the view would snap back once the zero-length animation ended; the
        // layout position and touch area stay unchanged.
        anim.setFillAfter(true);
        view.startAnimation(anim);
    }
}
