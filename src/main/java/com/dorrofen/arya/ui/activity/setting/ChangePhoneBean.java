package com.dorrofen.arya.ui.activity.setting;

/**
 * Event: the bound phone number has been changed; the settings screen closes on it.
 */
public class ChangePhoneBean {
}
