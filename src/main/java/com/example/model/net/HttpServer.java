package com.example.model.net;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.example.model.LocatonConfig;
import com.example.model.subclass.ValuesPair;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * HttpSever中有get 与 post两种模式
 *  所有的请求控制类
 */
public class HttpServer {
	public void setmAWs(HttpServer mAWs) {
		HttpServer.mAWs = mAWs;
	}

	private HttpUtils http;
	private LocatonConfig mConfig;// 记录使用，用户信息控制类
	public static HttpServer mAWs;
	
	public static String defaultNeedState = "1"; //默认查看 需求 状态
	public static String defaultMoteState = "1"; // 默认 查看模特状态
	
	/**
	 * 控制类初始化过程，之后所有的请求都是从这操作
	 */
	public HttpServer() {
		// 异步工具类
		http = new HttpUtils();
		// 设置缓存时间
		http.configCurrentHttpCacheExpiry(5000);
		// 用户信息控制类
		mConfig = LocatonConfig.getInstance();
		if (okhttp == null) {
			okhttp = new Http();
		}
	}

	/**
	 * 需要用的时候初始化
	 * */
	public static synchronized HttpServer getInstance() {
		if (mAWs == null) {
			mAWs = new HttpServer();
		}
		if (okhttp == null) {
			okhttp = new Http();
		}
		
		return mAWs;
	}

