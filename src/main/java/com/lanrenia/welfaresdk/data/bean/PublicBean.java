package com.lanrenia.welfaresdk.data.bean;

import java.io.Serializable;

/**
 * Answer of the report endpoints (install, ad report): the id the server gave the record.
 */
public class PublicBean implements Serializable {
    public String id;

    @Override
    public String toString() {
        return "PublicBean{id='" + id + "'}";
    }
}
