/*
 * Declares an empty bean class that has no fields or methods of its own.
 */
package com.dorrofen.arya.ui.activity.main.api.bean;

public class ErrorBean {
}
