/*
 * Callback for loading a Work: onSuccess receives the result, onFailure an error message.
 */
package com.lannefen.gatherpieces.work.listener;

import com.lannefen.gatherpieces.bean.Work;

public interface IWorkLoadListener {

	void onSuccess(Work work);

	void onFailure(String msg);
}
