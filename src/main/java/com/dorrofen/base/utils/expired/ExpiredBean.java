/*
 * Empty event object posted on the EventBus when a session expires.
 */
package com.dorrofen.base.utils.expired;

public class ExpiredBean {
    public ExpiredBean() {
    }
}
