/*
 * Android implementation of the mini game SDK hooks that tracks foreground play time and reports
 * it to a server. initApplication records the channel and registers activity lifecycle callbacks.
 * A count of started activities drives the timer: each activity start tries to start it, and it
 * stops when the last started activity stops. While running, a one-second timer counts seconds and
 * uploads them in batches, and stopping uploads whatever was counted so far. It also requests
 * phone state and storage permissions on create, and holds signed GET reports for installs and
 * registrations that read identifiers from shared preferences.
 */
package com.lanrenia.minigame.impl;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.CacheMemoryUtils;
import com.lanrenia.minigame.SDKConfig;
import com.lanrenia.minigame.api.params.InitParams;
import com.lanrenia.minigame.bean.TimeStatisticsBean;
import com.lanrenia.minigame.constant.Constants;
import com.lanrenia.minigame.helper.CacheHelper;
import com.lanrenia.minigame.net.AsyncHttpHelper;
import com.lanrenia.minigame.net.Callback;
import com.lanrenia.minigame.net.StringCallback;
import com.lanrenia.minigame.net.Util;
import com.lanrenia.minigame.oaid.AndroidOAIDAPI;
import com.lanrenia.minigame.utils.ChannelUtil;
import com.lanrenia.minigame.utils.DeviceUtil;
import com.lanrenia.minigame.utils.SPUtil;
import com.lanrenia.welfaresdk.widget.ui.LogView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class MiniGameSDK extends MiniGameSDKImpl {

    private static final String TAG = "MiniGameSDK";
    /**
     * Request code sent with the permission request, by which a result callback can tell this
     * request apart.
     */
    private static final int PERMISSION_REQUEST_CODE = 0x000F;
    /**
     * Comes from ChannelUtil in initApplication and stays default until then; isOpenGdtReport
     * reads this field.
     */
    private String channel = "default";
    /**
     * isValidBehavior accepts a type only when it equals this value and is neither empty nor not.
     */
    private String behavior="";

    @Override
    public void initApplication(Application application, InitParams initParams) {
        Log.d(TAG,"initApplication() called with: application = [" + application + "], params = [" + initParams.toString() + "]");
        LogView.insertContent("initApplication() called with: application = [" + application + "], params = [" + initParams.toString() + "]");


        channel = ChannelUtil.getChannel(application);
        registerActivityLifeCycle(application);
    }

    /**
     * Started minus stopped activities. Lifecycle callbacks arrive on the main thread, so only
     * that thread changes this counter.
     */
    private int activeActivityNum = 0;

    private void registerActivityLifeCycle(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Every start calls startTimeUpload. When the timer is already running that call
                // returns at once, so moving between activities does not restart counting.
                activeActivityNum ++;
                TimeStatisticsBean.setActivityStart(true);
                /**游戏切换到前台，开始时长统计*/
                startTimeUpload(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                // The timer stops only when this reaches 0. When activity B starts before A stops,
                // the count goes 1, 2, 1 and the timer keeps running.
                activeActivityNum --;
                if(activeActivityNum == 0){
                    /**游戏切换到后台，关闭时长统计*/
                    stopTimeUpload();
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    private Timer timer;
    private TimerTask task;

    /**
     * Synchronized with stopTimeUpload so timer and task change together. Nothing is scheduled
     * before login; the login paths start it once isLogin is set.
     */
    @Override
    public synchronized void startTimeUpload(Context context) {
        // A second start while a timer exists does nothing, so only one task and one count are
        // live at a time.
        if (null != timer) {
            return;
        }
        // When not logged in nothing starts, and timer stays null, so a start after login can
        // still create it.
        if(!SDKConfig.getInternal().isLogin){
            return;
        }
        Log.d(TAG,"startTimeUpload() called");
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                // Exceptions are caught inside run because an exception escaping a TimerTask ends
                // the Timer's thread, which stops all later ticks.
                try {
                    // Counts seconds up to getUpLoadTime, then uploads the count and resets it.
                    // E.g. with an upload time of 60, ticks 1–60 bring the count to 60, and tick
                    // 61 uploads 60 and counts itself as the first second of the next 60. The
                    // lock is stopTimeUpload's, so its upload and reset don't race a tick.
                    synchronized (MiniGameSDK.this) {
                        if (currentTime < TimeStatisticsBean.getUpLoadTime()) {
                            currentTime++;
                        } else {
                            uploadTime(currentTime);
                            currentTime = 1;
                        }
                    }
                } catch (Exception e) {
                    Log.d(TAG, "run() called Exception:"+e.getMessage());
                }
            }
        };
        // A delay of 0 makes the first tick run at once. Fixed rate keeps ticks at one per second
        // on average even when one runs late.
        timer.scheduleAtFixedRate(task, 0, 1000);
    }

    /**
     * Seconds counted since the last upload. Written by the timer thread and by stopTimeUpload,
     * under this object's lock.
     */
    private int currentTime = 0;
    private void uploadTime(int currentTime){
        // Nothing is sent without a stored UID. The seconds passed in are then lost, because the
        // callers reset the count either way.
        String uid = SPUtil.get(CacheHelper.getInstance().getApplicationContext(),"UID");
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        String url = com.lanrenia.welfaresdk.net.Constants.REPORT_URL + "OnlineTime/reportTimeTwo";
        // The sub tag comes from init params cached in memory under SMG_PARAMS, not from
        // CacheHelper.getSubTag.
        InitParams params = CacheMemoryUtils.getInstance().get("SMG_PARAMS");
        Map<String,Object> map = new HashMap<>();
        map.put("device_id", DeviceUtil.get7477SmallGameDeviceId(CacheHelper.getInstance().getApplicationContext()));
        map.put("sub_tag",params.cpsSubTag);
        map.put("uid",uid);
        // report_num is the number of seconds counted: 60 for a full batch with an upload time of
        // 60, or fewer when stopTimeUpload sends a partial one.
        map.put("report_num",currentTime);
        // The request is asynchronous, and success and failure are only logged, so a failed batch
        // is not sent again.
        AsyncHttpHelper.get(url, map, new StringCallback() {
            @Override
            public void onResponse(String result) {
                Log.i(TAG,"时长统计上报成功");
            }

            @Override
            public void onFailure(Throwable e) {
                Log.i(TAG,"时长统计上报失败 " + e.getMessage());
            }
        });


    }

    @Override
    public synchronized void stopTimeUpload() {
        // With no timer running there is no count to upload.
        if (null == timer) {
            return;
        }
        // Like startTimeUpload, this does nothing unless logged in.
        if(!SDKConfig.getInternal().isLogin){
            return;
        }
        // Uploads the partial count before the reset. For example, leaving 25 seconds into a batch
        // sends 25, and the next start counts from 0 again.
        uploadTime(currentTime);
        currentTime = 0;
        Log.d(TAG,"stopTimeUpload() called");
        if (null != timer) {
            // Both timer and task are cancelled and nulled so the next startTimeUpload builds new
            // ones, because a cancelled Timer cannot schedule again.
            timer.cancel();
            timer = null;
        }

        if (null != task) {

            task.cancel();
            task = null;

        }
    }

    @Override
    public void onCreate(Activity activity) {
        // Runtime permission checks exist only from API 23, so older versions skip the request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkAndRequestPermission(activity);
        }
    }

    @Override
    public void onResume(Activity activity) {
        SPUtil.get(activity.getApplicationContext(), Constants.MNG_CHANNL, "");
    }

    @Override
    public void onPause(Activity activity) {
        SPUtil.get(activity.getApplicationContext(), Constants.MNG_CHANNL, "");
    }

    @Override
    public void createGameRole(Context context, String serverId) {
        Log.d(TAG,"createGameRole() called with: context = [" + context + "], openid = [" + serverId + "]");

        SPUtil.get(context, Constants.MNG_CHANNL, "");
    }

    /**
     * cps 安装统计上报
     * @param gid
     * @param appkey
     * @param channel
     */
    private void cpsInstallReport(Context context, String gid, String appkey, String channel){
        Log.d(TAG,"cpsInstallReport() called with: context = [" + context + "], gid = [" + gid + "], appKey = [" + appkey + "], channel = [" + channel + "]");

        String url = com.lanrenia.welfaresdk.net.Constants.REPORT_URL + "sdk/installLog";

        Map<String,Object> params = new HashMap<>();
        params.put("gid", gid);
        params.put("os", "android");
        // Timestamp in whole seconds as a string; for example, 12345678 ms becomes "12345".
        params.put("ts",  System.currentTimeMillis()/1000+"");
        // The signature is taken from the map as it stands here, so it covers only gid, os and ts.
        // Entries put after this line are not part of it.
        params.put("sign", Util.getSign(params,appkey));
        params.put("channel", channel);



        // OAID and IMEI are read through the application context and sent alongside an empty muid.
        String oaid = AndroidOAIDAPI.getInstance().getOAID(context.getApplicationContext());
        params.put("oaid",oaid);


        String imei = Util.getMachineImei(context.getApplicationContext());
        params.put("imei",imei);


        params.put("muid", "");


        Log.i(TAG,"install:oaid--> "+oaid);
        Log.i(TAG,"install:param--> "+params.toString());
        Log.i(TAG,"install:imei--> "+imei);

        AsyncHttpHelper.get(url, params, new Callback() {
            @Override
            public void onResponse(String url, Object data) {
                try {
                    // The response body is parsed as JSON. Any code other than 1 counts as
                    // failure, including a missing code, which optInt reads as 0.
                    JSONObject json = new JSONObject(data.toString());
                    int code = json.optInt("code");
                    if (1 != code) {
                        String msg = json.optString("msg");
                        Log.e(TAG,"安装上报失败--code:"+code+",msg:"+msg);
                        return;
                    }
                    Log.d(TAG,"安装上报成功--data:"+data.toString());
                } catch (JSONException e) {
                    Log.e(TAG,"安装上报失败--e:",e);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String url, Throwable tr) {
                Log.e(TAG,"安装上报失败--tr:",tr);
            }
        });
    }

    /**
     * 注册上报
     * @param openId 用户唯一标识
     * @param nickName 昵称
     * @param gender 性别
     * @param reportMedia 搜索词
     */

    private void register(Context context, String openId, String nickName, int gender, String reportMedia){
        Log.d(TAG,"register() called with: context = [" + context + "], openId = [" + openId + "], nickName = [" + nickName + "], gender = [" + gender + "], reportMedia = [" + reportMedia + "]");
        LogView.insertContent("register() called with: context = [" + context + "], openId = [" + openId + "], nickName = [" + nickName + "], gender = [" + gender + "], reportMedia = [" + reportMedia + "]");

        String url = com.lanrenia.welfaresdk.net.Constants.REPORT_URL + "sdk/register";
        // gid, appKey and channel come from shared preferences. The appKey only feeds the
        // signature and is not sent itself.
        String gid = SPUtil.get(context, Constants.MNG_GID); // 游戏id
        String appKey = SPUtil.get(context, Constants.MNG_APPKEY,""); // 签名用的 appKey
        String channel = SPUtil.get(context, Constants.MNG_CHANNL,""); // 渠道
        Map<String, Object> params = new HashMap<>();
        params.put("openid", openId); //用户唯一标识 字符串
        params.put("gid", gid); //游戏id 字符串
        params.put("os", "android"); //用户设备 固定值“android”
        params.put("ts",  System.currentTimeMillis()/1000+""); //时间戳 秒，字符串
        // As in cpsInstallReport, the signature covers only the entries put before it: openid,
        // gid, os and ts.
        params.put("sign", Util.getSign(params,appKey)); //签名 字符串
        params.put("nickname", nickName); //昵称 字符串
        params.put("channel", channel);//渠道标识 字符串
        // The gender goes under the key gendor as a number, while the other values are strings.
        params.put("gendor",  gender); //性别  数字
        String oaid = AndroidOAIDAPI.getInstance().getOAID(context);
        params.put("oaid",oaid);


        String imei = Util.getMachineImei(context);
        params.put("imei",imei);


        params.put("muid", "");
        params.put("report_media", reportMedia); //游戏搜索词
        Log.i(TAG,"register:oaid--> "+oaid);
        Log.i(TAG,"register:param--> "+params.toString());
        Log.i(TAG,"register:imei--> "+imei);
        AsyncHttpHelper.get(url, params, new Callback() {
            @Override
            public void onResponse(String url, Object data) {
                try {
                    // Same rule as the install report: only code 1 counts as success.
                    JSONObject json = new JSONObject(data.toString());
                    int code = json.optInt("code");
                    if (1 != code) {
                        String msg = json.optString("msg");
                        Log.e(TAG,"注册上报失败--code:"+code+",msg:"+msg);
                        return;
                    }
                    Log.d(TAG,"注册上报成功--data:"+data.toString());
                } catch (JSONException e) {
                    Log.e(TAG,"注册上报失败--e:",e);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String url, Throwable tr) {
                Log.e(TAG,"注册上报失败--tr:",tr);


            }
        });
    }




    private boolean isValidBehavior(String type) {
        // For example, with behavior set to pay, the type pay passes, while not or an empty type
        // fails.
        return !TextUtils.isEmpty(type) && !type.equals("not") && type.equals(behavior);
    }

    private boolean isOpenTtReport(String channel) {
        // Takes the channel as an argument, while isOpenGdtReport reads the field set in
        // initApplication.
        return ChannelUtil.isTtChannel(channel);
    }

    private boolean isOpenGdtReport() {
        return ChannelUtil.isGdtChannel(channel);
    }

    private void checkAndRequestPermission(Activity activity) {
        // Collects only the permissions not yet granted and asks for them in a single request.
        // When both are granted, no request is made.
        List<String> lackedPermission = new ArrayList<String>();
        if (!(activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (!(activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        // 请求尚未授予的权限
        if (lackedPermission.size() != 0) {
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            activity.requestPermissions(requestPermissions, PERMISSION_REQUEST_CODE);
        }
    }
}
