/*
 * Stand-in for the Huawei IAP channel module's HuaweiIAPApi (compile-only; deleted before run time, so
 * ModuleUtil.isSupportHuaweiIAP() is false): Huawei account login and logout.
 */
package com.lanrenia.minigame.channel.huaweiiap;

import android.content.Intent;

import com.lanrenia.minigame.api.callback.LoginNotifier;
import com.lanrenia.minigame.api.callback.LogoutNotifier;

public abstract class HuaweiIAPApi {
    public static HuaweiIAPApi getInstance() {
        throw new UnsupportedOperationException("Huawei IAP module is not packaged");
    }

    public abstract void Login(LoginNotifier loginNotifier);

    public abstract void Logout(LogoutNotifier logoutNotifier);

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
}
