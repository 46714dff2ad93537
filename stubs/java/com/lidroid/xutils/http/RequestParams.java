// Stand-in for xUtils 2 (not served by any registry): the parameters of HttpUtils.send: query string
// parameters, form fields and files (a file makes the request multipart).
package com.lidroid.xutils.http;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {
	private final List<String[]> queryParams = new ArrayList<String[]>();
	private final List<String[]> bodyParams = new ArrayList<String[]>();
	private final List<Object[]> fileParams = new ArrayList<Object[]>();

	public void addQueryStringParameter(String name, String value) {
		queryParams.add(new String[] { name, value });
	}

	public void addBodyParameter(String name, String value) {
		bodyParams.add(new String[] { name, value });
	}

	public void addBodyParameter(String name, File file) {
		fileParams.add(new Object[] { name, file });
	}

	// Read by HttpUtils.send (another package).
	public List<String[]> getQueryParams() {
		return queryParams;
	}

	public List<String[]> getBodyParams() {
		return bodyParams;
	}

	public List<Object[]> getFileParams() {
		return fileParams;
	}
}
