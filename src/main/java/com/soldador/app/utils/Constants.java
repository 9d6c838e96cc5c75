package com.soldador.app.utils;

import android.os.Environment;

import java.util.UUID;

/**
 * Paths are read from external storage once, when the class loads; PHOTO_SAVE_PATH ends with a
 * slash, APP_SAVE_PATH does not.
 */
public class  Constants {

    /**
     * API and UPDATAURL are derived from this base, so changing it moves both.
     */
    public static final String URL = "http://www.shop.example" ;
    /**
     * 接口API地址
     */
    public static final String API = URL+"/webApi/Handler/loginApi.ashx";
    /**
     * 微信支付
     */
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * 支付宝支付的接口
     */
    public final static int ALiPAY_SDK_PAY_FLAG = 10001;
    /**
     * 配送类型
     */
    public static String outdelivery = "1";
    /**
     * 拍照保存图片路径
     */
    public static final String PHOTO_SAVE_PATH= Environment.getExternalStorageDirectory()+"/download/";
    /**
     * apk本地路径
     */
    public static final String APP_SAVE_PATH = Environment.getExternalStorageDirectory()+"/download";
    /**
     * APP 版本更新最新apk地址
     */
    public static final String UPDATAURL = URL+"/apk/androidServr.xml";

    //蓝牙串口服务 (Serial Port Profile) UUID
    public static final UUID MY_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");




}
