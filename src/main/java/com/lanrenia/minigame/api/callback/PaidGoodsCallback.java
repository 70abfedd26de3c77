package com.lanrenia.minigame.api.callback;

import com.lanrenia.minigame.data.bean.PaidGoodsBean;

import java.util.List;

/**
 * The user's paid, undelivered orders; an empty list when there are none or the request failed.
 */
public interface PaidGoodsCallback {
    void onResult(List<PaidGoodsBean> list);
}
