/*
 * Shows a view shortly after an animation starts, and can record and restore a view's transform
 * properties through ViewHelper. On start it posts a delayed message, and the handler for that
 * message makes the constructor's view VISIBLE. The end, cancel and repeat callbacks do nothing.
 * save and reset work on the view passed to them, not the stored one. reset writes back what the
 * last save recorded, so without an earlier save it sets alpha and scale to 0.
 */
package com.lannefen.gatherpieces.work.anim;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewHelper;

public class AnimListener implements Animator.AnimatorListener {
    private View view;  // 视图
    private float alpha;    // 透明度
    private float scaleX;   // X轴放大程度
    private float scaleY;   // Y轴放大程度
    private float translationX; // X轴移动轴
    private float translationY; // Y轴移动值
    private float rotation; // 旋转度数
    private float rotationY;    // Y轴旋转
    private float rotationX;    // X轴旋转
    private float pivotX;   // 旋转中心点
    private float pivotY;   // 旋转中心点


    /**
     * Built with the default constructor, so it binds to the Looper of the thread that creates
     * this listener. Any message it gets makes the stored view visible.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            view.setVisibility(View.VISIBLE);
        }
    };

    public AnimListener(View view) {
        this.view = view;
    }

    /**
     * 开始动画
     */
    public void onAnimationStart(Animator anim) {
        // The delay is the start delay plus 50 ms, e.g. a 300 ms start delay shows the view 350 ms
        // after this call.
        mHandler.sendEmptyMessageDelayed(0, anim.getStartDelay() + 50);
    }

    /**
     * 动画结束
     */
    public void onAnimationEnd(Animator anim) {

    }

    /**
     * 动画取消
     */
    public void onAnimationCancel(Animator anim) {

    }

    /**
     * 重复动画
     */
    public void onAnimationRepeat(Animator anim) {

    }

    /**
     * 保存原本的View状态
     */
    public void save(View view) {
        // The pivots are recorded here, but reset does not restore them.
        alpha = ViewHelper.getAlpha(view);
        scaleX = ViewHelper.getScaleX(view);
        scaleY = ViewHelper.getScaleY(view);
        translationX = ViewHelper.getTranslationX(view);
        translationY = ViewHelper.getTranslationY(view);
        rotation = ViewHelper.getRotation(view);
        rotationY = ViewHelper.getRotationY(view);
        rotationX = ViewHelper.getRotationX(view);
        pivotX = ViewHelper.getPivotX(view);
        pivotY = ViewHelper.getPivotY(view);
        System.out.println("1之前pivotX：" + view.getPivotX() + " pivotY：" + view.getPivotY());
        System.out.println("2之前pivotX：" + pivotX + " pivotY：" + pivotY);
    }

    /**
     * 重置状态
     */
    public void reset(View view) {
        ViewHelper.setAlpha(view, alpha);
        ViewHelper.setScaleX(view, scaleX);
        ViewHelper.setScaleY(view, scaleY);
        ViewHelper.setTranslationX(view, translationX);
        ViewHelper.setTranslationY(view, translationY);
        ViewHelper.setRotation(view, rotation);
        ViewHelper.setRotationY(view, rotationY);
        ViewHelper.setRotationX(view, rotationX);
        // Pivots go to the centre of the measured size, e.g. a view measured at 200 by 100 gets
        // pivot 100, 50.
        ViewHelper.setPivotX(view, view.getMeasuredWidth() / 2f);
        ViewHelper.setPivotY(view, view.getMeasuredHeight() / 2f);
        System.out.println("1之后pivotX：" + view.getMeasuredWidth() / 2f + " pivotY：" + view.getMeasuredHeight() / 2f);
        System.out.println("2之后pivotX：" + view.getPivotX() + " pivotY：" + view.getPivotY());
    }
}
