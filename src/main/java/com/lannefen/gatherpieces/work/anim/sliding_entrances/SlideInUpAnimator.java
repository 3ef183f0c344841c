/*
 * Slides a view down into place from above. The start offset is minus the view's bottom; for
 * example, a bottom of 300 gives -300. This places the view's bottom edge on the parent's top
 * edge.
 */
package com.lannefen.gatherpieces.work.anim.sliding_entrances;

import android.view.View;

import com.lannefen.gatherpieces.work.anim.BaseViewAnimator;
import com.nineoldandroids.animation.ObjectAnimator;

public class SlideInUpAnimator extends BaseViewAnimator {
    @Override
    public void prepare(View target) {
        // Comes down from just above the parent's top edge.
        getAnimatorAgent()
                .playTogether(
                        ObjectAnimator.ofFloat(target, "translationY", -target.getBottom(), 0)
                );
    }
}
