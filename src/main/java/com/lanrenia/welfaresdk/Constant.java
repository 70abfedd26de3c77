package com.lanrenia.welfaresdk;

/**
 * SDK全局通用常量、接口类
 *
 */
public interface Constant {
    /**
     * 本地存档的标识
     */
    String IDENTIFY = "7477SDK";
}
