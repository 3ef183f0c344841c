/*
 * Callbacks an upload reports through: general and in-progress messages, an integer progress
 * value, and completion.
 */
package com.lannefen.gatherpieces.work.listener;

/**
 * 上传
 * 
 */
public interface IWorkUploadListener {

    void onMsgCallback(String msg);

    void onUploadingMsgCallback(String msg);

    void onProgressCallback(Integer progress);

    void onCompleteCallback();
    
}
