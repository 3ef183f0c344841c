/*
 * Slides a view left into place from past its parent's right edge. The start offset is the
 * parent's width minus the view's left; for example, a width of 1080 and a left of 100 give 980.
 * The view's left edge then starts on the parent's right edge.
 */
package com.lannefen.gatherpieces.work.anim.sliding_entrances;

import android.view.View;

import com.lannefen.gatherpieces.work.anim.BaseViewAnimator;
import com.nineoldandroids.animation.ObjectAnimator;

public class SlideInRightAnimator extends BaseViewAnimator {
    @Override
    public void prepare(View target) {
        // Starts just outside the parent's right edge.
        View parent = (View) target.getParent();
        getAnimatorAgent()
                .playTogether(
                        ObjectAnimator.ofFloat(target, "translationX", parent.getWidth() - target.getLeft(), 0)
                );
    }
}
