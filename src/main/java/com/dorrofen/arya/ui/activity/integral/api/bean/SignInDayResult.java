/*
 * Holds one signed-in day; the value stays null when the JSON omits it.
 */
package com.dorrofen.arya.ui.activity.integral.api.bean;

public class SignInDayResult {
    private Long day;

    public Long getDay() {
        return day;
    }

    public void setDay(Long day) {
        this.day = day;
    }
}
