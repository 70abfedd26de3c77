/*
 * Stand-in for the Amazon Appstore IAP Product (compile-only; deleted before run time).
 */
package com.amazon.device.iap.model;

public abstract class Product {
    public abstract String getSku();

    public abstract String getTitle();

    public abstract String getDescription();

    public abstract String getPrice();
}
