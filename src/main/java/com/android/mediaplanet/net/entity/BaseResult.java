/*
 * Generic response wrapper whose Results payload type is chosen by the caller.
 */
package com.android.mediaplanet.net.entity;

public  class BaseResult<T> {

	public T Results;

	public T getResults() {
		return Results;
	}

	public void setResults(T results) {
		Results = results;
	}

}
