/*
 * Slides a view up into place from below its parent. The start offset is the parent's height minus
 * the view's top; for example, a parent of height 800 and a top of 200 give 600. This puts the
 * view's top on the parent's bottom edge.
 */
package com.lannefen.gatherpieces.work.anim.sliding_entrances;

import android.view.View;

import com.lannefen.gatherpieces.work.anim.BaseViewAnimator;
import com.nineoldandroids.animation.ObjectAnimator;

public class SlideInDownAnimator extends BaseViewAnimator {
    @Override
    public void prepare(View target) {
        // Comes up from just below the parent's bottom edge.
        View parent = (View) target.getParent();
        getAnimatorAgent()
                .playTogether(
                        ObjectAnimator.ofFloat(target, "translationY", parent.getHeight() - target.getTop(), 0)
                );
    }
}
