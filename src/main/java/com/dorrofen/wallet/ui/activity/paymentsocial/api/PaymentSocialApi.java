/*
 * Wraps the server's soin endpoints for insured persons, orders, cities and contribution bases.
 * Each public method builds a request as a query map, a JSON body or a multipart file list, and
 * hands it to the inherited HTTP manager. It then turns the reply into a response bean with Gson.
 * Results reach the UI through EventBus, not return values: most callbacks post one bean of the
 * matching type, and a default-constructed one when the call fails or the body is empty or
 * unparsable. The GET and upload methods share the inherited param map and clear it before filling
 * it. The two getSoinBaseList overloads post nothing; they store the returned version in
 * preferences and insert the base amounts into the local database.
 */
package com.dorrofen.wallet.ui.activity.paymentsocial.api;

import android.content.Context;

import com.dorrofen.arya.MyApplication;
import com.dorrofen.arya.base.BaseApi;
import com.dorrofen.arya.http.HttpListener;
import com.dorrofen.base.utils.data.SimplePreference;
import com.dorrofen.base.utils.file.FileUtil;
import com.dorrofen.base.utils.log.MyLog;
import com.dorrofen.base.utils.string.StringUtil;
import com.dorrofen.db.greendao.mgr.SoinBaseDbManger;
import com.dorrofen.db.moudle.SoinBase;
import com.dorrofen.wallet.ui.activity.paymentsocial.api.bean.BaseInfoAnyResponse;
import com.dorrofen.wallet.ui.activity.paymentsocial.api.bean.BaseInfoByIDResponse;
import com.dorrofen.wallet.ui.activity.paymentsocial.api.bean.CancelOrderResponse;
import com.dorrofen.wallet.ui.activity.paymentsocial.api.bean.CreateWithIdcardResponse;
import com.dorrofen.wallet.ui.activity.paymentsocial.api.bean.DeleteOrderResponse;
import com.dorrofen.wallet.ui.activity.paymentsocial.api.bean.DetailOrderResponse;
import com.dorrofen.wallet.ui.activity.paymentsocial.api.bean.OrderCalculateResponse;
import com.dorrofen.wallet.ui.activity.paymentsocial.api.bean.OrderCreateResponse;
import com.dorrofen.wallet.ui.activity.paymentsocial.api.bean.OrderListResponse;
import com.dorrofen.wallet.ui.activity.paymentsocial.api.bean.PersonDeleteResponse;
import com.dorrofen.wallet.ui.activity.paymentsocial.api.bean.PersonListResponse;
import com.dorrofen.wallet.ui.activity.paymentsocial.api.bean.PersonUploadIdCardResponse;
import com.dorrofen.wallet.ui.activity.paymentsocial.api.bean.SoinBaseListResponse;
import com.dorrofen.wallet.ui.activity.paymentsocial.api.bean.SoinCalculateResponse;
import com.dorrofen.wallet.ui.activity.paymentsocial.api.bean.SoinCityListResponse;
import com.dorrofen.wallet.ui.activity.paymentsocial.bean.CreateOrderRequest;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 缴纳社保--我的城市api类
 */
public class PaymentSocialApi extends BaseApi {

	/**
	 * Context kept for uploadFile, which resolves the external cache directory from it when
	 * building the ID card file paths.
	 */
	public Context mcontext;

	public static final String LOG_TAG = "PaymentSocialApi";

	/**
	 * The same context is also handed to BaseApi, which supplies URL, param and mHttpManager used
	 * by every method below.
	 */
	public PaymentSocialApi(Context context) {
		super(context);
		this.mcontext=context;
	}

