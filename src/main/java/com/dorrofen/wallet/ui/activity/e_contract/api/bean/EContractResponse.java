/*
 * Holds one flag, hideContract, which starts false.
 */
package com.dorrofen.wallet.ui.activity.e_contract.api.bean;

public class EContractResponse {
    /**
     * 是否隐藏合同
     */
    public boolean hideContract = false;
}
