// Stand-in for FlycoTabLayout's com.flyco.tablayout.CommonTabLayout (library not served here).
// Tabs show their titles only; the entities' icons are not drawn.
package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;

import com.flyco.tablayout.listener.CustomTabEntity;

import java.util.ArrayList;

public class CommonTabLayout extends TabRow {
    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTabData(ArrayList<CustomTabEntity> entities) {
        String[] titles = new String[entities.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = entities.get(i).getTabTitle();
        }
        setTitles(titles);
    }

    public void setCurrentTab(int position) {
        select(position);
    }
}
