/*
 * Holds one file, its form parameters and an optional progress listener for a single-file upload.
 */
package com.android.mediaplanet.net.http.uploadfile;

import com.android.mediaplanet.net.http.RequestAbs;
import com.android.mediaplanet.net.interfaces.ProgressListener;

import java.io.File;
import java.util.Map;

/**
 *  上传单个文件需要的对象
 */
public class UpLoadFileRequest extends RequestAbs {
    //请求参数
    public File file ;
    public Map<String,Object> params ;
    public ProgressListener listener;

}
