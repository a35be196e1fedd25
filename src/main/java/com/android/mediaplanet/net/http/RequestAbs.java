/*
 * Base for request descriptions that hold a target URL and a header map.
 */
package com.android.mediaplanet.net.http;

import java.util.Map;

public abstract class RequestAbs {
	public String url;
	public Map<String, String> headers;
}