	/**
	 * 获取参保人列表
	 */
	public void getPaymentSocialUserList(String uid,String load_tag,final int page,final int page_size,final String sourceType){
		// URL is the inherited base address; this path keeps the "api/" prefix and is sent
		// together with the caller's load tag.
		final String urlpath = URL + "api/soin/person/list";
		// param is an inherited map reused by every GET and upload method here, so it is cleared
		// first; otherwise keys from an earlier call, such as district_id, would ride along on
		// this request.
		param.clear();
		param.put("user_id", uid);
		// Paging numbers go out as strings through concatenation, e.g. page 2 and page_size 20
		// become "2" and "20".
		param.put("page", page+"");
		param.put("page_size", page_size+"");
		mHttpManager.doGetRequest(urlpath, load_tag, param, new HttpListener() {
			@Override
			public void onSuccess(String response) {
				// Start from null so that an empty body, a Gson exception and a null Gson result
				// all end in the same fallback below.
				PersonListResponse res = null;
				if(!StringUtil.isEmpty(response)){
					try{
						// Any parse failure, such as a body of "not json", throws inside Gson; the
						// catch swallows it and leaves res null.
						res = new Gson().fromJson(response, PersonListResponse.class);
					}catch (Exception e){
						res = null;
					}
				}
				if(null == res){
					// A default-constructed bean replaces a missing parse, so the subscriber
					// always receives an event of this type, but with its fields at their
					// defaults.
					res = new PersonListResponse();
				}
				// sourceType is applied after the fallback, so parsed and default beans both carry
				// the caller's tag and subscribers can filter events of the same type by it.
				res.sourceType = sourceType;
				EventBus.getDefault().post(res);
			};
			@Override
			public void onFailure(String error, Throwable e) {
				// On failure the error text and throwable are discarded; the subscriber sees only
				// an empty bean with sourceType, just like an unparsable reply.
				PersonListResponse response = new PersonListResponse();
				response.sourceType = sourceType;
				EventBus.getDefault().post(response);
			}
		});
	}


	/**
	 * Uses the v2 order list path with the same paging parameters as the person list, but posts
	 * without any sourceType.
	 */
	public void getOrderList(String uid, String loadTag, final int page,final int page_size){
		final String urlpath = URL + "api/v2/soin/order/list";
		param.clear();
		param.put("user_id", uid);
		param.put("page", page+"");
		param.put("page_size", page_size+"");
		mHttpManager.doGetRequest(urlpath, loadTag, param, new HttpListener() {
			@Override
			public void onSuccess(String response) {
				// The full response body is written to the log before parsing.
				MyLog.e("获取参保订单列表  "+response);
				OrderListResponse res = null;
				if(!StringUtil.isEmpty(response)){
					try{
						res = new Gson().fromJson(response, OrderListResponse.class);
					}catch (Exception e){
						res = null;
					}
				}
				if(null == res){
					res = new OrderListResponse();
				}
				EventBus.getDefault().post(res);
			};
			@Override
			public void onFailure(String error, Throwable e) {
				// Failure is only logged with a fixed message; the posted bean is still
				// default-constructed so list subscribers get a reply either way.
				MyLog.e("获取参保订单列表  "+"请求失败");
				OrderListResponse response = new OrderListResponse();
				EventBus.getDefault().post(response);
			}
		});
	}



	/**
	 * 添加参保人
	 */
	public void createAccountUser(String uid,String load_tag,String user_name,String station_id,String phone,String counter_resource,
								  String idcardimgPhoto1,String idcardimgPhoto2,final String sourceType){
		// Sent as a multipart upload: the text fields go in param and the two images go as files
		// in the same request.
		final String urlpath = URL + "api/soin/person/create_with_idcard";
		param.clear();
		param.put("user_id", uid);
		param.put("name", user_name);
		// The station_id argument fills the idcard_no field.
		param.put("idcard_no", station_id);
		param.put("phone_no", phone);
		// The counter_resource argument is sent as the SMS captcha code.
		param.put("sms_captcha_code", counter_resource);
		//图片
		File file1 = new File(idcardimgPhoto1);
		File file2 = new File(idcardimgPhoto2);
		// The list order is fixed: the first image argument always goes first, then the second.
		List<File> files = new ArrayList<File>();
		files.add(file1);
		files.add(file2);
		mHttpManager.doUploadFile(urlpath, load_tag, param, files, new HttpListener() {
			@Override
			public void onSuccess(String response) {
				CreateWithIdcardResponse mCreateWithIdcardResponse = null;
				if(!StringUtil.isEmpty(response)){
					try{
						// If Gson returns null here, the sourceType assignment below throws a
						// NullPointerException, which the catch turns into the fallback path.
						mCreateWithIdcardResponse = new Gson().fromJson(response, CreateWithIdcardResponse.class);
						// sourceType is set on the parsed response here, and on the empty
						// fallback below and the failure object as well.
						mCreateWithIdcardResponse.sourceType = sourceType;
					}catch (Exception e){
						mCreateWithIdcardResponse = null;
					}
				}
				if(null == mCreateWithIdcardResponse){
					mCreateWithIdcardResponse = new CreateWithIdcardResponse();
					mCreateWithIdcardResponse.sourceType = sourceType;
				}
				EventBus.getDefault().post(mCreateWithIdcardResponse);
			}

			@Override
			public void onFailure(String error, Throwable e) {
				CreateWithIdcardResponse mCreateWithIdcardResponse = new CreateWithIdcardResponse();
				mCreateWithIdcardResponse.sourceType = sourceType;
				EventBus.getDefault().post(mCreateWithIdcardResponse);
			}
		});
	}

