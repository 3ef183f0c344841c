/*
 * Base for the view animations. A subclass fills the shared AnimatorSet in prepare, and callers
 * run setTarget, then optionally duration, delay and listeners, then animate. setTarget resets
 * alpha, scale, translation, X/Y rotation and pivot before prepare, so each animation starts from
 * a neutral view. It also adds a listener that puts the pivot back at the centre when the set
 * ends.
 */
package com.lannefen.gatherpieces.work.anim;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.view.ViewHelper;

/**
 * 视图动画的基类：子类在prepare中把ObjectAnimator放进getAnimatorAgent()返回的AnimatorSet。
 * The view's rotation is the element's own angle on the canvas, so resetting never touches it and
 * animators that rotate work relative to it.
 */
public abstract class BaseViewAnimator {

    /**
     * Default duration in milliseconds.
     */
    public static final long DURATION = 1000;

    /**
     * One set per instance; listeners added by setTarget and addAnimatorListener build up on it.
     */
    private AnimatorSet mAnimatorSet;
    private long mDuration = DURATION;

    public BaseViewAnimator() {
        mAnimatorSet = new AnimatorSet();
    }

    protected abstract void prepare(View target);

    public AnimatorSet getAnimatorAgent() {
        return mAnimatorSet;
    }

    /**
     * 重置视图再准备动画
     */
    public BaseViewAnimator setTarget(final View target) {
        reset(target);
        prepare(target);
        // 动画结束后把旋转中心放回中间，元素按自己的角度停在原处
        mAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ViewHelper.setPivotX(target, target.getMeasuredWidth() / 2.0f);
                ViewHelper.setPivotY(target, target.getMeasuredHeight() / 2.0f);
            }
        });
        return this;
    }

    public void animate() {
        // The duration is applied only here, so setDuration may be called after setTarget.
        mAnimatorSet.setDuration(mDuration);
        mAnimatorSet.start();
    }

    /**
     * 重置视图状态，保留元素自己的旋转角度
     */
    public void reset(View target) {
        ViewHelper.setAlpha(target, 1);
        ViewHelper.setScaleX(target, 1);
        ViewHelper.setScaleY(target, 1);
        ViewHelper.setTranslationX(target, 0);
        ViewHelper.setTranslationY(target, 0);
        ViewHelper.setRotationX(target, 0);
        ViewHelper.setRotationY(target, 0);
        // Uses the measured size, so a view that has not been measured yet gets its pivot at 0,0.
        ViewHelper.setPivotX(target, target.getMeasuredWidth() / 2.0f);
        ViewHelper.setPivotY(target, target.getMeasuredHeight() / 2.0f);
    }

    public BaseViewAnimator setDuration(long duration) {
        mDuration = duration;
        return this;
    }

    public BaseViewAnimator setStartDelay(long delay) {
        mAnimatorSet.setStartDelay(delay);
        return this;
    }

    public BaseViewAnimator addAnimatorListener(Animator.AnimatorListener listener) {
        mAnimatorSet.addListener(listener);
        return this;
    }
}
