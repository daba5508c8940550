/*
 * Declares no fields or methods, so an instance holds nothing but its type.
 */
package com.dorrofen.arya.ui.activity.overtime.bean;

public class RefushOvertimeStatus {

}
