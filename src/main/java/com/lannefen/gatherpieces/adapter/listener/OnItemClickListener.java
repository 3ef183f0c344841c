/*
 * Callback that reports the clicked view and its item position.
 */
package com.lannefen.gatherpieces.adapter.listener;

import android.view.View;

public interface OnItemClickListener {

    public void onItemClick(View view, int postion);
}
