/*
 * Reply to an overtime create or update, adding date parts and a source type to BaseResponse.
 */
package com.dorrofen.arya.ui.activity.overtime.api.bean;

import com.dorrofen.arya.base.BaseResponse;

public class CreateOverTimeResponse extends BaseResponse {
	
	public String year;
	public String month;
	public String day;
	public String sourceType;
}