	/**
	 * 删除参保人
	 */
	public void deleteAccountUser(String uid,String load_tag,String person_id){
		// This is a POST with a JSON body built locally, so the shared param map is neither
		// cleared nor used.
		final String urlpath = URL +"api/soin/person/delete";
		JSONObject jd = new JSONObject();
		// Both ids go into the JSON body through the StringUtil helper rather than through
		// JSONObject.put directly.
		StringUtil.jsonObjectAddPram(jd, "user_id", uid);
		StringUtil.jsonObjectAddPram(jd, "person_id", person_id);
		mHttpManager.doPostRequest(urlpath, load_tag, jd.toString(), new HttpListener() {
			@Override
			public void onSuccess(String response) {
				PersonDeleteResponse res = null;
				if(!StringUtil.isEmpty(response)){
					try{
						res = new Gson().fromJson(response, PersonDeleteResponse.class);
					}catch (Exception e){
						res = null;
					}
				}
				if(null == res){
					res = new PersonDeleteResponse();
				}
				EventBus.getDefault().post(res);
			}
			@Override
			public void onFailure(String error, Throwable e) {
				PersonDeleteResponse response = new PersonDeleteResponse();
				EventBus.getDefault().post(response);
			}
		});
	}
	//获取基数
	public void getSocialBaseInfo(String user_id,String load_tag,String districtId,final String sourceType){
		// The first overload of getSocialBaseInfo: it uses the "api/" path, sends user_id and
		// passes a load tag.
		final String urlpath = URL + "api/soin/base_info/any";
		param.clear();
		param.put("user_id", user_id);
		param.put("district_id", districtId);
		mHttpManager.doGetRequest(urlpath, load_tag, param, new HttpListener() {
			@Override
			public void onSuccess(String response) {
				BaseInfoAnyResponse res = null;
				if(!StringUtil.isEmpty(response)){
					try{
						res = new Gson().fromJson(response, BaseInfoAnyResponse.class);
					}catch (Exception e){
						res = null;
					}
				}
				if(null == res){
					res = new BaseInfoAnyResponse();
				}
				res.sourceType = sourceType;
				EventBus.getDefault().post(res);
			};

			@Override
			public void onFailure(String error, Throwable e) {
				BaseInfoAnyResponse response = new BaseInfoAnyResponse();
				response.sourceType = sourceType;
				EventBus.getDefault().post(response);
			}
		});
	}

	/**
	 * The second overload of getSocialBaseInfo uses the path without the "api/" prefix, sends only
	 * district_id and calls the HTTP manager without a load tag.
	 */
	public void getSocialBaseInfo(String districtId,final String sourceType){
		final String urlpath = URL + "soin/base_info/any";
		param.clear();
		param.put("district_id", districtId);
		mHttpManager.doGetRequest(urlpath, param, new HttpListener() {
			@Override
			public void onSuccess(String response) {
				BaseInfoAnyResponse res = null;
				if(!StringUtil.isEmpty(response)){
					try{
						res = new Gson().fromJson(response, BaseInfoAnyResponse.class);
					}catch (Exception e){
						res = null;
					}
				}
				if(null == res){
					res = new BaseInfoAnyResponse();
				}
				res.sourceType = sourceType;
				EventBus.getDefault().post(res);
			};

			@Override
			public void onFailure(String error, Throwable e) {
				BaseInfoAnyResponse response = new BaseInfoAnyResponse();
				response.sourceType = sourceType;
				EventBus.getDefault().post(response);
			}
		});
	}


