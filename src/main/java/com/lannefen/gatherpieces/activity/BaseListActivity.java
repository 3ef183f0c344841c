/*
 * Base for the list screens. onCreate inflates activity_list and binds the title and list, so a
 * subclass may use navbarTitle and recyclerView only after super.onCreate returns. back() closes
 * with the same slide animation as the other screens.
 */
package com.lannefen.gatherpieces.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.lannefen.gatherpieces.R;
import com.lannefen.gatherpieces.base.BaseSwipeBackActivity;

/**
 * 列表页面：标题栏（返回按钮）和一个列表，子类设置标题、布局方式并加载数据
 */
public abstract class BaseListActivity extends BaseSwipeBackActivity {
    @Bind(R.id.recycler_view)
    SuperRecyclerView recyclerView;
    @Bind(R.id.navbar_title)
    TextView navbarTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.btn_back)
    public void back() {
        finish();
        overridePendingTransition(R.anim.slide_down, R.anim.slide_up);
    }
}
