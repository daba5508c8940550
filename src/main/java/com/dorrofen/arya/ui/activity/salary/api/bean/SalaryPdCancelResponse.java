/*
 * Reply bean for cancelling the salary password; adds nothing to BaseResponse.
 */
package com.dorrofen.arya.ui.activity.salary.api.bean;

import com.dorrofen.arya.base.BaseResponse;

public class SalaryPdCancelResponse extends BaseResponse {

}
