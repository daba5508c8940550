/*
 * Declares a class with no fields or methods.
 */
package com.dorrofen.arya.ui.activity.wage.utitls;

public class SettingDefaultStatus {
}
