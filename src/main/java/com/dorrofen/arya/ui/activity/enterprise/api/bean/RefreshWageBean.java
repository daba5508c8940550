/*
 * Declares no fields or methods; instances carry only their type.
 */
package com.dorrofen.arya.ui.activity.enterprise.api.bean;

public class RefreshWageBean {
}
