/*
 * Mutable holder for one withdrawal record: amount, time and way as text, and an int state that
 * stays 0 until set. userId can be written but not read back through this class.
 */
package com.example.model.subclass;

/**
 * 提现记录
 */
public class TiInfo {
	private String userId;
	private String tiMoney;
	private String tiTime;
	private int state;
	private String tiWay;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getTiMoney() {
		return tiMoney;
	}

	public void setTiMoney(String tiMoney) {
		this.tiMoney = tiMoney;
	}

	public String getTiTime() {
		return tiTime;
	}

	public void setTiTime(String tiTime) {
		this.tiTime = tiTime;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getTiWay() {
		return tiWay;
	}

	public void setTiWay(String tiWay) {
		this.tiWay = tiWay;
	}
}
