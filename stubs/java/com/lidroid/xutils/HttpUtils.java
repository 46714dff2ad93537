// Stand-in for xUtils 2 (not served by any registry): HttpUtils as HttpServer and PicUtil use it.
// send() really sends through OkHttp: query string parameters on the url, form fields, multipart when a
// file is added; the reply body (or the failure) goes to the callback on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpUtils {
	private static final OkHttpClient client = new OkHttpClient();

	/** The stand-in keeps no cache. */
	public void configCurrentHttpCacheExpiry(long expiry) {
	}

	/**
	 * Returns nothing, unlike xUtils 2, whose send returns an HttpHandler that can cancel the
	 * request; this stub also never calls the callback's onStart, onLoading or onCancelled.
	 */
	public <T> void send(HttpRequest.HttpMethod method, String url, RequestParams params,
			final RequestCallBack<T> callBack) {
		HttpUrl httpUrl = HttpUrl.parse(url);
		if (httpUrl == null) {
			deliverFailure(callBack, new HttpException("bad url: " + url));
			return;
		}
		HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
		for (String[] p : params.getQueryParams()) {
			urlBuilder.addQueryParameter(p[0], p[1]);
		}
		Request.Builder request = new Request.Builder().url(urlBuilder.build());
		if (method == HttpRequest.HttpMethod.POST) {
			request.post(body(params));
		}
		client.newCall(request.build()).enqueue(new Callback() {

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				try {
					final String body = response.body().string();
					if (!response.isSuccessful()) {
						deliverFailure(callBack, new HttpException(response.code() + " " + body));
						return;
					}
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@SuppressWarnings("unchecked")
						@Override
						public void run() {
							// The body is always handed over as text cast to T, whatever T the
							// caller declared; a callback typed other than String would fail only
							// when it reads result.
							callBack.onSuccess(new ResponseInfo<T>((T) body));
						}
					});
				} finally {
					response.close();
				}
			}

			@Override
			public void onFailure(Call call, IOException e) {
				deliverFailure(callBack, new HttpException(String.valueOf(e)));
			}
		});
	}

	private static RequestBody body(RequestParams params) {
		if (params.getFileParams().isEmpty()) {
			FormBody.Builder form = new FormBody.Builder();
			for (String[] p : params.getBodyParams()) {
				// xUtils sends a null value as an empty field.
				form.add(p[0], p[1] == null ? "" : p[1]);
			}
			return form.build();
		}
		MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
		for (String[] p : params.getBodyParams()) {
			multipart.addFormDataPart(p[0], p[1] == null ? "" : p[1]);
		}
		for (Object[] p : params.getFileParams()) {
			File file = (File) p[1];
			multipart.addFormDataPart((String) p[0], file.getName(),
					RequestBody.create(MediaType.parse("application/octet-stream"), file));
		}
		return multipart.build();
	}

	private static void deliverFailure(final RequestCallBack<?> callBack, final HttpException error) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callBack.onFailure(error, error.getMessage());
			}
		});
	}
}
