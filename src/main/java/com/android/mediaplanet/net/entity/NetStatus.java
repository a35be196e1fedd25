/*
 * Maps HTTP status codes to their standard English reason phrases for display, and names the
 * success, created and server-error codes. Any int may be passed, and a non-null string always
 * comes back.
 */
package com.android.mediaplanet.net.entity;

public class NetStatus {
	/**
	 * Same value as ErrorInfo.REQUEST_SUCCESS.
	 */
	public static final int SC_OK = 200;// ok（客户端的请求已成功）
	public static final int SC_CREATED = 201;// 表示已建立；异步请求；
	public static final int SC_INTERNAL_SERVER_ERROR = 500;// 内部的服务器错误。

	/**
	 * Starts from an empty string and only overwrites it when a case matches, with no default
	 * branch. For example, getErrorMessage(404) returns "Not Found", while 418 has no case and
	 * returns the initial empty string.
	 */
	public static String getErrorMessage(int code) {

		String errormessage = "";
		switch (code) {
		// 请求中
		case 100:
			errormessage = "Continue";
			break;

		case 101:
			errormessage = "Switching Protocols";
			break;

		// 请求成功
		case 201:
			errormessage = "Created";
			break;

		case 202:
			errormessage = "Accepted";
			break;

		case 203:
			errormessage = "Non-Authoritative Information";
			break;

		case 204:
			errormessage = "No Content";
			break;

		case 205:
			errormessage = "Reset Content";
			break;

		case 206:
			errormessage = "Partial Content";
			break;

		// 重定向
		case 300:
			errormessage = "Multiple Choices";
			break;

		case 301:
			errormessage = "Moved Permanently";
			break;

		case 302:
			errormessage = "Found";
			break;

		case 303:
			errormessage = "See Other";
			break;

		case 304:
			errormessage = "Not Modified";
			break;

		case 305:
			errormessage = "Use Proxy";
			break;

		case 306:
			errormessage = "Unused";
			break;

		case 307:
			errormessage = "Temporary Redirect";
			break;

		// 请求出错
		case 400:
			errormessage = "Bad Request";
			break;

		case 401:
			errormessage = "Unauthorized";
			break;

		case 402:
			errormessage = "Payment Required";
			break;

		case 403:
			errormessage = "Forbidden";
			break;

		case 404:
			errormessage = "Not Found";
			break;

		case 405:
			errormessage = "Method Not Allowed";
			break;

		case 406:
			errormessage = "Not Acceptable";
			break;

		case 407:
			errormessage = "Proxy Authentication Required";
			break;

		case 408:
			errormessage = "Request Time-out";
			break;

		case 409:
			errormessage = "Conflict";
			break;

		case 410:
			errormessage = "Gone";
			break;

		case 411:
			errormessage = "Length Required";
			break;

		case 412:
			errormessage = "Precondition Failed";
			break;

		case 413:
			errormessage = "Request Entity Too Large";
			break;

		case 414:
			errormessage = "Request-URI Too Large";
			break;

		case 415:
			errormessage = "Unsupported Media Type";
			break;

		case 416:
			errormessage = "Requested range not satisfiable";
			break;

		case 417:
			errormessage = "Expectation Failed";
			break;

		// 服务器错误
		case 500:
			errormessage = "Internal Server Error";
			break;

		case 501:
			errormessage = "Not Implemented";
			break;

		case 502:
			errormessage = "Bad Gateway";
			break;

		case 503:
			errormessage = "Service Unavailable";
			break;

		case 504:
			errormessage = "Gateway Time-out";
			break;

		case 505:
			errormessage = "HTTP Version not supported";
			break;

		}
		return errormessage;
	}

}
