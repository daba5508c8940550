/*
 * Holds a network request's outcome: code, message, raw JSON payload, error, failure and
 * no-network flags, plus type, mustShow and cache markers. The String constructor parses code and
 * msg and derives isError, setCode raises flags from special codes, and the object travels as a
 * Parcelable.
 */
package com.dorrofen.arya.base;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONObject;

public class BaseResponse implements Parcelable{
	/**
	 * ------------ 属性 -----------------
	 */
	private boolean isError;						//用于判断网络请求错误
	private boolean isFailure=false;						//用户退出
	private boolean isNotNetWork=false;						//无网络
	public String code;							//错误码
	public String msg;							//错误信息
	public String dataJson;						//泛型json
	public int _type;							//请求构建的type
	public int mustShow;

	private boolean isCache=false;

	public boolean isError() {
		return isError;
	}

	public void setError(boolean isError) {
		this.isError = isError;
	}



	public BaseResponse(){
		
	}
	
	public BaseResponse(boolean isError){
		setError(isError);
	}

	/**
	 * An empty or null string leaves every field at its default, so isError stays false. JSON
	 * without a code gets the empty string from optString and counts as an error, and text that
	 * fails to parse lands in the catch as an error.
	 */
	public BaseResponse(String dataJson){
		try {
			if(!TextUtils.isEmpty(dataJson)){
				JSONObject jsonObject = new JSONObject(dataJson);
				setCode(jsonObject.optString("code"));
				setMsg(jsonObject.optString("msg"));
				isError = TextUtils.isEmpty(code) || !BaseApi.CODE_SUCCESS.equals(code);
			}
		} catch (Exception e) {
			isError=true;
		}
	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them, with each boolean as one
	 * byte; adding or reordering a field means changing both methods together.
	 */
	protected BaseResponse(Parcel in) {
		code = in.readString();
		msg = in.readString();
		dataJson = in.readString();
		isError = in.readByte() != 0;
		isFailure = in.readByte() != 0;
		isNotNetWork = in.readByte() != 0;
		mustShow = in.readInt();
		_type = in.readInt();
		isCache = in.readByte() != 0;
	}




	public String getCode() {
		return code;
	}

	/**
	 * The flags are only ever set to true here and never cleared, so a later call with another
	 * code keeps them; "-10001" sets isFailure and "-10002" sets isNotNetWork.
	 */
	public void setCode(String code) {
		this.code = code;
		if("-10001".equals(code)){
			setFailure(true);
		}
		if("-10002".equals(code)){
			setNotNetWork(true);
		}
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public boolean isCache() {
		return isCache;
	}

	public void setCache(boolean cache) {
		isCache = cache;
	}

	public int get_type() {
		return _type;
	}

	public void set_type(int _type) {
		this._type = _type;
	}

	public boolean isFailure() {
		return isFailure;
	}

	public void setFailure(boolean failure) {
		isFailure = failure;
	}

	public String getDataJson() {
		return dataJson;
	}

	public void setDataJson(String dataJson) {
		this.dataJson = dataJson;
	}

	public boolean isNotNetWork() {
		return isNotNetWork;
	}

	public int getMustShow() {
		return mustShow;
	}

	public void setMustShow(int mustShow) {
		this.mustShow = mustShow;
	}

	public void setNotNetWork(boolean notNetWork) {
		isNotNetWork = notNetWork;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(code);
		dest.writeString(msg);
		dest.writeString(dataJson);
		dest.writeByte((byte) (isError ? 1 : 0));
		dest.writeByte((byte) (isFailure ? 1 : 0));
		dest.writeByte((byte) (isNotNetWork ? 1 : 0));
		dest.writeInt(mustShow);
		dest.writeInt(_type);
		dest.writeByte((byte) (isCache ? 1 : 0));
	}
}
