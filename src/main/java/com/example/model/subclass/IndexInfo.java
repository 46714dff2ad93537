/*
 * Two int fields, readable through getters only; nothing in this class assigns them.
 */
package com.example.model.subclass;

/**
 * 预约服务项：在列表中的位置，visible 为 0 时显示
 */
public class IndexInfo {
	private int index;
	private int visible;

	public int getIndex() {
		return index;
	}

	public int getVisible() {
		return visible;
	}
}
