/*
 * Inflates the loading layout once, in the constructor, and keeps its text view. Either
 * setLoadingText overload can then change the message, before the dialog is shown or while it is
 * shown.
 */
package com.android.mediaplanet.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.mediaplanet.R;

/**
 * 加载中等待框: a progress bar with a text. Outside taps do not close it; the back key does.
 */
public class DialogLoadingProgress extends Dialog {

    private TextView tv_loading_text;

    public DialogLoadingProgress(Context context) {
        super(context, R.style.dialog);
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_loading_progress, null);
        tv_loading_text = (TextView) root.findViewById(R.id.tv_loading_text);
        setCanceledOnTouchOutside(false);
        setContentView(root);
    }

    public void setLoadingText(String text) {
        tv_loading_text.setText(text);
    }

    public void setLoadingText(int resId) {
        // The int overload treats its argument as a string resource id, not as a number to print.
        tv_loading_text.setText(resId);
    }
}
