/*
 * Shows a dialog with three text buttons, for cancel, camera and album. Each click passes one of
 * the fixed int codes to the listener. onClick only calls headPicked, and the dialog cannot be
 * closed by the back key or an outside touch, so dismissing it falls to the listener or caller,
 * even for cancel.
 */
package com.android.mediaplanet.me.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.mediaplanet.R;

/**
 * 修改头像选择框
 */
public class HeadPicker extends Dialog implements View.OnClickListener {

    /**
     * These are the only values headPicked receives: 1 for cancel, 2 for camera, 3 for album.
     */
    public static final int CANCEL = 1;
    public static final int CAMERA = 2;
    public static final int ALBUM = 3;

    private TextView btn_cancel;
    private TextView btn_camera;
    private TextView btn_album;

    /**
     * Held for the dialog's lifetime and called without a null check, so it must be non-null.
     */
    private OnHeadPickListener listener;

    public HeadPicker(Context context, OnHeadPickListener listener) {
        super(context, R.style.dialog);

        this.listener = listener;

        init(context);
    }

    private void init(Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_head, null);

        btn_cancel = (TextView) root.findViewById(R.id.btn_cancel);
        btn_camera = (TextView) root.findViewById(R.id.btn_camera);
        btn_album = (TextView) root.findViewById(R.id.btn_album);


        btn_cancel.setOnClickListener(this);
        btn_camera.setOnClickListener(this);
        btn_album.setOnClickListener(this);

        // Together with the next line, this stops back presses and outside touches from closing
        // the dialog, so only the buttons produce a result.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(root);
    }


    @Override
    public void onClick(View v) {
        // Dispatches by view id. Only the three buttons register this listener, so the default
        // branch does nothing.
        switch (v.getId()) {
            case R.id.btn_cancel:
                listener.headPicked(CANCEL);
                break;
            case R.id.btn_camera:
                listener.headPicked(CAMERA);
                break;
            case R.id.btn_album:
                listener.headPicked(ALBUM);
                break;
            default:
                break;
        }
    }

    /**
     * 头像选择的监听
     */
    public interface OnHeadPickListener {
        /**
         * 选择了头像
         */
        void headPicked(int type);
    }
}
