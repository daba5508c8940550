/*
 * Holds one price as text, given through the constructor or setter and returned unchanged.
 */
package com.dorrofen.db.moudle;

public class SoinBase {
    private String price;

    public SoinBase(String price) {
        this.price = price;
    }

    public SoinBase() {
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