	/**
	 * 下单
	 */
	public void createOrder(String uid,String load_tag,CreateOrderRequest request){
		// Posts to the v2 create endpoint; request is dereferenced at once, so a null request
		// throws NullPointerException before anything is sent.
		final String urlpath = URL + "api/v2/soin/order/create";
		JSONObject jd = new JSONObject();

		StringUtil.jsonObjectAddPram(jd, "user_id", uid);
		StringUtil.jsonObjectAddPram(jd, "person_id", request.personId);
		StringUtil.jsonObjectAddPram(jd, "district_id", request.districtId);
		StringUtil.jsonObjectAddPram(jd, "type_id", request.typeId);
		// startYear is sent under the key "year", and sbBase under "base".
		StringUtil.jsonObjectAddPram(jd, "year", request.startYear);
		StringUtil.jsonObjectAddPram(jd, "start_month", request.startMonth);
		StringUtil.jsonObjectAddPram(jd, "count", request.count);
		StringUtil.jsonObjectAddPram(jd, "base", request.sbBase);
		// House fund base and memo are optional: they are left out of the body entirely when
		// empty, while every other field is always added.
		if(!StringUtil.isEmpty(request.houseFundBase))
			StringUtil.jsonObjectAddPram(jd, "house_fund_base", request.houseFundBase);
		if(!StringUtil.isEmpty(request.memo))
			StringUtil.jsonObjectAddPram(jd, "memo", request.memo);
		// payment is added last and, like the other required fields, without any emptiness check.
		StringUtil.jsonObjectAddPram(jd, "payment", request.payment);
		mHttpManager.doPostRequest(urlpath, load_tag, jd.toString(), new HttpListener() {
			@Override
			public void onSuccess(String response) {
				OrderCreateResponse res = null;
				if(!StringUtil.isEmpty(response)){
					try{
						res = new Gson().fromJson(response, OrderCreateResponse.class);
					}catch (Exception e){
						res = null;
					}
				}
				if(null == res){
					res = new OrderCreateResponse();
				}
				EventBus.getDefault().post(res);
			};
			@Override
			public void onFailure(String error, Throwable e) {
				OrderCreateResponse response = new OrderCreateResponse();
				EventBus.getDefault().post(response);
			}
		});
	}

	/**
	 * 上传身份证
	 */
	public void uploadFile(String uid,String load_tag,String insured_person_id,String idcardimgPhoto1,String idcardimgPhoto2){
		// Uploads two ID card images for an existing insured person as a multipart request.
		final String urlpath = URL + "api/soin/person/upload_idcard";
		param.clear();
		param.put("user_id", uid);
		param.put("insured_person_id", insured_person_id);
		// Each name is joined with File.separator to the external cache path, e.g. "front.jpg"
		// becomes "<cache path>/front.jpg"; an absolute path passed here would be nested under
		// that directory.
		File file1 = new File(FileUtil.getExternalCachePath(mcontext)+File.separator+idcardimgPhoto1);
		File file2 = new File(FileUtil.getExternalCachePath(mcontext)+File.separator+idcardimgPhoto2);
		List<File> files = new ArrayList<File>();
		files.add(file1);
		files.add(file2);
		mHttpManager.doUploadFile(urlpath, load_tag, param, files, new HttpListener() {
			@Override
			public void onSuccess(String response) {
				PersonUploadIdCardResponse res = null;
				if(!StringUtil.isEmpty(response)){
					try{
						res = new Gson().fromJson(response, PersonUploadIdCardResponse.class);
					}catch (Exception e){
						res = null;
					}
				}
				if(null == res){
					res = new PersonUploadIdCardResponse();
				}
				EventBus.getDefault().post(res);
			}
			@Override
			public void onFailure(String error, Throwable e) {
				PersonUploadIdCardResponse response = new PersonUploadIdCardResponse();
				EventBus.getDefault().post(response);
			}
		});
	}

