package com.lanrenia.welfaresdk.data.bean;

import java.io.Serializable;

/**
 * The server's answer to a store's purchase report: the order and its state after the report.
 */
public class CheckOrderBean implements Serializable {
    public String order_id;
    public String status;
}
