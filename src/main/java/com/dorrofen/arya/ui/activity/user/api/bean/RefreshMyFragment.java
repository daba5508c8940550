/*
 * Empty class with no fields or methods, so its instances differ only by type.
 */
package com.dorrofen.arya.ui.activity.user.api.bean;

public class RefreshMyFragment {
}
