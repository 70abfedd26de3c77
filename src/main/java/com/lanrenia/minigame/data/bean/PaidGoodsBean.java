package com.lanrenia.minigame.data.bean;

import java.io.Serializable;

/**
 * A paid order as order/history-list and order/batch-delivery return it.
 */
public class PaidGoodsBean implements Serializable {
    public String order_id;
    public String out_order_no;
    public String product_id;
    public String goods_name;
    public String pay_money;
    public String pay_way;
    public String cp_params;
    public String sid;
    public String role_id;
    public String status;
}
