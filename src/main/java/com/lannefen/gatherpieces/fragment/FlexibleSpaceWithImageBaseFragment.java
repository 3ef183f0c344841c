package com.lannefen.gatherpieces.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.github.ksoichiro.android.observablescrollview.Scrollable;
import com.lannefen.gatherpieces.R;
import com.lannefen.gatherpieces.base.BaseFragment;

/**
 * A page of TopicActivity. Its scrollable view has the id scroll and starts below the flexible
 * space, so every scroll moves the header of the activity.
 */
public abstract class FlexibleSpaceWithImageBaseFragment<S extends Scrollable> extends BaseFragment
        implements ObservableScrollViewCallbacks {

    /**
     * 新建的页面从这个位置开始
     */
    public void setArguments(int scrollY) {
        Bundle args = new Bundle();
        args.putInt("ARG_SCROLL_Y", scrollY);
        setArguments(args);
    }

    /**
     * Lists start with a header as high as the flexible space (threshold), so up to it the
     * offset inside the first row is exact.
     */
    public void setScrollY(int scrollY, int threshold) {
        S scrollable = getScrollable();
        if (scrollable == null) {
            return;
        }
        if (scrollable instanceof RecyclerView && scrollY <= threshold) {
            RecyclerView.LayoutManager lm = ((RecyclerView) scrollable).getLayoutManager();
            ((LinearLayoutManager) lm).scrollToPositionWithOffset(0, -scrollY);
        } else {
            scrollable.scrollVerticallyTo(scrollY);
        }
    }

    public void updateFlexibleSpace(int scrollY) {
        updateFlexibleSpace(scrollY, getView());
    }

    protected abstract void updateFlexibleSpace(int scrollY, View view);

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        if (getView() != null) {
            updateFlexibleSpace(scrollY, getView());
        }
    }

    @Override
    public void onDownMotionEvent() {
    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
    }

    @SuppressWarnings("unchecked")
    protected S getScrollable() {
        View view = getView();
        return view == null ? null : (S) view.findViewById(R.id.scroll);
    }
}
