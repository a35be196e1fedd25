/*
 * Gets an upload's total and sent byte counts, keyed by path.
 */
package com.android.mediaplanet.net.interfaces;

/**
 * 上传进度监听
 */
public interface ProgressListener {

    void progress(String url, long totalSize, long currentSize);

}
