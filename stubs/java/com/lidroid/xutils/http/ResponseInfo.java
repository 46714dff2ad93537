// Stand-in for xUtils 2 (not served by any registry): the reply HttpUtils.send hands to
// RequestCallBack.onSuccess; HttpServer reads its field result (the body text).
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
