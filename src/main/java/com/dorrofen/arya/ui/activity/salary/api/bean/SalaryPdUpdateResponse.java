/*
 * Reply bean for updating the salary password; pd echoes the new value.
 */
package com.dorrofen.arya.ui.activity.salary.api.bean;

import com.dorrofen.arya.base.BaseResponse;

public class SalaryPdUpdateResponse extends BaseResponse{

    public String pd;

}
