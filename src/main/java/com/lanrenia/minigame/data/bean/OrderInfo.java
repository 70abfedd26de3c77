package com.lanrenia.minigame.data.bean;

import java.io.Serializable;

/**
 * An order: the game's own order id (cPOrderID), the server's order id (sPOrderID, set once the
 * server has created the order), the product and its amount.
 */
public class OrderInfo implements Serializable {
    private String cPOrderID;
    private String sPOrderID;
    private String productId;
    private String productName;
    private Double amount;
    private String extrasParams;

    public String getcPOrderID() {
        return cPOrderID;
    }

    public String getsPOrderID() {
        return sPOrderID;
    }

    public void setsPOrderID(String sPOrderID) {
        this.sPOrderID = sPOrderID;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public Double getAmount() {
        return amount;
    }

    public String getExtrasParams() {
        return extrasParams;
    }

    @Override
    public String toString() {
        return "OrderInfo{cPOrderID='" + cPOrderID + "', sPOrderID='" + sPOrderID + "', productId='" + productId
                + "', productName='" + productName + "', amount=" + amount + ", extrasParams='" + extrasParams + "'}";
    }
}
