package com.dorrofen.arya.ui.activity.pay.bean;

/**
 * EventBus event posted after a payment so order screens refresh; sourceType "1" means paid from
 * the order detail or order list.
 */
public class PayResultEventBean {
    /**
     * The poster sets this, and subscribers compare it as the text "1".
     */
    public String sourceType;
}
