/*
 * result pairs a version string with a list of item strings.
 */
package com.dorrofen.wallet.ui.activity.paymentsocial.api.bean;

import com.dorrofen.arya.base.BaseResponse;

import java.util.List;

public class SoinBaseListResponse extends BaseResponse {
    public SoinBaseListResult result;

    public class SoinBaseListResult {
        /**
         * Kept as a String, while the manager sends its stored soin_base_version as an int.
         */
        public String version;

        public List<String> items;
    }
}
