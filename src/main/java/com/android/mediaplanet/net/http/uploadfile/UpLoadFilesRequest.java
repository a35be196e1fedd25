/*
 * Holds the files, form parameters and optional progress listener of a multi-file upload;
 * HttpManager refuses a null or empty list before sending.
 */
package com.android.mediaplanet.net.http.uploadfile;

import com.android.mediaplanet.net.http.RequestAbs;
import com.android.mediaplanet.net.interfaces.ProgressListener;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * 上传多个文件 需要的对象
 */
public class UpLoadFilesRequest extends RequestAbs {

    //请求参数
    public List<File> file ;
    public Map<String,Object> params ;
    public ProgressListener listener;



}
