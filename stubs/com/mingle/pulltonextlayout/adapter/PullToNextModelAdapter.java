// Stand-in for PullToNextLayout's com.mingle.pulltonextlayout.adapter.PullToNextModelAdapter (library not served here).
package com.mingle.pulltonextlayout.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mingle.pulltonextlayout.model.PullToNextModel;

import java.util.List;

/** Keeps the caller's list: added models are in it too. */
public class PullToNextModelAdapter {
    private final Context context;
    private final List<PullToNextModel> list;

    public PullToNextModelAdapter(Context context, List<PullToNextModel> list) {
        this.context = context;
        this.list = list;
    }

    public void addItem(PullToNextModel model) {
        list.add(model);
    }

    public int getCount() {
        return list.size();
    }

    /** The model's layout, inflated and bound. */
    public View getView(int position, ViewGroup parent) {
        PullToNextModel model = list.get(position);
        View view = LayoutInflater.from(context).inflate(model.getLayoutViewId(), parent, false);
        model.onBindView(view);
        return view;
    }
}
