package com.calroro.samsung.data.model;

/**
 * The font server's answer: errorCode 0 is success; totalCount is the number of pages.
 */
public class HttpResult<T> {

	private int errorCode;
	private String errorMsg;
	private T data;
	private int totalCount;

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public T getData() {
		return data;
	}

	public int getTotalCount() {
		return totalCount;
	}
}
