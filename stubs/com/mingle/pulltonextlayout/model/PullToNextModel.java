// Stand-in for PullToNextLayout's com.mingle.pulltonextlayout.model.PullToNextModel (library not served here).
package com.mingle.pulltonextlayout.model;

import android.view.View;

/** One page: its layout and how its views are filled. */
public abstract class PullToNextModel {
    public abstract int getLayoutViewId();

    public abstract void onBindView(View v);
}
