package com.lannefen.gatherpieces.base;

/**
 * 可右滑返回的页面的基类; 滑动返回未接入, 与 BaseActivity 相同
 */
public class BaseSwipeBackActivity extends BaseActivity {
}
