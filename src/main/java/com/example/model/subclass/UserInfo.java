/*
 * Carries one profile between screens by writing 25 values to a Parcel and reading them back in
 * the same order in the protected constructor, which CREATOR calls on the receiving side. Both
 * sides are positional, with no field names, so writeToParcel and UserInfo(Parcel) must always
 * change together. The rest is plain getters and setters with no checks, and most values stay as
 * text, except watchState (int) and score (double).
 */
package com.example.model.subclass;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 用户（摄影师或模特）资料；Parcelable，可放进 Intent 传给编辑界面。
 * 图片列表 picInfoList 不写进 Parcel，接收方拿到的为 null。
 */
public class UserInfo implements Parcelable {
	private String id;
	private String name;
	private String logo;
	private String city;
	private String jiesao;
	private String shengao;
	private String tizhong;
	private String zaoBei;
	private String sanWei;
	private String moteQiMoney;
	private String sum;
	private int watchState;
	private String money;
	private String maxNum;
	private double score;
	private String shiName;
	private String idCardUrl;
	private String idCardNum;
	private String zfb;
	private String weixin;
	private String vip;
	private String yiJiaoMoney;
	private String leixin;
	private String type;
	private String pinjia;
	/**
	 * Held by reference: setPicInfoList stores the caller's list itself and getPicInfoList hands
	 * it back, so edits made through either side show in both.
	 */
	private List<PicInfo> picInfoList;

	/**
	 * Must be declared explicitly, because declaring the Parcel constructor removes Java's default
	 * one; callers then fill fields through setters.
	 */
	public UserInfo() {
	}

	/**
	 * Reads in exactly the write order: 11 strings, an int, 2 strings, a double, then 10 strings,
	 * 25 values in all. A single slot out of step shifts every later field; for example, swapping
	 * the reads of money and maxNum silently swaps their values.
	 */
	protected UserInfo(Parcel in) {
		id = in.readString();
		name = in.readString();
		logo = in.readString();
		city = in.readString();
		jiesao = in.readString();
		shengao = in.readString();
		tizhong = in.readString();
		zaoBei = in.readString();
		sanWei = in.readString();
		moteQiMoney = in.readString();
		sum = in.readString();
		// Must be readInt to match writeInt, because watchState is the twelfth slot.
		watchState = in.readInt();
		money = in.readString();
		maxNum = in.readString();
		// readDouble for the fifteenth slot, matching writeDouble(score).
		score = in.readDouble();
		shiName = in.readString();
		idCardUrl = in.readString();
		idCardNum = in.readString();
		zfb = in.readString();
		weixin = in.readString();
		vip = in.readString();
		yiJiaoMoney = in.readString();
		leixin = in.readString();
		type = in.readString();
		pinjia = in.readString();
	}

	/**
	 * The framework calls createFromParcel when unparcelling, for example from Intent extras;
	 * newArray backs typed arrays of this class.
	 */
	public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
		@Override
		public UserInfo createFromParcel(Parcel in) {
			return new UserInfo(in);
		}

		@Override
		public UserInfo[] newArray(int size) {
			return new UserInfo[size];
		}
	};

	@Override
	public int describeContents() {
		// 0 declares that no file descriptors are among the written values.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order defines the stream that UserInfo(Parcel) reads, so a new field must go in at
		// the same position in both methods. A null string is written and reads back as null.
		dest.writeString(id);
		dest.writeString(name);
		dest.writeString(logo);
		dest.writeString(city);
		dest.writeString(jiesao);
		dest.writeString(shengao);
		dest.writeString(tizhong);
		dest.writeString(zaoBei);
		dest.writeString(sanWei);
		dest.writeString(moteQiMoney);
		dest.writeString(sum);
		dest.writeInt(watchState);
		dest.writeString(money);
		dest.writeString(maxNum);
		dest.writeDouble(score);
		dest.writeString(shiName);
		dest.writeString(idCardUrl);
		dest.writeString(idCardNum);
		dest.writeString(zfb);
		dest.writeString(weixin);
		dest.writeString(vip);
		dest.writeString(yiJiaoMoney);
		dest.writeString(leixin);
		dest.writeString(type);
		dest.writeString(pinjia);
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getJiesao() {
		return jiesao;
	}

	public void setJiesao(String jiesao) {
		this.jiesao = jiesao;
	}

	public String getShengao() {
		return shengao;
	}

	public void setShengao(String shengao) {
		this.shengao = shengao;
	}

	public String getTizhong() {
		return tizhong;
	}

	public void setTizhong(String tizhong) {
		this.tizhong = tizhong;
	}

	public String getZaoBei() {
		return zaoBei;
	}

	public void setZaoBei(String zaoBei) {
		this.zaoBei = zaoBei;
	}

	public String getSanWei() {
		return sanWei;
	}

	public void setSanWei(String sanWei) {
		this.sanWei = sanWei;
	}

	public String getMoteQiMoney() {
		return moteQiMoney;
	}

	public void setMoteQiMoney(String moteQiMoney) {
		this.moteQiMoney = moteQiMoney;
	}

	public String getSum() {
		return sum;
	}

	public void setSum(String sum) {
		this.sum = sum;
	}

	public int getWatchState() {
		return watchState;
	}

	public void setWatchState(int watchState) {
		this.watchState = watchState;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getMaxNum() {
		return maxNum;
	}

	public void setMaxNum(String maxNum) {
		this.maxNum = maxNum;
	}

	public double getScore() {
		return score;
	}

	public void setScore(double score) {
		this.score = score;
	}

	public String getShiName() {
		return shiName;
	}

	public void setShiName(String shiName) {
		this.shiName = shiName;
	}

	public String getIdCardUrl() {
		return idCardUrl;
	}

	public void setIdCardUrl(String idCardUrl) {
		this.idCardUrl = idCardUrl;
	}

	public String getIdCardNum() {
		return idCardNum;
	}

	public void setIdCardNum(String idCardNum) {
		this.idCardNum = idCardNum;
	}

	public String getZfb() {
		return zfb;
	}

	public void setZfb(String zfb) {
		this.zfb = zfb;
	}

	public String getWeixin() {
		return weixin;
	}

	public void setWeixin(String weixin) {
		this.weixin = weixin;
	}

	public String getVip() {
		return vip;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}

	public String getYiJiaoMoney() {
		return yiJiaoMoney;
	}

	public void setYiJiaoMoney(String yiJiaoMoney) {
		this.yiJiaoMoney = yiJiaoMoney;
	}

	/**
	 * leixin, type and pinjia have setters only, yet they still cross the Parcel, so values set
	 * here reach the copy that CREATOR builds.
	 */
	public void setLeixin(String leixin) {
		this.leixin = leixin;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setPinjia(String pinjia) {
		this.pinjia = pinjia;
	}

	public List<PicInfo> getPicInfoList() {
		return picInfoList;
	}

	public void setPicInfoList(List<PicInfo> picInfoList) {
		this.picInfoList = picInfoList;
	}
}
