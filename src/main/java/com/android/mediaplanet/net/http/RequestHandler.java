/*
 * Delivers request results to a Callback on the thread whose Looper this Handler uses, choosing
 * success or error by Message.what.
 */
package com.android.mediaplanet.net.http;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.android.mediaplanet.net.entity.ErrorInfo;

public class RequestHandler extends Handler {
	// Fully qualified: a bare "Callback" would resolve to Handler.Callback
	private com.android.mediaplanet.net.interfaces.Callback callback;
	private Context context;

	public RequestHandler(Context context, com.android.mediaplanet.net.interfaces.Callback callback) {
		this.context = context;
		this.callback = callback;
	}

	@Override
	public void handleMessage(Message msg) {

		try {
			// An ErrorInfo payload goes to onError before the switch, whatever msg.what holds.
			if (msg.obj instanceof ErrorInfo) {
				ErrorInfo error = (ErrorInfo) msg.obj;
				callback.onError(error);
			}

			if (callback != null) {
				switch (msg.what) {
				case ErrorInfo.REQUEST_SUCCESS:
					callback.onSuccesse(msg.obj);
					break;
				case ErrorInfo.REQUEST_ERROR:
					// For this code msg.obj must be a String or null; any other type throws
					// ClassCastException, which the catch only prints.
					callback.onError(new ErrorInfo(ErrorInfo.REQUEST_ERROR,(String) msg.obj));
					break;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
