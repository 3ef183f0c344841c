// Stand-in for PullToNextLayout's com.mingle.pulltonextlayout.OnItemSelectListener (library not served here).
package com.mingle.pulltonextlayout;

import android.view.View;

public interface OnItemSelectListener {
    void onSelectItem(int position, View activeView);
}
