/*
 * Empty class with no fields or methods, so its instances carry no data.
 */
package com.dorrofen.arya.ui.activity.advance.bean;

public class AdvanceDetailRefresh {
}