	/**
	 * 城市列表
	 */
	public void getSoinCityList(String user_id,final String load_tag){
		// Only the map is cleared, so the city list request goes out with no query parameters.
		final String urlpath = URL + "api/soin/city/list";
		param.clear();
		mHttpManager.doGetRequest(urlpath, load_tag, param, new HttpListener() {
			@Override
			public void onSuccess(String response) {
				SoinCityListResponse res = null;
				if(!StringUtil.isEmpty(response)){
					try{
						res = new Gson().fromJson(response, SoinCityListResponse.class);
					}catch (Exception e){
						res = null;
					}
				}
				if(null == res){
					res = new SoinCityListResponse();
				}
				EventBus.getDefault().post(res);
			};
			@Override
			public void onFailure(String error, Throwable e) {
				SoinCityListResponse response = new SoinCityListResponse();
				EventBus.getDefault().post(response);
			}
		});
	}
	/**
	 * Same city list request on the path without "api/" and without a load tag; it posts the same
	 * SoinCityListResponse type, so subscribers cannot tell the two overloads apart.
	 */
	public void getSoinCityList(){
		final String urlpath = URL + "soin/city/list";
		param.clear();
		mHttpManager.doGetRequest(urlpath, param, new HttpListener() {
			@Override
			public void onSuccess(String response) {
				SoinCityListResponse res = null;
				if(!StringUtil.isEmpty(response)){
					try{
						res = new Gson().fromJson(response, SoinCityListResponse.class);
					}catch (Exception e){
						res = null;
					}
				}
				if(null == res){
					res = new SoinCityListResponse();
				}
				EventBus.getDefault().post(res);
			};
			@Override
			public void onFailure(String error, Throwable e) {
				SoinCityListResponse response = new SoinCityListResponse();
				EventBus.getDefault().post(response);
			}
		});
	}

	/**
	 * 计算费用
	 */
	public void getSoinCalculate(String type_id,String soin_base,String house_fund_base){
		// Fee calculation on the path without "api/", sending only type and the two base amounts,
		// with no user id or load tag.
		final String urlpath = URL + "soin/calculate";
		param.clear();
		param.put("type_id", type_id);
		param.put("soin_base", soin_base);
		param.put("house_fund_base", house_fund_base);
		mHttpManager.doGetRequest(urlpath, param,new HttpListener() {
			@Override
			public void onSuccess(String response) {
				SoinCalculateResponse res = null;
				if(!StringUtil.isEmpty(response)){
					try{
						res = new Gson().fromJson(response, SoinCalculateResponse.class);
					}catch (Exception e){
						res = null;
					}
				}
				if(null == res){
					res = new SoinCalculateResponse();
				}
				EventBus.getDefault().post(res);
			};
			@Override
			public void onFailure(String error, Throwable e) {
				SoinCalculateResponse response = new SoinCalculateResponse();
				EventBus.getDefault().post(response);
			}
		});
	}

	/**
	 * 更新最低缴费基数列表
	 */
	public void getSoinBaseList(final String load_tag,int version) {
		// Fetches the list of minimum contribution bases; the caller's version goes out as a query
		// string, e.g. 3 becomes "3".
		final String urlpath = URL + "api/soin/base/list";
		param.clear();
		param.put("version", version+"");
		mHttpManager.doGetRequest(urlpath,load_tag,param,new HttpListener() {
			@Override
			public void onSuccess(String response) {
				SoinBaseListResponse res = null;
				if(!StringUtil.isEmpty(response)){
					try{
						res = new Gson().fromJson(response, SoinBaseListResponse.class);
					}catch (Exception e){
						res = null;
					}
				}
				if(null == res){
					// Unlike the other methods, a missing or unparsable reply posts nothing and
					// writes nothing; the call just ends.
					return;
				}
				SoinBaseListResponse.SoinBaseListResult result = res.result;
				// Only code "1000" with a non-null result is accepted; any other code leaves the
				// stored version and database untouched.
				if(!"1000".equals(res.code)||result==null)
					return;
				// The version is saved before the items are checked, so a reply with a new version
				// but no items still updates "soin_base_version" in preferences.
				if(!StringUtil.isEmpty(result.version))
					SimplePreference.getPreference(MyApplication.getAppContext()).saveInt("soin_base_version",StringUtil.string2int(result.version));
				List<String> items = result.items;
				// A null or empty item list stops here, after the version has already been saved.
				if(items==null||items.size()<=0)
					return;
				List<SoinBase> soinBases = new ArrayList<>();
				// Each returned string becomes one SoinBase row with that string as its price,
				// e.g. ["3000", "5000"] yields two rows.
				for(String s:items){
					SoinBase temp = new SoinBase();
					temp.setPrice(s);
					soinBases.add(temp);
				}
				// The whole batch is handed to the database manager in one insert call.
				SoinBaseDbManger.getInstance().insert(soinBases);
			}

			// Failures are dropped without an event, log or retry, so the stored version stays as
			// it was.
			@Override
			public void onFailure(String error, Throwable e) {

			}
		});

	}