	/**
	 * 通过Post的方法请求数据
	 * @param url
	 * @param param
	 * @param handler
	 * @param what
	 */
	@SuppressWarnings("unused")
	private <T> void URLPost(final String url, final List<ValuesPair> param,
			final Handler handler, final int what) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				RequestParams params = new RequestParams();
				if (param != null) {// 如果不为空，将数据存入params
					for (ValuesPair temp : param) {
						params.addBodyParameter(temp.getKey(), temp.getValues());
					}
				}
				// 参数一为请求方式 参数二为Url地址 参数三为参数集合 参数四为回调监听器
				http.send(HttpRequest.HttpMethod.POST, url, params,
						new RequestCallBack<String>() {

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								try {
									String str = responseInfo.result;// 获取结果
									if (str == null) {
										return;
									}
									Message msg = handler.obtainMessage();
									msg.what = what;// 不同url的用不同的what
									msg.obj = str;
									handler.sendMessage(msg);// 交给handler处理
								} catch (Exception e) {
								}
							}

							@Override
							public void onFailure(HttpException error,
									String msg) {
								
							}
						});
			}
		}).start();
	}

	/**
	 * 通过Get的方法请求数据
	 * @param url
	 * @param list
	 * @param handler
	 * @param what
	 */
	private <T> void URLGet(final String url, final List<ValuesPair> list,
			final Handler handler, final int what) {
		new Thread(new Runnable() {

			@SuppressWarnings({ "unused", "rawtypes", "unchecked" })
			@Override
			public void run() {
				RequestParams params = new RequestParams();
				if (list != null) {// 实例化参数
					for (ValuesPair t : list) {
						params.addQueryStringParameter(t.getKey(),
								t.getValues());
					}
				}
				http.send(HttpRequest.HttpMethod.GET, url, params,
						new RequestCallBack<String>() {

							@SuppressWarnings("unchecked")
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								try {
									String str = responseInfo.result;
									if (str == null) {
										return;
									}
									Message msg = handler.obtainMessage();
									msg.obj = str;
									msg.what = what;
									handler.sendMessage(msg);
								} catch (Exception e) {
								}
							}

							@Override
							public void onFailure(HttpException error,
									String msg) {
							}
						});
			}
		}).start();
	}
	
	
	
	static Http okhttp;
	
	
	/**
	 * 注册
	 * @param type
	 * @param phone
	 * @param pwd
	 * @param yao
	 * @param yan
	 * @param handler
	 */
	public void register(String type, String phone,String pwd,String yao ,String yan, Handler handler) {
		List<ValuesPair> list = new ArrayList<ValuesPair>();
		list.add(new ValuesPair("type", type));// 加入属性和值
		list.add(new ValuesPair("phone", phone));
		list.add(new ValuesPair("pwd", pwd));
		list.add(new ValuesPair("invite", yao));
		list.add(new ValuesPair("yzm", yan));
		/*
		 * 执行请求,参数一为链接地址 参数二为参数表 参数三为处理结果Hander 参数四为消息标示
		 */
		okhttp.doPost(Config.REGISTER_URL, list, handler, Config.REGISTER);
	}
	
	
	
	/**
	 * 登陆
	 * @param phone
	 * @param pwd
	 * @param handler
	 */
	public void login(String phone,String pwd, Handler handler) {
		List<ValuesPair> list = new ArrayList<ValuesPair>();
		list.add(new ValuesPair("phone", phone));
		list.add(new ValuesPair("pwd", pwd));
		okhttp.doPost(Config.LOGIN_URL, list, handler, Config.LOGIN);
	}
	
	/**
	 * 获取城市列表
	 * @param handler
	 */
	public void city(Handler handler){
		okhttp.doGet(Config.GETCITYLIST_URL, null, handler, Config.GETCITYLIST);
	}
	
	/**
	 * 获取模特摄影师需求
	 * @param handler
	 */
	public void need1(Handler handler){
		okhttp.doGet(Config.XQ_TYPE1_URL, null, handler, Config.XQ_TYPE);
	}

	
	/**
	 * 摄影师模特需求
	 * @param handler
	 */
	public void need2(Handler handler){
		okhttp.doGet(Config.XQ_TYPE2_URL, null, handler, Config.XQ_TYPE2);
	}
	
	
	/**
	 * 摄影师需求招聘模特列表
	 * @param handler
	 */
	public void getoffer(Handler handler,int index,String cityStr){
		List<ValuesPair> list = new ArrayList<ValuesPair>();
		list.add(new ValuesPair("startnum", String.valueOf(index)));// 加入属性和值
		list.add(new ValuesPair("city", cityStr));// 加入属性和值
		okhttp.doGet(Config.GET_JOB_URL, list, handler, Config.GET_JOB);
	}
	
		
	/**
	 * 首页 请求
	 * 模特需求
	 * 摄影 需求
	 * 活动
	 * @param handler
	 */
	public void getoffer1(Handler handler){
		okhttp.doGet(Config.INIT_URL, null, handler, Config.INIT);
	}
	
	/**
	 * 首页 更多活动
	 * @param handler
	 */
	public void activity(String startNum,Handler handler,String cityStr){
		List<ValuesPair> list = new ArrayList<ValuesPair>();
		list.add(new ValuesPair("startnum", startNum));// 加入属性和值
		list.add(new ValuesPair("city", cityStr));// 加入属性和值
		okhttp.doGet(Config.GET_PART_URL, list, handler, Config.GET_PART);
	}
	
	
	/**
	 * 模特 列表
	 * @param handler
	 */
	public void model_List(int pager,String cond,String city,Handler handler){
		List<ValuesPair> list = new ArrayList<ValuesPair>();
		if(!cond.equals("")){
			list.add(new ValuesPair("leixing", cond));// 加入属性和值			
		}
		if(!city.equals("")){			
			list.add(new ValuesPair("city", city));// 加入属性和值
		}
		list.add(new ValuesPair("startnum", String.valueOf(pager)));// 加入属性和值
		okhttp.doGet(Config.GET_MODEL_URL, list, handler, Config.GET_MODEL);
	}
	
	/**
	 * 发布需求
	 * @param handler
	 */
	public void publish(String uid,String city,String date,String time,String address,String people,String mainPoint,String price,String paytype,Handler handler){
		List<ValuesPair> list = new ArrayList<ValuesPair>();
		list.add(new ValuesPair("uid", uid));// 加入属性和值
		list.add(new ValuesPair("city", city));// 加入属性和值
		list.add(new ValuesPair("stime", date+" "+time));// 加入属性和值
		list.add(new ValuesPair("addr", address));// 加入属性和值
		list.add(new ValuesPair("requir", people));// 加入属性和值
		list.add(new ValuesPair("xqms", mainPoint));// 加入属性和值
		list.add(new ValuesPair("prize", price));// 加入属性和值
		list.add(new ValuesPair("pay", paytype));// 加入属性和值
		okhttp.doGet(Config.ADD_URL, list, handler, Config.ADD);
	}
	
	
	/**
	 * 需求详情
	 * @param id
	 * @param handler
	 */
	public void woke_details(String id,Handler handler){
		List<ValuesPair> list = new ArrayList<ValuesPair>();
		list.add(new ValuesPair("id", id));// 加入属性和值
		okhttp.doGet(Config.WORK_URL, list, handler, Config.WORK);
	}
	
	/***
	 * 活动详情
	 * @param id
	 * @param handler
	 */
	public void getActivityDetails(String id,Handler handler){
		List<ValuesPair> list = new ArrayList<ValuesPair>();
		list.add(new ValuesPair("id", id));// 加入属性和值
		okhttp.doGet(Config.SPORT_URL, list, handler, Config.SPORT);	
	}
	
	
	/**
	 * 融云Token
	 * @param id
	 * @param imageUrl
	 * @param nickName
	 * @param handler
	 */
	public void token(String id,String imageUrl,String nickName,Handler handler){
		List<ValuesPair> list = new ArrayList<ValuesPair>();
		list.add(new ValuesPair("uid", id));// 加入属性和值
		list.add(new ValuesPair("logo", imageUrl));// 加入属性和值
		list.add(new ValuesPair("uname", nickName));// 加入属性和值
		okhttp.doGet(Config.GET_TOKEN_URL, list, handler, Config.GET_TOKEN);
	}
	
	/**
	 * 融云Token
	 */
	public void token(String id,Handler handler){
		List<ValuesPair> list = new ArrayList<ValuesPair>();
		list.add(new ValuesPair("uid", id));// 加入属性和值
		okhttp.doGet(Config.GET_TOKEN_URL, list, handler, Config.GET_TOKEN);
	}
	
	
	
	/**
	 * 获取用户详情信息
	 */
	public void Data(String id,Handler handler){
		List<ValuesPair> list = new ArrayList<ValuesPair>();
		list.add(new ValuesPair("id", id));// 加入属性和值		
		okhttp.doGet(Config.GET_USER_URL, list, handler, Config.GET_USER);
	}
	
	/**
	 * 获取模特详情信息
	 */
	public void moteData(String id,Handler handler){
		List<ValuesPair> list = new ArrayList<ValuesPair>();
		list.add(new ValuesPair("id", id));// 加入属性和值		
		okhttp.doGet(Config.GET_MOTEUSER_URL, list, handler, Config.GET_MOTEUSER);
	}
	
	
	
	/**
	 * 修改个人信息
	 * @param cachedId
	 * @param nickName
	 * @param sheight
	 * @param tizhong
	 * @param city
	 * @param logoUrl
	 * @param hoby
	 * @param yaoWei 
	 * @param xiongWei 
	 * @param maxNum 
	 * @param recom 
	 * @param handler
	 */
	public void dataAlter(String cachedId, String maxNum,String recom,int state,String nickName,
			String sheight,String tizhong,String xiongWei,
			String yaoWei, String city,String logoUrl,
			String hoby,String kefei, Handler handler) {
		List<ValuesPair> list = new ArrayList<ValuesPair>();
		list.add(new ValuesPair("id", cachedId));// 加入属性和值
		list.add(new ValuesPair("logo", logoUrl));// 加入属性和值
		list.add(new ValuesPair("nikename", nickName));// 加入属性和值
		list.add(new ValuesPair("shengao", sheight));// 加入属性和值
		list.add(new ValuesPair("tizhong", tizhong));// 加入属性和值
		list.add(new ValuesPair("xiongwei", xiongWei));// 加入属性和值
		list.add(new ValuesPair("yaowei", yaoWei));// 加入属性和值
		list.add(new ValuesPair("maxnum", maxNum));// 加入属性和值
		list.add(new ValuesPair("city", city));// 加入属性和值
		list.add(new ValuesPair("hobby", hoby));// 加入属性和值
		list.add(new ValuesPair("prize", kefei));// 加入属性和值
		list.add(new ValuesPair("mote_kan_state", String.valueOf(state)));// 加入属性和值
		list.add(new ValuesPair("my_recom", recom));// 加入属性和值
		okhttp.doGet(Config.UPDATE_USER_URL, list, handler, Config.UPDATE_USER);
	}
	
	
	/**
	 * 修改摄影师 个人信息
	 * @param cachedId
	 * @param nickName
	 * @param sheight
	 * @param tizhong
	 * @param xiongWei
	 * @param yaoWei
	 * @param zfb
	 * @param city
	 * @param logoUrl
	 * @param listsrc
	 * @param hoby
	 * @param handler
	 */
	public void dataAlterSheYing(String cachedId,String nickName,String sheight,String tizhong,String xiongWei,String yaoWei,String zfb,String city,String logoUrl,
			List<String> listsrc,
			String hoby,String kefei, Handler handler) {
		List<ValuesPair> list = new ArrayList<ValuesPair>();
		list.add(new ValuesPair("id", cachedId));// 加入属性和值
		list.add(new ValuesPair("logo", logoUrl));// 加入属性和值
		list.add(new ValuesPair("nikename", nickName));// 加入属性和值
		list.add(new ValuesPair("shengao", sheight));// 加入属性和值
		list.add(new ValuesPair("tizhong", tizhong));// 加入属性和值
		list.add(new ValuesPair("xiongwei", xiongWei));// 加入属性和值
		list.add(new ValuesPair("yaowei", yaoWei));// 加入属性和值
		list.add(new ValuesPair("zfb", zfb));// 加入属性和值
		list.add(new ValuesPair("city", city));// 加入属性和值
		list.add(new ValuesPair("hobby", hoby));// 加入属性和值
		list.add(new ValuesPair("prize", kefei));// 加入属性和值
		if(listsrc != null){
			int len = listsrc.size();
			for (int i = 0; i < len; i++) {
				list.add(new ValuesPair("pic" + i, listsrc.get(i)));// 加入属性和值
			}
		}
		okhttp.doGet(Config.UPDATE_USER_URL, list, handler, Config.UPDATE_USER);
	}
	
	
	
	/**
	 * 发送验证码
	 * @param phone
	 * @param handler
	 * @param type 
	 */
	public void sendMessage(String phone, Handler handler, int type) {
		List<ValuesPair> list = new ArrayList<ValuesPair>();
		list.add(new ValuesPair("userName", phone));// 加入属性和值
		okhttp.doPost(Config.BASE_URL + "User/getScode"
				, list, handler, type);
	}
	
	/**
	 * 忘记密码点击确定
	 * @param phone
	 * @param newPwd
	 * @param handler
	 * @param type 
	 */
	public void newPwd(String phone, String newPwd,Handler handler, int type) {
		List<ValuesPair> list = new ArrayList<ValuesPair>();
		list.add(new ValuesPair("userName", phone));// 加入属性和值
		list.add(new ValuesPair("paw", newPwd));// 加入属性和值
		okhttp.doPost(Config.BASE_URL + "User/newPaw"
				, list, handler, type);
		
	}
	
	/**
	 * 绑定支付宝
	 * @param cachedId
	 * @param zfbStr
	 * @param handler
	 */
	public void sendBangZfb(String cachedId, String zfbStr, Handler handler) {
		List<ValuesPair> list = new ArrayList<ValuesPair>();
		list.add(new ValuesPair("id", cachedId));// 加入属性和值
		list.add(new ValuesPair("zfb", zfbStr));// 加入属性和值
		okhttp.doGet(Config.UPDATE_USER_URL, list, handler, 111);
	}
	
	/**
	 * 修改密码
	 * @param cachedId
	 * @param newPwd
	 * @param handler
	 */
	public void sendXgPwd(String cachedId, String newPwd, Handler handler) {
		List<ValuesPair> list = new ArrayList<ValuesPair>();
		list.add(new ValuesPair("id", cachedId));// 加入属性和值
		list.add(new ValuesPair("pwd", newPwd));//新密码加入属性和值
		okhttp.doPost(Config.UPDATE_USER_URL, list, handler, 222);
	}

	
	/**
	 * 端点支付结果返回
	 * @param id
	 * @param sid
	 * @param money
	 * @param orderNo
	 * @param reason
	 * @param indexId 
	 * @param startTime 
	 * @param handler
	 */
	public void sendPayResult(String id,String sid,String money,String orderNo,String reason,String indexId, String startTime,Handler handler) {
		List<ValuesPair> list = new ArrayList<ValuesPair>();
		list.add(new ValuesPair("bid", id));// 加入属性和值
		list.add(new ValuesPair("sid", sid));// 加入属性和值
		list.add(new ValuesPair("money", money));// 加入属性和值
		list.add(new ValuesPair("orderNo", orderNo));// 加入属性和值
		list.add(new ValuesPair("reason", reason));// 加入属性和值
		list.add(new ValuesPair("starttime", startTime));// 加入属性和值
		if(indexId != null  && reason.equals("2")){
			list.add(new ValuesPair("hid", indexId));// 加入属性和值
		}
		okhttp.doGet(Config.PAY_RESULT_URL, list, handler, Config.PAY_RESULT);
	}

	
	/**
	 * 活动报名支付结果
	 * @param id
	 * @param sid
	 * @param money
	 * @param orderNo
	 * @param reason
	 * @param startTime
	 * @param handler
	 */
	public void sendPayResult1(String id,String sid,String money,String orderNo,String reason,String startTime,Handler handler) {
		List<ValuesPair> list = new ArrayList<ValuesPair>();
		list.add(new ValuesPair("bid", id));// 加入属性和值
		list.add(new ValuesPair("sid", sid));// 加入属性和值
		list.add(new ValuesPair("money", money));// 加入属性和值
		list.add(new ValuesPair("orderNo", orderNo));// 加入属性和值
		list.add(new ValuesPair("reason", reason));// 加入属性和值
		list.add(new ValuesPair("starttime", startTime));// 加入属性和值
		okhttp.doGet(Config.PAY_RESULT_URL, list, handler, Config.PAY_RESULT);
	}

	
	
	/**
	 * 获取个人付款信息
	 * @param cachedId
	 * @param type
	 * @param handler
	 */
	public void sendGetUserPay(String cachedId, String type,Handler handler) {
		List<ValuesPair> list = new ArrayList<ValuesPair>();
		list.add(new ValuesPair("id", cachedId));// 加入属性和值
		list.add(new ValuesPair("type", type));// 加入属性和值
		okhttp.doGet(Config.USER_PAY_URL, list, handler, Config.USER_PAY);
	}

	
	/**
	 * 发表评论
	 * @param id
	 * @param faId
	 * @param type
	 * @param fen
	 * @param content
	 * @param handler
	 */
	public void sendFaPing(String id,String faId,String type,String fen,String content,Handler handler) {
		List<ValuesPair> list = new ArrayList<ValuesPair>();
		list.add(new ValuesPair("uid", id));// 加入属性和值
		list.add(new ValuesPair("yid", faId));// 加入属性和值
		list.add(new ValuesPair("content", content));// 加入属性和值
		list.add(new ValuesPair("comment", fen));// 加入属性和值
		list.add(new ValuesPair("pay", type));// 加入属性和值
		okhttp.doGet(Config.FASONG_PING_URL, list, handler, Config.FASONG_PING);
	}

	
	/**
	 * 获取评论
	 * @param cachedId
	 * @param handler
	 */
	public void sendGetPing(String cachedId, Handler handler) {
		List<ValuesPair> list = new ArrayList<ValuesPair>();
		list.add(new ValuesPair("id", cachedId));// 加入属性和值
		okhttp.doGet(Config.GET_PING_URL, list, handler, Config.GET_PING);
	}
	
	
	
	

	/**
	 * 获取用户订单信息
	 * @param cachedId
	 * @param handler
	 */
	public void sendGetUserOrder(String cachedId, Handler handler) {
		List<ValuesPair> list = new ArrayList<ValuesPair>();
		list.add(new ValuesPair("id", cachedId));// 加入属性和值
		okhttp.doGet(Config.GET_PAY_USER_URL, list, handler, Config.GET_PAY_USER);
	}

	/**
	 * 获取手续费
	 * @param handler
	 */
	public void sendGetFw(Handler handler) {
		okhttp.doGet(Config.SHOUXUFEI_URL, null, handler, Config.SHOUXUFEI);
	}

	
	/**
	 * 保存真实支付
	 * @param orderNo
	 * @param handler
	 */
	public void sendGetYes(String orderNo, Handler handler) {
		List<ValuesPair> list = new ArrayList<ValuesPair>();
		list.add(new ValuesPair("orderNo", orderNo));// 加入属性和值
		okhttp.doGet(Config.GETYES_URL, list, handler, Config.GETYES);
	}

	/**
	 * 放弃支付，沙箱支付
	 * @param orderNo
	 * @param handler
	 */
	public void sendGetNo(String orderNo, Handler handler) {
		List<ValuesPair> list = new ArrayList<ValuesPair>();
		list.add(new ValuesPair("orderNo", orderNo));// 加入属性和值
		okhttp.doGet(Config.GETNO_URL, list, handler, Config.GETNO);
	}
	
	/**
	 * 赏金 获取红包值
	 * @param handler
	 * @param id
	 */
	public void endGetBagMoney(Handler handler,String id) {
		List<ValuesPair> list = new ArrayList<ValuesPair>();
		list.add(new ValuesPair("id", id));// 加入属性和值
		okhttp.doGet(Config.GET_CHONG_URL, list, handler, Config.GET_MONEY);
	}
	
	
	/**
	 * 会员充值
	 * @param handler
	 * @param id
	 * @param money
	 * @param type
	 */
	public void sendChong(Handler handler, String id, String money, int type) {
		List<ValuesPair> list = new ArrayList<ValuesPair>();
		list.add(new ValuesPair("id", id));// 加入属性和值
		list.add(new ValuesPair("money", money));// 加入属性和值
		list.add(new ValuesPair("type", String.valueOf(type)));// 加入属性和值
		okhttp.doGet(Config.GET_CHONG_URL, list, handler, Config.GET_CHONG);
	}

	
	/**
	 * 缴纳认证保证金
	 * @param handler
	 * @param cachedId
	 * @param level
	 */
	public void sendRenChongMoney(Handler handler, String cachedId, String level) {
		List<ValuesPair> list = new ArrayList<ValuesPair>();
		list.add(new ValuesPair("uid", cachedId));// 加入属性和值
		list.add(new ValuesPair("grade", level));// 加入属性和值
		okhttp.doGet(Config.RENZHENG_URL, list, handler, Config.RENZHENG);
	}

	
	
	/**
	 * 获取会员费
	 * @param handler
	 */
	public void sendGetHuiMoney(Handler handler) {
		okhttp.doGet(Config.HUIYUAN_MONEY_URL, null, handler, Config.HUIYUAN_MONEY);
	}

	
	
	/**
	 * 摄影师点击发布需求
	 * @param handler1
	 * @param person
	 * @param data
	 * @param cachedId
	 * @param city2
	 * @param sTime
	 * @param address
	 * @param need
	 * @param miaosu
	 * @param money
	 * @param day
	 * @param listSrc
	 * @param jianjie
	 */
	public void sendMoteNeed(Handler handler1, String person,String data ,String cachedId, String city2,
			String sTime, String address, String need, String miaosu,
			String money,String day,List<String> listSrc,String jianjie) {
		List<ValuesPair> list = new ArrayList<ValuesPair>();
		list.add(new ValuesPair("uid", cachedId));// 加入属性和值
		list.add(new ValuesPair("city", city2));// 加入属性和值
		list.add(new ValuesPair("fbtime", data));// 加入属性和值
		list.add(new ValuesPair("stime", sTime));// 加入属性和值
		list.add(new ValuesPair("addr", address));// 加入属性和值
		list.add(new ValuesPair("name", need));// 加入属性和值
		list.add(new ValuesPair("hdzt", miaosu));// 加入属性和值
		list.add(new ValuesPair("pay", day));// 加入属性和值
		list.add(new ValuesPair("pay_money", money));// 加入属性和值
		list.add(new ValuesPair("people", person));// 加入属性和值
		list.add(new ValuesPair("jianjie", jianjie));// 加入属性和值
		if(listSrc != null){
			int len = listSrc.size();
			for (int i = 0; i <len; i++) {
				list.add(new ValuesPair("pic"+i, listSrc.get(i)));// 加入属性和值
			}
		}
		okhttp.doGet(Config.MOTE_NEED_URL, list, handler1, Config.MOTE_NEED);
	}

	
	
	/**
	 * 发送认证照片
	 * @param handler1
	 * @param cachedId
	 * @param listsrc
	 */
	public void sendImageRz(Handler handler1, String cachedId,List<String> listsrc) {
		List<ValuesPair> list = new ArrayList<ValuesPair>();
		list.add(new ValuesPair("uid", cachedId));// 加入属性和值
		StringBuffer sb = new StringBuffer();
		int len = listsrc.size();
		for (int i = 0; i <len; i++) {
			sb.append(listsrc.get(i));
			sb.append("|");
		}
		Log.e("wwwwww", ">>>>>"+sb.toString());
		list.add(new ValuesPair("photo", sb.toString()));// 加入属性和值
		okhttp.doGet(Config.RENZHENG_URL, list, handler1, 1);
	}
      
	/**
	 * 修改个人信息
	 * @param cachedId
	 * @param recom 
	 * @param nick
	 * @param city
	 * @param logo
	 * @param listsrc
	 * @param handler
	 */
	public void dataUserAlter(String cachedId, String recom, String nick,String city,  String logo,
			List<String> listsrc, Handler handler) {
		List<ValuesPair> list = new ArrayList<ValuesPair>();
		list.add(new ValuesPair("id", cachedId));// 加入属性和值
		list.add(new ValuesPair("logo", logo));// 加入属性和值
		list.add(new ValuesPair("nikename", nick));// 加入属性和值
		list.add(new ValuesPair("city", city));// 加入属性和值
		list.add(new ValuesPair("my_recom", recom));// 加入属性和值
		if(listsrc != null){
			int len = listsrc.size();
			for (int i = 0; i < len; i++) {
				list.add(new ValuesPair("pic" + i, listsrc.get(i)));// 加入属性和值
			}
		}
		okhttp.doGet(Config.UPDATE_USER_URL, list, handler, Config.UPDATE_USER);
	}
	
	
	/**
	 * 提现
	 * @param handler1
	 * @param cachedId
	 * @param money
	 */
	public void sendTi(Handler handler1, String cachedId, String money,String dao) {
		List<ValuesPair> list = new ArrayList<ValuesPair>();
		list.add(new ValuesPair("uid", cachedId));// 加入属性和值
		list.add(new ValuesPair("money", money));// 加入属性和值
		list.add(new ValuesPair("type", dao));// 加入属性和值
		okhttp.doGet(Config.TIXIAN_URL, list, handler1, Config.TIXIAN);
	}

	
	
	/**
	 * 搜索
	 * @param handler1
	 * @param nickName
	 */
	public void sendSouSuo(Handler handler1, String nickName) {
		List<ValuesPair> list = new ArrayList<ValuesPair>();
		list.add(new ValuesPair("nikename", nickName));// 加入属性和值
		okhttp.doGet(Config.SOUSUO_URL, list, handler1, Config.SOUSUO);
	}
	
	
	/**
	 * 记录查看摄影师相册
	 * @param handler1
	 * @param id
	 * @param myId
	 */
	public void sendSaveChaKan(Handler handler1, String id, String myId) {
		List<ValuesPair> list = new ArrayList<ValuesPair>();
		list.add(new ValuesPair("id", id));// 加入属性和值
		list.add(new ValuesPair("myid", myId));// 加入属性和值
	}
	
	
	/**
	 * 删除用户相册照片
	 * @param handler1
	 * @param deletePic
	 */
	public void sendDelectImage(Handler handler1,int deletePic) {
		List<ValuesPair> list = new ArrayList<ValuesPair>();
		list.add(new ValuesPair("id", String.valueOf(deletePic)));// 加入属性和值
		okhttp.doGet(Config.DELETE_PIC_URL, list, handler1, Config.DELETE_PIC);
	}
	
	
	/**
	 * 获取合作模式
	 * @param handler1
	 */
	public void sendGetWork(Handler handler1) {
		okhttp.doGet(Config.GET_WORK_PART_URL, null, handler1, Config.GET_WORK_PART);
	}
	
	

	/**
	 * 提现金额限制
	 * @param handler1
	 * @param cachedId
	 */
	public void sendGetTiMoney(Handler handler1, String cachedId) {
		List<ValuesPair> list = new ArrayList<ValuesPair>();
		list.add(new ValuesPair("uid", cachedId));// 加入属性和值
		okhttp.doGet(Config.CHA_TIXIAN_URL, list, handler1, Config.CHA_TIXIAN);
	}


	/**
	 * 发红包赏金
	 * @param handler1
	 * @param id
	 * @param did
	 * @param money
	 * @param order
	 * @param type
	 * @param hongIdStr 
	 */
	public void sengFaHongBao(Handler handler1, String id, String did,
			String money, String order, int type, String hongIdStr) {
		List<ValuesPair> list = new ArrayList<ValuesPair>();
		list.add(new ValuesPair("uid", id));// 加入属性和值
		list.add(new ValuesPair("yid", did));// 加入属性和值
		list.add(new ValuesPair("money", money));// 加入属性和值
		list.add(new ValuesPair("orderNo", order));// 加入属性和值
		list.add(new ValuesPair("type", String.valueOf(type)));// 加入属性和值
		list.add(new ValuesPair("beizhu", hongIdStr));// 加入属性和值
		okhttp.doGet(Config.FA_HONG_BAO_URL, list, handler1, Config.FA_HONG_BAO);
	}


	/**
	 * 是否可以查看个人空间
	 * @param handler1
	 * @param myId
	 * @param id
	 * @param picsId
	 */
	public void sendIsCha(Handler handler1, String myId, String id, String picsId) {
		List<ValuesPair> list = new ArrayList<ValuesPair>();
		list.add(new ValuesPair("cameristid", myId));// 加入属性和值
		list.add(new ValuesPair("moteid", id));// 加入属性和值
		list.add(new ValuesPair("picsid", picsId));// 加入属性和值
		okhttp.doGet(Config.IS_FA_HONG_URL, list, handler1, Config.IS_FA_HONG);
	}

	
	/**
	 * 记录相片被查看次数
	 * @param handler1
	 * @param id
	 * @param picId
	 */
	public void sendLiuLanNum(Handler handler1, String id, String picId) {
		List<ValuesPair> list = new ArrayList<ValuesPair>();
		list.add(new ValuesPair("uid", id));// 加入属性和值
		list.add(new ValuesPair("beizhu", picId));// 加入属性和值
		okhttp.doGet(Config.LIU_LAN_URL, list, handler1, Config.LIU_LAN);
	}


	/**
	 * 摄影师认证三要素
	 * @param handler1
	 * @param uid
	 * @param zfb
	 * @param wx
	 * @param name
	 * @param idCard
	 * @param idCardStr
	 */
	public void sendBangRenZhen(Handler handler1, String uid, String zfb,
			String wx, String name, String idCard, String idCardStr) {
		List<ValuesPair> list = new ArrayList<ValuesPair>();
		list.add(new ValuesPair("uid", uid));// 加入属性和值
		list.add(new ValuesPair("Alipay", zfb));// 加入属性和值
		list.add(new ValuesPair("Wechat", wx));// 加入属性和值
		list.add(new ValuesPair("name", name));// 加入属性和值
		list.add(new ValuesPair("number", idCard));// 加入属性和值
		list.add(new ValuesPair("pic", idCardStr));// 加入属性和值
		okhttp.doGet(Config.ID_CARD_URL, list, handler1, Config.ID_CARD);
	}


	/**
	 * 通过图片 点赞评论
	 * @param handler1
	 * @param id
	 * @param content
	 * @param type
	 * @param listSrc
	 * @param order
	 */
	public void sendImage(Handler handler1, String id, String content,
			int type, ArrayList<String> listSrc, String order) {
		List<ValuesPair> list = new ArrayList<ValuesPair>();
		list.add(new ValuesPair("id", id));// 加入属性和值
		list.add(new ValuesPair("image_ms", content));// 加入属性和值
		list.add(new ValuesPair("pay", String.valueOf(type)));// 加入属性和值
		list.add(new ValuesPair("beizhu", order));
		if(listSrc != null ){
			int len = listSrc.size();
			for (int i = 0; i <len; i++) {
				list.add(new ValuesPair("pic"+i, listSrc.get(i)));// 加入属性和值
			}
		}
		okhttp.doGet(Config.UPDATE_USER_URL, list, handler1, Config.UPDATE_USER);
	}


	/**
	 * 推送消息发出（内容，type，psid）
	 * @param handler1
	 * @param registrationID
	 * @param content
	 * @param type
	 */
	public void sendJgTui(Handler handler1, String registrationID,
			String content, String type) {
		List<ValuesPair> list = new ArrayList<ValuesPair>();
		list.add(new ValuesPair("id", registrationID));// 加入属性和值
		list.add(new ValuesPair("content", content));// 加入属性和值
		list.add(new ValuesPair("type", type));// 加入属性和值
		okhttp.doGet(Config.TUI_SONG_URL, list, handler1, Config.TUI_SONG);
	}


	/**
	 * 
	 * 收藏
	 * @param handler1
	 * @param myId
	 * @param id
	 * @param type
	 */
	public void sendCollection(Handler handler1, String myId, String id,
			String type) {
		List<ValuesPair> list = new ArrayList<ValuesPair>();
		list.add(new ValuesPair("id", myId));// 加入属性和值
		if(!id.equals("")){
			list.add(new ValuesPair("uid", id));// 加入属性和值
		}
		if(!type.equals("")){
			list.add(new ValuesPair("type", type));// 加入属性和值
		}
		okhttp.doGet(Config.COLLECTION_URL, list, handler1, Config.COLLECTION);
	}
	
	
	/**
	 * 全部收藏
	 * @param handler1
	 * @param myId
	 */
	public void sendAllCollection(Handler handler1, String myId) {
		List<ValuesPair> list = new ArrayList<ValuesPair>();
		list.add(new ValuesPair("id", myId));// 加入属性和值
		okhttp.doGet(Config.COLLECTION_URL, list, handler1, Config.ALLCOLLECTION);
	}

	/**
	 * 获取推荐标签
	 * @param handler
	 * @param id
	 */
	public void getType(String id,Handler handler) {
		List<ValuesPair> list = new ArrayList<ValuesPair>();
		list.add(new ValuesPair("id", id));// 加入属性和值
		okhttp.doGet(Config.GET_TYPE_URL, list, handler, Config.GET_TYPE);
	}


	/**
	 * 获取客服电话 和微信
	 * @param handler1
	 */
	public void getKeFu(Handler handler1) {
		okhttp.doGet(Config.GET_KEFU_URL, null, handler1, Config.GET_KEFU);
	}
	
	
	
	/**
	 * 获取短信验证码
	 * @param handler1
	 * @param phoneStr
	 */
	public void sendGetYan(Handler handler1, String phoneStr) {
		List<ValuesPair> list = new ArrayList<ValuesPair>();
		list.add(new ValuesPair("phone", phoneStr));// 加入属性和值
		okhttp.doGet(Config.GET_YAN_URL, list, handler1, Config.GET_YAN);
	}


	/**
	 * 获取下载地址
	 * @param handler1
	 */
	public void getDownLoad(Handler handler1) {
		List<ValuesPair> list = new ArrayList<ValuesPair>();
		okhttp.doGet(Config.DOWNLOAD_URL, list, handler1, Config.DOWNLOAD);
	}
}
