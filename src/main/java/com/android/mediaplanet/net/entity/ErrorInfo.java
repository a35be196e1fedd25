/*
 * Carries a failed request's code and message to callbacks, along with shared user-facing message
 * texts and the success and error codes that RequestHandler reads from Message.what.
 */
package com.android.mediaplanet.net.entity;

//错误信息
public class ErrorInfo {

	public static final String RESPONSE_NULL = "请求数据为空";
	public static final String NET_ERROR = "网络错误,请尝试重新请求";
	public static final String NET_CHECK_ERROR = "请检查网络后尝试重新请求";
	public static final String FPARSE_ERROR = "解析出错";
	public static final String FILE_NOT_FOUND = "文件不存在";
	public static final String SYSTEM_ERROR = "系统出错了";
	/**
	 * RequestHandler switches on these two values in Message.what.
	 */
	public static final int REQUEST_SUCCESS = 200;
	public static final int REQUEST_ERROR = 500;

	/**
	 * IsSuccess is not set here, so it stays false until setIsSuccess is called.
	 */
	public ErrorInfo(int errorCode, String errorMsg) {
		setErrorCode(errorCode);
		setErrorMessage(errorMsg);
	}

	private int errorCode;
	public String Results;

	private boolean IsSuccess;
	private String ErrorMessage;

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public boolean isIsSuccess() {
		return IsSuccess;
	}

	public void setIsSuccess(boolean isSuccess) {
		IsSuccess = isSuccess;
	}

	public String getErrorMessage() {
		return ErrorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		ErrorMessage = errorMessage;
	}

}