	/**
	 * Same processing as the overload above, on the path without "api/" and without a load tag.
	 */
	public void getSoinBaseList(int version) {
		final String urlpath = URL + "soin/base/list";
		param.clear();
		param.put("version", version+"");
		mHttpManager.doGetRequest(urlpath,param,new HttpListener() {
			@Override
			public void onSuccess(String response) {
				SoinBaseListResponse res = null;
				if(!StringUtil.isEmpty(response)){
					try{
						res = new Gson().fromJson(response, SoinBaseListResponse.class);
					}catch (Exception e){
						res = null;
					}
				}
				if(null == res){
					return;
				}
				SoinBaseListResponse.SoinBaseListResult result = res.result;
				if(!"1000".equals(res.code)||result==null)
					return;
				if(!StringUtil.isEmpty(result.version))
					SimplePreference.getPreference(MyApplication.getAppContext()).saveInt("soin_base_version",StringUtil.string2int(result.version));
				List<String> items = result.items;
				if(items==null||items.size()<=0)
					return;
				List<SoinBase> soinBases = new ArrayList<>();
				for(String s:items){
					SoinBase temp = new SoinBase();
					temp.setPrice(s);
					soinBases.add(temp);
				}
				SoinBaseDbManger.getInstance().insert(soinBases);
			}

			@Override
			public void onFailure(String error, Throwable e) {

			}
		});

	}

	/**
	 * 取消订单
	 */
	public void cancelOrder(String uid,String load_tag,String orderId,final String sourceType){
		// Cancels an order with a JSON POST; sourceType is stamped on both the parsed and the
		// fallback bean before posting.
		final String urlpath = URL + "api/soin/order/cancel";
		JSONObject jd = new JSONObject();
		StringUtil.jsonObjectAddPram(jd, "user_id", uid);
		StringUtil.jsonObjectAddPram(jd, "order_id", orderId);
		mHttpManager.doPostRequest(urlpath, load_tag, jd.toString(), new HttpListener() {
			@Override
			public void onSuccess(String response) {
				CancelOrderResponse res = null;
				if(!StringUtil.isEmpty(response)){
					try{
						res = new Gson().fromJson(response, CancelOrderResponse.class);
					}catch (Exception e){
						res = null;
					}
				}
				if(null == res){
					res = new CancelOrderResponse();
				}
				res.sourceType = sourceType;
				EventBus.getDefault().post(res);
			}
			@Override
			public void onFailure(String error, Throwable e) {
				CancelOrderResponse response = new CancelOrderResponse();
				response.sourceType = sourceType;
				EventBus.getDefault().post(response);
			}
		});
	}

	/**
	 * 删除订单
	 */
	public void deleteOrder(String uid,String load_tag,String orderId,final String sourceType){
		// Deletes an order with the same body shape as cancelOrder, user_id plus order_id, but on
		// the delete path and with its own response type.
		final String urlpath = URL + "api/soin/order/delete";
		JSONObject jd = new JSONObject();
		StringUtil.jsonObjectAddPram(jd, "user_id", uid);
		StringUtil.jsonObjectAddPram(jd, "order_id", orderId);
		mHttpManager.doPostRequest(urlpath, load_tag, jd.toString(), new HttpListener() {
			@Override
			public void onSuccess(String response) {
				DeleteOrderResponse res = null;
				if(!StringUtil.isEmpty(response)){
					try{
						res = new Gson().fromJson(response,DeleteOrderResponse.class);
					}catch (Exception e){
						res = null;
					}
				}
				if(null == res){
					res = new DeleteOrderResponse();
				}
				res.sourceType = sourceType;
				EventBus.getDefault().post(res);
			}
			@Override
			public void onFailure(String error, Throwable e) {
				DeleteOrderResponse response = new DeleteOrderResponse();
				response.sourceType = sourceType;
				EventBus.getDefault().post(response);
			}
		});
	}

