package com.lanrenia.welfaresdk.data.bean;

import java.io.Serializable;

/**
 * SdkReport/check: whether the server knows the device as installed.
 */
public class BaseSuccessBean implements Serializable {
    public boolean success;
}
