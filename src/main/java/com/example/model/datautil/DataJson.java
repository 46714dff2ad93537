/*
 * Turns JSON text from server responses into the app's model objects: UserInfo, lists of TiInfo,
 * city strings, and lists of maps for list views. Each method parses its own string and shares no
 * state with the others, except that jsonColl hands each array element to jsonCollUser. In
 * jsonMote, jsonUser and jsonUser1 the fields are filled only when the response's state is 0. On a
 * JSONException each method prints the trace and returns what it had built so far, so callers get
 * an empty or partly filled object or list instead of that exception.
 */
package com.example.model.datautil;

import com.example.model.subclass.PicInfo;
import com.example.model.subclass.TiInfo;
import com.example.model.subclass.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataJson {

	/**
	 * Lazily created shared instance; DataJson has no other fields, so every caller can use the
	 * same object.
	 */
	static DataJson data;
	public static DataJson getInstence(){
		if(data==null){
			data=new DataJson();
		}
		return data;
		
	}
	//末特
	public UserInfo jsonMote(String result){
		// Returned even when state is not 0 or parsing fails, so callers always get a UserInfo,
		// possibly with every field unset.
		UserInfo user=new UserInfo();
		try {
			JSONObject json = new JSONObject(result);
			// optInt gives 0 when state is missing or not a number, so a response without state is
			// handled like a successful one.
			int state=json.optInt("state");
			if(state==0){
				user.setName(json.optString("nikename"));
				user.setCity(json.optString("city"));
				user.setJiesao(json.optString("my_recom"));
				user.setId(json.optString("id"));
				user.setLogo(json.optString("logo"));
				user.setShengao(json.optString("shengao"));
				user.setTizhong(json.optString("tizhong"));
				user.setZaoBei(json.optString("xiongwei"));
				user.setSanWei(json.optString("yaowei"));
				user.setMoteQiMoney(json.optString("prize"));
				user.setSum(json.optString("sum"));
				user.setWatchState(json.optInt("mote_kan_state"));
				user.setMoney(json.optString("money"));
				user.setMoteQiMoney(json.optString("prize"));
				user.setMaxNum(json.optString("maxnum"));
				// A missing, empty, null or non-numeric score reads as 0.0.
				user.setScore(json.optDouble("score", 0.0));
				// authentication is optional; without it the id card number is set to an empty
				// string and the other real-name fields stay unset.
				JSONObject shiUser=json.optJSONObject("authentication");
				if(shiUser!=null){
					user.setShiName(shiUser.optString("name"));
					user.setIdCardUrl(shiUser.optString("pic"));
					user.setIdCardNum(shiUser.optString("number"));
					user.setZfb(shiUser.optString("Alipay"));
					user.setWeixin(shiUser.optString("Wechat"));
				}else{
					user.setIdCardNum("");
				}
				// getJSONArray throws when pic is missing or not an array; the catch then returns
				// the user with all the fields above already set but no picture list.
				JSONArray jsonArray=json.getJSONArray("pic");
				List<PicInfo> arr=new ArrayList<PicInfo>();
				int size=jsonArray.length();
				// With an empty pic array the picture list is left unset rather than set to an
				// empty list.
				if(size==0){	
				}else{
					// Each top-level entry holds its own pic array of {img, id} objects, and all
					// of them are flattened into one list in order, so two entries with two images
					// each give four PicInfo items; entries without an inner pic array add
					// nothing.
					for(int i=0; i<size; i++){	
						JSONObject item = jsonArray.optJSONObject(i);
						JSONArray geAr=item.optJSONArray("pic");
						if(geAr!=null){
							int geSize=geAr.length();
							for(int j=0;j<geSize;j++){
								JSONObject my=geAr.optJSONObject(j);
								PicInfo pic=new PicInfo();
								String s=my.optString("img");
								pic.setPicImage(s);
								pic.setPicId(my.optInt("id"));
								arr.add(pic);
							}
						}
					}
					user.setPicInfoList(arr);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();			
		}
		return user;
	}
	//提现
	public List<TiInfo> jsonTiXian(String result){
		// A null result gives an empty list; each array element becomes one TiInfo built from its
		// uid, money, addtime, sta and type fields.
		List<TiInfo> list=new ArrayList<TiInfo>();		
		
		if(result!=null){
			try {
				JSONArray json = new JSONArray(result);
				int size=json.length();
				if(size!=0){
					for(int i=0; i<size; i++){
						TiInfo info=new TiInfo();					
						JSONObject ti = json.optJSONObject(i);
						info.setUserId(ti.optString("uid"));
						info.setTiMoney(ti.optString("money"));
						info.setTiTime(ti.optString("addtime"));
						info.setState(ti.optInt("sta"));
						info.setTiWay(ti.optString("type"));
						list.add(info);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();			
			}			
		}		
		return list;		
	}
	//点击微信好友
	public UserInfo jsonUser1(String result,String type){
		UserInfo user=new UserInfo();

		try {
			JSONObject json=new JSONObject(result);
			int state=json.optInt("state");
			if(state==0){
				user.setName(json.optString("nikename"));
				user.setId(json.optString("id"));
				// The logo is read only when type is "1" or "0"; any other type leaves it unset
				// while name and id are still filled.
				if(type.equals("1")){
					user.setLogo(json.optString("logo"));
				}else if(type.equals("0")){
					user.setLogo(json.optString("logo"));
				}			
			}
		} catch (JSONException e) {			
			e.printStackTrace();
		}
		return user;
	}
	/**
	 * Same flow as jsonMote, but it adds vip and xfsum, skips the body fields, and reads pic as a
	 * flat array of {img, id} objects with no inner pic arrays.
	 */
	public UserInfo jsonUser(String result){
		UserInfo user=new UserInfo();
		JSONObject json;
		try {
			json = new JSONObject(result);
			int state=json.optInt("state");
			if(state==0){
				user.setName(json.optString("nikename"));
				user.setCity(json.optString("city"));
				user.setJiesao(json.optString("my_recom"));
				user.setId(json.optString("id"));
				user.setVip(json.optString("vip"));
				user.setLogo(json.optString("logo"));
				user.setMoney(json.optString("money"));
				user.setYiJiaoMoney(json.optString("xfsum"));
				user.setMaxNum(json.optString("maxnum"));
				user.setSum(json.optString("sum"));
				user.setScore(json.optDouble("score", 0.0));
				JSONObject shiUser=json.optJSONObject("authentication");
				if(shiUser!=null){
					user.setShiName(shiUser.optString("name"));
					user.setIdCardUrl(shiUser.optString("pic"));
					user.setIdCardNum(shiUser.optString("number"));
					user.setZfb(shiUser.optString("Alipay"));
					user.setWeixin(shiUser.optString("Wechat"));
				}else{
					user.setIdCardNum("");
				}
				
				// As in jsonMote, a missing pic key throws and ends parsing with the earlier
				// fields kept.
				JSONArray jsonArray=json.getJSONArray("pic");
				List<PicInfo> arr=new ArrayList<PicInfo>();

				int size=jsonArray.length();
				if(size==0){	
				}else{
					for(int i=0; i<size; i++){	
						JSONObject item = jsonArray.optJSONObject(i);
						PicInfo pic=new PicInfo();
						String s=item.optString("img");
						pic.setPicImage(s);
						pic.setPicId(item.optInt("id"));
						arr.add(pic);
					}
					user.setPicInfoList(arr);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return user;
	}
	//搜索城市
	public List<String> jsonCity(String result){
		// Each array element is an object whose city string is collected in order; text that does
		// not parse as an array gives an empty list.
		List<String> city= new ArrayList<String>();
		try{
			JSONArray json=new JSONArray(result);
			int size=json.length();
			if(size!=0){
				for(int i=0;i<size;i++){
					JSONObject ci=json.optJSONObject(i);
					city.add(ci.optString("city"));
				}
			}
		}catch (JSONException e) {		
			e.printStackTrace();
		}	
		return city;
	}

	//个人信息
	public UserInfo jsonUserData(String result){

		UserInfo user;
		// The literal text "null" gives a null result instead of an empty UserInfo, so callers
		// have to check for null.
		if(result.equals("null")){
			user=null;
		}else{
			user=new UserInfo();
			try {
				// No state check here: the parsed object itself is the profile.
				JSONObject json=new JSONObject(result);		
				user.setId(json.optString("id"));
				user.setLogo(json.optString("logo"));
				user.setName(json.optString("nikename"));
				user.setShengao(json.optString("shengao"));
				user.setTizhong(json.optString("tizhong"));
				user.setZaoBei(json.optString("xiongwei"));
				user.setSanWei(json.optString("yaowei"));
				user.setLeixin(json.optString("leixing"));
				user.setType(json.optString("type"));		
				user.setMoney(json.optString("money"));
				user.setYiJiaoMoney(json.optString("xfsum"));
				user.setCity(json.optString("city"));
				user.setVip(json.optString("vip"));
				// score is kept as text through setPinjia, while jsonMote and jsonUser read it as
				// a double.
				user.setPinjia(json.optString("score"));
				user.setSum(json.optString("sum"));
				// optJSONArray returns null for a missing pic, so the list is just left unset
				// instead of aborting as in jsonUser; an empty array sets an empty list.
				JSONArray array=json.optJSONArray("pic");
				List<PicInfo> list=new ArrayList<PicInfo>();
				if(array!=null){
					int size=array.length();
					for(int i=0;i<size;i++){
						JSONObject object=array.optJSONObject(i);
						PicInfo picInfo=new PicInfo();						
						String picUrl=object.optString("img");
						picInfo.setPicImage(picUrl);
						picInfo.setPicId(object.optInt("id"));
						list.add(picInfo);
					}
					user.setPicInfoList(list);
				}			
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return user;
	}
	//点击收藏用户
	public UserInfo jsonCollUser(String result){
		UserInfo user=new UserInfo();
		// A null result gives an empty UserInfo; the id comes from uid rather than id.
		if(result!=null){
			try {
				JSONObject json=new JSONObject(result);
				user.setId(json.optString("uid"));
				user.setName(json.optString("nikename"));
				user.setLogo(json.optString("logo"));
				user.setCity(json.optString("city"));			
			} catch (JSONException e) {
				e.printStackTrace();
			}		
		}
		return user;	
	}
	//收藏
	public List<UserInfo> jsonColl(String result){
		List<UserInfo> list=new ArrayList<UserInfo>();
		try {
			JSONArray array=new JSONArray(result);
			int size=array.length();
			for(int i=0;i<size;i++){
				// optString gives each element's text, which jsonCollUser parses again as an
				// object; an element that fails to parse still adds an empty UserInfo, so the list
				// length matches the array length.
				String str=array.optString(i);
				UserInfo collUser=jsonCollUser(str);
				list.add(collUser);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;		
	}	
	//加载更多
	public List<Map<String,Object>> jsonMore(String result){
		List<Map<String,Object>> one=new ArrayList<Map<String,Object>>();
		// Null or empty text returns an empty list without parsing.
		if(result==null || result.equals("")){
		}else{
			try {
				JSONArray array = new JSONArray(result);
				int size=array.length();
				for(int i=0;i<size;i++){
					// getJSONObject throws on a non-object element, which stops the loop while
					// keeping the maps already built; each map holds id, name (from nikename),
					// logo and city as strings.
					JSONObject item =array.getJSONObject(i);
					String city=item.optString("city");
					String move_id = item.optString("id");
					String move_name = item.optString("nikename");
					String move_logo = item.optString("logo");
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("id",move_id);
					map.put("name",move_name);
					map.put("logo",move_logo);
					map.put("city", city);
					one.add(map);
				}
			} catch (JSONException e) {
				e.printStackTrace();			
			}
		}		
		return one;
	}
	//客服
	public List<UserInfo> jsonKefu(String result){
		List<UserInfo> list=new ArrayList<UserInfo>();		
		// A null result gives an empty list; each user gets only its id and nikename.
		if(result!=null){
			try {
				JSONArray json = new JSONArray(result);
				int size=json.length();
				for(int i=0; i<size; i++){				
					JSONObject item = json.optJSONObject(i);
					UserInfo user=new UserInfo();
					user.setId(item.optString("id"));
					user.setName(item.optString("nikename"));
					list.add(user);
				}
			} catch (JSONException e) {
				e.printStackTrace();			
			}
		}
		return list;
		
	}
	//末查看列表
	public List<Map<String,Object>> jsonMoteList(String result){
		List<Map<String,Object>> data=new ArrayList<Map<String,Object>>();
		JSONArray json;
		try {
			json = new JSONArray(result);
			int size=json.length();
			if(size!=0){
				for(int i=0;i<size;i++){
				JSONObject item=json.getJSONObject(i);
				String city=item.optString("city");
				// getString throws when id, nikename or logo is missing, ending the loop with the
				// earlier rows kept; city uses optString and may come back empty.
				String move_id=item.getString("id");
				String move_name=item.getString("nikename");
				String move_Logo=item.getString("logo");
				Map<String,Object> map=new HashMap<String, Object>();
				map.put("id", move_id);
				map.put("name", move_name);
				map.put("logo", move_Logo);	
				map.put("city", city);
				data.add(map);
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			
		}
		return data;
	}

}