	/**
	 * Reads one order's detail from the v2 path as a GET, so it goes through the shared param map
	 * rather than a JSON body.
	 */
	public void detailOrder(String uid,String loadTag,String orderId,final String sourceType){
		final String urlpath = URL + "api/v2/soin/order/detail";
		param.clear();
		param.put("user_id",uid);
		param.put("order_id",orderId);
		mHttpManager.doGetRequest(urlpath, loadTag, param, new HttpListener() {
			@Override
			public void onSuccess(String response) {
				DetailOrderResponse res = null;
				if(!StringUtil.isEmpty(response)){
					try{
						res = new Gson().fromJson(response, DetailOrderResponse.class);
					}catch (Exception e){
						res = null;
					}
				}
				if(null == res){
					res = new DetailOrderResponse();
				}
				res.sourceType = sourceType;
				EventBus.getDefault().post(res);
			};
			@Override
			public void onFailure(String error, Throwable e) {
				DetailOrderResponse response = new DetailOrderResponse();
				response.sourceType = sourceType;
				EventBus.getDefault().post(response);
			}
		});
	}

	/** 根据社保类型id获取最小缴纳基数和最大缴纳基数*/
	public void getBaseInfoByID(String uid,String load_tag,String soinTypeID,final String sourceType){
		// Fetches the minimum and maximum base for one insurance type id, and tags the reply with
		// sourceType like the other lookups.
		final String urlpath = URL + "api/soin/base_info/single";
		param.clear();
		param.put("user_id",uid);
		param.put("soin_type_id",soinTypeID);
		mHttpManager.doGetRequest(urlpath, load_tag, param, new HttpListener() {
			@Override
			public void onSuccess(String response) {
				BaseInfoByIDResponse res = null;
				if(!StringUtil.isEmpty(response)){
					try{
						res = new Gson().fromJson(response, BaseInfoByIDResponse.class);
					}catch (Exception e){
						res = null;
					}
				}
				if(null == res){
					res = new BaseInfoByIDResponse();
				}
				res.sourceType = sourceType;
				EventBus.getDefault().post(res);
			}

			@Override
			public void onFailure(String error, Throwable e) {
				BaseInfoByIDResponse response = new BaseInfoByIDResponse();
				response.sourceType = sourceType;
				EventBus.getDefault().post(response);
			}
		});
	}

	/**
	 * 参保订单费用计算
	 */
	public void getOrderCalculate(String uid,String load_tag,String personId,String typeID,
								  String year,String startMonth,String count,String base,String houseFundBase){
		// Fee preview for an order, sent as a JSON POST; unlike createOrder, house_fund_base is
		// always added, even when empty.
		final String urlpath = URL + "api/soin/order/calculate";
		JSONObject jd = new JSONObject();
		StringUtil.jsonObjectAddPram(jd, "user_id", uid);
		StringUtil.jsonObjectAddPram(jd, "person_id", personId);
		StringUtil.jsonObjectAddPram(jd, "type_id", typeID);
		StringUtil.jsonObjectAddPram(jd, "year", year);
		StringUtil.jsonObjectAddPram(jd, "start_month", startMonth);
		StringUtil.jsonObjectAddPram(jd, "count", count);
		StringUtil.jsonObjectAddPram(jd, "base", base);
		StringUtil.jsonObjectAddPram(jd, "house_fund_base", houseFundBase);
		mHttpManager.doPostRequest(urlpath, load_tag, jd.toString(), new HttpListener() {
			@Override
			public void onSuccess(String response) {
				OrderCalculateResponse res = null;
				if(!StringUtil.isEmpty(response)){
					try{
						res = new Gson().fromJson(response,OrderCalculateResponse.class);
					}catch (Exception e){
						res = null;
					}
				}
				if(null == res){
					res = new OrderCalculateResponse();
				}
				EventBus.getDefault().post(res);
			}
			@Override
			public void onFailure(String error, Throwable e) {
				// The failure bean carries no sourceType, so any subscriber to
				// OrderCalculateResponse receives it.
				OrderCalculateResponse response = new OrderCalculateResponse();
				EventBus.getDefault().post(response);
			}
		});
	}
}
