package com.lanrenia.welfaresdk.data.bean;

import java.io.Serializable;

/**
 * order/create: the server's order id for the game's order out_order_no.
 */
public class PayBean implements Serializable {
    public String order_id;
    public String out_order_no;

    @Override
    public String toString() {
        return "PayBean{order_id='" + order_id + "', out_order_no='" + out_order_no + "'}";
    }
}
