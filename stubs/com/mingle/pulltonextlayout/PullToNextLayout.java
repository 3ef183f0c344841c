// Stand-in for PullToNextLayout's com.mingle.pulltonextlayout.PullToNextLayout (library not served here):
// shows the view of the current model; there is no pull gesture.
package com.mingle.pulltonextlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.mingle.pulltonextlayout.adapter.PullToNextModelAdapter;

public class PullToNextLayout extends FrameLayout {
    private PullToNextModelAdapter adapter;
    private OnItemSelectListener listener;

    public PullToNextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PullToNextModelAdapter adapter) {
        this.adapter = adapter;
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    public void setCurrentItem(int position) {
        removeAllViews();
        View view = adapter.getView(position, this);
        addView(view);
        if (listener != null) listener.onSelectItem(position, view);
    }
}
