/*
 * Downloads an APK over HTTP into the app's external files directory, reports percentage progress
 * to the JavaScript side through AppActivity.callJSFunc, then opens the system package installer
 * on it. downLoadApk starts a background thread that calls getFileFromServer and, after a
 * one-second pause, installApk. Any exception on that thread posts DOWN_ERROR to the handler,
 * which shows a toast and ends the process two seconds later. The activity passed to the
 * constructor is the Context used for storage paths, FileProvider URIs and starting activities.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ApkUpdate {
    /**
     * Typed as Context but always set from the Activity given to the constructor; every method
     * below that touches storage or starts an activity depends on it being non-null.
     */
    private Context activity = null;

    private final String TAG ="ApkUpdate";
    private String apkDownloadUrl = "";
    private String apk_name = "";
    private int REQUEST_CODE_DOWNLOAD_APK = 9999;
    private final int UPDATA_CLIENT=1;
    private final int GET_UNDATAINFO_ERROR=2;
    private final int DOWN_ERROR=3;

    private String appName = "";
    private String packageName = "";
    private String version = "";
    private String className = "org.cocos2dx.cpp.LogoActivity";

    ApkUpdate(Activity activity){
        this.activity = activity;
    }

    /**
     * Reads label, package name and version straight from an archive file without installing it;
     * if the archive is unreadable, packageInfo is null and the fields keep their earlier values.
     */
    private void getApkPackageName(Context context, String filePath) {
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = pm.getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
        if (packageInfo != null) {
            ApplicationInfo appInfo = packageInfo.applicationInfo;
            this.appName = pm.getApplicationLabel(appInfo).toString();
            this.packageName = appInfo.packageName; //得到安装包名称
            this.version = packageInfo.versionName;
            // Only an archive for a different package (compared case-insensitively) is recorded in
            // the "path" preferences, together with the fixed className.
            if(!context.getPackageName().equalsIgnoreCase(this.packageName))
            {
                SharedPreferences preferences = context.getSharedPreferences("path", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor=preferences.edit();
                editor.putString("OtherPackageName",this.packageName);
                editor.putString("OtherClassName",this.className);
                // commit writes synchronously, so the values are stored before this method
                // returns.
                editor.commit();
            }
        }
    }

    /**
     * Returns null when external storage is not mounted; network or file errors are thrown to the
     * caller, where downLoadApk turns them into DOWN_ERROR.
     */
    public File getFileFromServer(String path) throws Exception {
        Log.d(TAG, "getFileFromServer: " + path);
        //如果相等的话表示当前的sdcard挂载在手机上并且是可用的
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            URL url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5000);
            conn.connect();
            BufferedInputStream bis = new BufferedInputStream(conn.getInputStream());
            // The target path is always apk/update.apk, so each download replaces the previous
            // one; the FileOutputStream below truncates an existing file.
            File file = new File(activity.getExternalFilesDir(null), "apk/" + "update" + ".apk");
            Log.d(TAG, "getFileFromServer: " + file);
            if (!file.exists()) {
                File parentDir = file.getParentFile();
                if (!parentDir.exists()) {
                    parentDir.mkdirs();
                }
                file.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(file);
            byte[] buffer = new byte[1024 * 1024];
            int len;
            // Kept as a float so the division gives a fraction; for example 512000 of 2048000
            // bytes gives 0.25, times 100, which reports "25". Integer division would report 0
            // until the end.
            float downloaded = 0;
            try {
                while ((len = bis.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                    downloaded +=len;
                    // Without a content length (-1) there is no percentage to report.
                    if (conn.getContentLength() > 0) {
                        AppActivity.callJSFunc(NativeMessage.ON_UPDATE_APK_PROGRESS, ""+(int)((downloaded / conn.getContentLength()) * 100) );
                    }
                }
            } finally {
                // Runs even when a read or write throws, so the file, stream and connection are
                // released before the exception reaches downLoadApk.
                fos.close();
                bis.close();
                conn.disconnect();
            }
            return file;
        }
        else
            return null;
    }

    /**
     * 安装APK文件
     */
    private void installApk(File file) {
        if (!file.exists()) return;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK allows the installer to be started from a plain Context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //版本在7.0以上是不能直接通过uri访问的
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Log.d(TAG, "installApk: " + activity.getPackageName());
            Uri uri = FileProvider.getUriForFile(activity,activity.getPackageName() + ".provider", file);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        activity.startActivity(intent);
    }

    public void uninstallApk() {
        // Opens the system uninstall prompt for the package named in this fixed URI, not for this
        // app.
        Uri uri = Uri.parse("package:com.demo.CanavaCancel");
        Intent intent = new Intent(Intent.ACTION_DELETE, uri);
        activity.startActivity(intent);
    }

    public void downLoadApk(String url) {
        apkDownloadUrl = url;
        // The download runs off the main thread because Android rejects network calls there;
        // installApk is also called from this thread.
        new Thread(){
            @Override
            public void run() {
                try {
                    File file=getFileFromServer(apkDownloadUrl);
                    if(null != file) {
                        sleep(1000);
                        installApk(file);
                    }
                } catch (Exception e) {
                    // The toast cannot be shown from this worker thread, so the error is sent to
                    // the handler instead.
                    Message msg = new Message();
                    msg.what = DOWN_ERROR;
                    handler.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * creates ApkUpdate; only DOWN_ERROR is handled and other codes are ignored.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DOWN_ERROR:
                    Toast.makeText(activity.getApplicationContext(), "下载新版本失败，请重新下载！", Toast.LENGTH_LONG).show();
                    // Waits two seconds so the long toast is visible, then ends the whole process.
                    new Thread(){
                        @Override
                        public void run() {
                            try{
                                sleep(2000);
                                ExitProgram();
                            }
                            catch (Exception ex)
                            {

                            }
                        }
                    }.start();

                    break;
            }
        }
    };

    private void ExitProgram() {
        System.exit(0);
    }

}
