/*
 * Login response holding the member record, the token, and an action that tells whether the call
 * logged in an existing user or registered a new one.
 */
package com.lanrenia.welfaresdk.data.bean;

import android.text.TextUtils;

import com.lanrenia.minigame.data.bean.LoginBean;

import java.io.Serializable;

public class LoginResultBean implements Serializable {

    public static String LOGIN_RESULT_LOGIN = "login";
    public static String LOGIN_RESULT_REGISTER = "register";

    public LoginBean member;
    public String token;
    public String action;

    /**
     * Only the exact text "register" returns true; "login", a null action or an empty action all
     * return false.
     */
    public boolean isRegister(){
        if (TextUtils.isEmpty(action)){
            return false;
        }
        if (action.equals(LOGIN_RESULT_REGISTER)){
            return true;
        }
        return false;
    }



}
