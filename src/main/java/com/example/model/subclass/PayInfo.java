/*
 * Mutable holder for one trade record: ten String fields, each with a plain getter and setter that
 * store whatever is passed, null included. Amounts, times and states stay as text, so any
 * arithmetic, date handling or state comparison is up to the caller.
 */
package com.example.model.subclass;

/**
 * 交易记录
 */
public class PayInfo {
	private String bid;
	private String sid;
	private String money;
	private String bNick;
	private String sNick;
	/**
	 * Kept as text, unlike the int state of a withdrawal record in TiInfo.
	 */
	private String state;
	private String reason;
	private String orderNum;
	private String startTime;
	private String pingState;

	public String getBid() {
		return bid;
	}

	public void setBid(String bid) {
		this.bid = bid;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	/**
	 * Accessor names keep the field's lower-case first letter after get and set.
	 */
	public String getbNick() {
		return bNick;
	}

	public void setbNick(String bNick) {
		this.bNick = bNick;
	}

	public String getsNick() {
		return sNick;
	}

	public void setsNick(String sNick) {
		this.sNick = sNick;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getPingState() {
		return pingState;
	}

	public void setPingState(String pingState) {
		this.pingState = pingState;
	}
}
