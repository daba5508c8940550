package com.dorrofen.arya.ui.activity.wage.api.bean;

/**
 * 刷新我的银行卡
 */

public class RefreshMyBankCard {

}
