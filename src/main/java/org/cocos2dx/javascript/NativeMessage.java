/*
 * Event names that native code passes to AppActivity.callJSFunc so the JavaScript layer can tell
 * which callback fired. The values are matched as strings on the JavaScript side, so renaming one
 * breaks that handler without any compile error. In the code shown, ApkUpdate sends
 * ON_UPDATE_APK_PROGRESS with a whole-number percentage, and RewardAD sends ON_REWARDAD_SUCC with
 * the order id.
 */
package org.cocos2dx.javascript;

class NativeMessage {
    public static final String ON_ANTI_ADDICTION_SUCC = "onAntiAddictionSucc"; /** 防沉迷验证成功回调 */
    public static final String ON_ANTI_ADDICTION_CANCEL = "onAntiAddictionCancel"; /** 取消防沉迷验证回调 */
    public static final String ON_ANTI_ADDICTION_FAIL = "onAntiAddictionFail"; /** 防沉迷验证失败回调 */

    public static final String ON_EXIT_SUCC = "onExitSucc"; /** 用户退出回调 */
    public static final String ON_EXIT_FAIL = "onExitFail"; /** 用户退出失败回调 */

    public static final String ON_LOGIN_SUCC = "onLoginSuccess"; /** 用户登录成功回调 */
    public static final String ON_LOGIN_FAIL = "onLoginFail"; /** 用户登录失败回调 */
    public static final String ON_LOGIN_CANCEL = "onLoginCancel"; /** 用户取消登录回调 */

    public static final String ON_LOGOUT_SUCC = "onLogoutSucc"; /** 用户登出回调 */
    public static final String ON_LOGOUT_FAIL = "onLogoutFail"; /** 用户登出失败回调 */

    public static final String ON_SDK_INIT_SUCC = "onSdkInitSucc"; /** SDK初始化成功回调 */
    public static final String ON_SDK_INIT_FAIL = "onSdkInitFail"; /** SDK初始化失败回调 */

    public static final String ON_PAY_SUCC = "onPaySuccess"; /** 支付成功回调 */
    public static final String ON_PAY_FAIL = "onPayFail"; /** 支付失败回调 */

    public static final String ON_PERMISSION_SUCC = "onPermissionSucc"; /** 用户权限授权成功回调 */
    public static final String ON_PERMISSION_FAIL = "onPermissionFail"; /** 用户权限授权失败回调 */

    public static final String ON_SHARE_SUCC = "onShareComplete"; /** 分享成功 */
    public static final String ON_SHARE_FAIL = "onShareFail"; /** 分享失败 */
    public static final String ON_SHARE_CANCEL = "onShareCancel"; /** 取消分享 */

    public static final String ON_REEGIONALISM_RET = "reegionalismReturn"; /** 区域返回 */
    public static final String ON_GET_DEVICE_ID = "onGetDeviceId"; /** 获取设备ID返回 */

    /**
     * Sent with the orderId of the most recent showAd call as its argument.
     */
    public static final String ON_REWARDAD_SUCC = "onRewardADSucc"; /** 观看完整个广告后回调 */

    public static final String ON_SAVE_IMG_SUCC = "saveImgSuccess"; /** 保存图片成功*/

    /**
     * Its argument is an integer percentage as a string, sent only when the server reports a
     * content length.
     */
    public static final String ON_UPDATE_APK_PROGRESS = "updateApkProgress"; /** 更新apk进度 */
}
