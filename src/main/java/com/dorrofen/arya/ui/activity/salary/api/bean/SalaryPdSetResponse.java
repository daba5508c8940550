/*
 * Reply bean for setting the salary password; pd echoes the submitted value.
 */
package com.dorrofen.arya.ui.activity.salary.api.bean;

import com.dorrofen.arya.base.BaseResponse;

public class SalaryPdSetResponse extends BaseResponse{

    public String pd;

}
