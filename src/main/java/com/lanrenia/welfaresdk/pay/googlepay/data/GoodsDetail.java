/*
 * Plain data holder for one store product, filled through its setters; type, title and
 * price_currency_code have no setter here and stay null unless set some other way.
 */
package com.lanrenia.welfaresdk.pay.googlepay.data;

/**
 * 商品信息，字段名与Google Play商品详情JSON一致
 */
public class GoodsDetail {
    private String productId;
    private String type;
    private String title;
    private String name;
    private String description;
    private String price;
    /**
     * Price in micros, i.e. millionths of the currency unit, so a price of 0.99 is 990000.
     */
    private long price_amount_micros;
    private String price_currency_code;

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPrice_amount_micros(long price_amount_micros) {
        this.price_amount_micros = price_amount_micros;
    }
}
