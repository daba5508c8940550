/*
 * Empty event type; posting it on RxBus makes the card list reload.
 */
package com.dorrofen.arya.ui.activity.bank.api.bean;

public class BindBankRefresh {
}
