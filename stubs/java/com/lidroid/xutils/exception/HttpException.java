// Stand-in for xUtils 2 (not served by any registry): the error HttpUtils.send hands to
// RequestCallBack.onFailure.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	public HttpException(String message) {
		super(message);
	}
}
