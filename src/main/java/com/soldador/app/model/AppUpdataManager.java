/*
 * Checks the server for a newer build, then downloads the APK, shows progress and hands the file
 * to the system installer. _GetVersion compares the server's version code with the installed one
 * and shows an update dialog. Confirming it starts a background thread that streams the APK into
 * external storage and posts progress and finish messages to mHandler. The handler updates the
 * progress ring and, on finish, installs only if the package name and signatures match this app.
 * The fields url, mSavePath, progress and cancelUpdate are shared between the UI thread and the
 * download thread.
 */
package com.soldador.app.model;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.soldador.app.R;
import com.soldador.app.bean.VersionResponse;
import com.soldador.app.utils.AppUtils;
import com.soldador.app.utils.Xutils;
import com.soldador.app.view.dialog.AppDownLoadDialog;
import com.soldador.app.view.dialog.AppUpdataDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class AppUpdataManager {
    private String url = "";
    private String mSavePath;
    /**
     * getInstence builds this once with its first Activity, and later calls ignore the Activity
     * they pass.
     */
    private static AppUpdataManager manager;
    private Activity context;
    private int progress;
    /**
     * The cancel button sets this on the UI thread, and the download loop reads it after writing
     * each chunk.
     */
    private boolean cancelUpdate = false;
    private static final int DOWNLOAD = 1;
    private static final int DOWNLOAD_FINISH = 2;
    private AppUpdataDialog dialog;

    /**
     * 下载
     */
    private AppDownLoadDialog downLoadDialog;

    public static AppUpdataManager getInstence(Activity context){
        if(manager == null){
            manager = new AppUpdataManager(context);
        }
        return manager;
    }

    public AppUpdataManager(Activity context){
        this.context = context;
        dialog = new AppUpdataDialog(context);
        downLoadDialog = new AppDownLoadDialog(context);
        downLoadDialog.initView();
        downLoadDialog.getBtnCancel().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A cancelled download leaves the loop without sending DOWNLOAD_FINISH, so nothing
                // is installed.
                cancelUpdate = true;
                downLoadDialog.dismiss();
            }
        });
    }

    public void _GetVersion(){
        Map<String,String> map = new HashMap<>();
        map.put("action","GetVersion");
        map.put("vType","android");
        Xutils.getInstance().post("http://www.shop.example/webApi/Handler/loginApi.ashx", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
               final VersionResponse response = new Gson().fromJson(result,VersionResponse.class);
                // Only a parsed response with code "1" is acted on; any other outcome, including a
                // network error, is silently ignored.
                if(response != null && "1".equals(response.getCode())){
                    int versionCode = AppUtils.getVersionCode(context);
                    int serviceCode = response.getVersoncode();
                    Log.e("serviceCode","" + serviceCode);
                    Log.e("versionCode","" + versionCode);
                    Log.e("versionName", AppUtils.getVersionName(context));
                    // An update is offered only when the server code is strictly higher. For
                    // example, server 12 against installed 11 shows the dialog, while 11 against
                    // 11 does nothing.
                    if(serviceCode > versionCode){
                        dialog.setLisenter(new AppUpdataDialog.ButtonClickLisenter() {
                            @Override
                            public void onClick() {
                                url = response.getApkurl();
                                // An empty or missing apkurl falls back to the fixed download
                                // address.
                                if(TextUtils.isEmpty(url)){
                                    url  = "http://www.shop.example/apk/sales.apk";
                                }
                                downLoadDialog.show();
                                downloadApk();
                            }
                        });
                        dialog.initView(response.getVersion(),response.getDescription());
                        // This keeps a second version check from showing the same dialog twice.
                        if(!dialog.isShowing()){
                            dialog.show();
                        }

                    }
                }
            }
            @Override
            public void onError(Throwable ex) {
            }
        });
    }

    private class downloadApkThread extends Thread{
        @Override
        public void run() {
            try{
                //判断是否挂载了SD卡
                String storageState = Environment.getExternalStorageState();
                // Without mounted external storage nothing is downloaded, but the download dialog
                // is still dismissed at the end of run.
                if(storageState.equals(Environment.MEDIA_MOUNTED)){
                    String savePath = Environment.getExternalStorageDirectory() + "/";
                    // mSavePath is set only here, and installApk later reads it to find the file.
                    mSavePath = savePath + "download";
                    // The field url is copied before the local URL variable of the same name hides
                    // it.
                    String servr = url;
                    URL url = new URL(servr);
                    HttpURLConnection conn = (HttpURLConnection)url.openConnection();
                    conn.connect();
                    //获取文件大小
                    int length = conn.getContentLength();
                    //创建输入流
                    InputStream is = conn.getInputStream();
                    File file = new File(mSavePath);
                    //判断文件目录是否存在
                    if(!file.exists()){
                        file.mkdir();
                    }
                    // The file is named after the app_name string resource, and installApk
                    // rebuilds the same name.
                    File apkFile = new File(mSavePath,context.getResources().getString(R.string.app_name));
                    FileOutputStream fos = new FileOutputStream(apkFile);
                    int count = 0;
                    //缓存
                    byte[] buf = new byte[1024];
                    //写入到文件中
                    do{
                        int numread = is.read(buf);
                        count = count + numread;
                        //计算进度条位置
                        progress = (int)((((float)count / length) * 100));
                        //更新进度
                        mHandler.sendEmptyMessage(DOWNLOAD);
                        // read returns -1 at end of stream, which is the only path that sends
                        // DOWNLOAD_FINISH.
                        if(numread <= 0){
                            //下载完成
                            mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
                            break;
                        }
                        //写入文件
                        fos.write(buf,0,numread);
                    }while(!cancelUpdate);//cancelUpdate 为 true 时停止下载
                    fos.close();
                    is.close();
                }
            }catch(MalformedURLException e){
                e.printStackTrace();
            }catch(IOException e){
                e.printStackTrace();
            }
            downLoadDialog.dismiss();
        }
    };

    /**
     * 下载apk
     */
    private void downloadApk(){
        // The flag is reset first, so an earlier cancel does not stop a new download.
        cancelUpdate = false;
        new downloadApkThread().start();
    }

    /**
     * 安装apk
     */
    private void installApk(){
        File apkfile = new File(mSavePath, context.getResources().getString(R.string.app_name));
        if (!apkfile.exists()) {
            return;
        }
        // A file whose package or signature does not match is deleted instead of being offered for
        // install.
        if (!isSignedLikeInstalledApp(apkfile)) {
            apkfile.delete();
            return;
        }
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.addCategory(Intent.CATEGORY_DEFAULT);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
        context.startActivity(i);
    }

    /**
     * 校验安装包与当前应用的包名和签名一致
     */
    private boolean isSignedLikeInstalledApp(File apkFile){
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getPath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !context.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return installed.signatures != null && Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the manager, so
     * progress updates and installApk run there rather than on the download thread.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOAD: {
                    // The shared progress field is read when the message is handled, so it shows
                    // the latest value, not the value at send time.
                    downLoadDialog.getRoundProgressbar().setProgress(progress);
                    break;
                }
                case DOWNLOAD_FINISH: {
                    // 安装文件
                    installApk();
                    break;
                }
                default:
                    break;
            }
        }
    };
}
