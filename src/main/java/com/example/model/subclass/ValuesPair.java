/*
 * Name and value pair fixed at construction: there are no setters, and both strings are stored as
 * given, null included.
 */
package com.example.model.subclass;

/**
 * 请求参数：名称和值
 */
public class ValuesPair {
	private String key;
	private String values;

	public ValuesPair(String key, String values) {
		this.key = key;
		this.values = values;
	}

	public String getKey() {
		return key;
	}

	public String getValues() {
		return values;
	}
}
