package com.dorrofen.arya.widget.popwin.bean;

/**
 * One row of SelectPriceDialog: a base amount (price, a decimal string), its label (typePrice,
 * e.g. "最低基数") and whether the row is the chosen one.
 */
public class PopPriceBean {
    /**
     * The price is kept as text, and nothing in this class checks that it parses as a number.
     */
    public String price;
    public String typePrice;
    public boolean isSelect;
}
