/*
 * Holds process-wide billing settings in static fields that other classes set and read through
 * static accessors, and derives device identifiers and a transaction ID from them. setContext must
 * run before any method that reaches the Context, such as display metrics, package info, IMSI or
 * IMEI, because mContext starts out null. buildTransactionId ties the pieces together. It stores a
 * base-36 time prefix in orderPrefix. It then encodes the channel code, item price, service ID,
 * IMEI and IMSI in base 36 and passes them with the mobile number to
 * IdentifyApp.generateTransactionID. Test mode replaces the user ID and mobile number with a fixed
 * value when they are read.
 */
package mm.yp.purchasesdk.config;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import mm.yp.purchasesdk.PayInfo;
import mm.yp.purchasesdk.fingerprint.IdentifyApp;

/**
 * 配置用类
 *
 */
public class SdkConfig {
    /**
     * 上下文
     */
    private static Context mContext;

    /**
     * No method in this class assigns it, so getResultCode always returns -1.
     */
    private static int resultCode = -1;


    public static int channelIndex =-1 ;


    /**
     * 渠道编码
     */
    private static String channelCode = "";

    public static Boolean debugEnabled = false;

    private static Boolean smsEnabled = true;

    private static String appName = "";

    private static String payExtra = "";

    private static int payType = 1;

    private static String merchantId = "";
    /* SDK 版本
     */
    private static String sdkVersion = "1.5.0";

    private static Boolean loggingEnabled = false;

    private static String buildNumber = "15985";

    /**
     * There is no setter for this field, so getRetryCount always returns 25.
     */
    private static int retryCount = 25;
    private static Boolean testMode = false;

    private static String orderNo = "";
    private static String productId = "";

    private static String serviceId = "";
    private static String orderPrefix = "";
    private static String sessionKey = "";
    private static boolean offlineMode = false;
    private static boolean autoConfirm = true;
    /**
     * IMSI 字符串，初始化空字符串
     */
    private static String imsi = "";
    /**
     * IMEI 字符串，初始化空字符串
     */
    private static String imei = "";
    /**
     * 用户 ID
     */
    private static String userId = "";
    /**
     * 手机号码
     */
    private static String mobileNumber = "";
    private static Boolean pendingFlag = false;
    /**
     * Both values are read from Build once, when the class is initialized.
     */
    public static String osSdkVersion = Build.VERSION.SDK;
    public static String deviceModel = Build.MODEL;


    /**
     * 获取结果码
     * @return 结果码
     */
    public static int getResultCode() {
        return resultCode;
    }


    /**
     * 获取显示参数
     * 
     */
    public static DisplayMetrics getDisplayMetrics2() {
        // Needs setContext to have been called first; the metrics come from the stored Context's
        // resources.
        return SdkConfig.getContext().getResources().getDisplayMetrics();
    }

    /**
     * 检测预留标志位
     * @return 是否测试？
     */
    public static Boolean getTestMode() {
        return testMode;
    }

    /**
     * 十进制转三十六进制
     * @param t10 十进制数字
     * @return
     */
    public static String toBase36(long t10) {
        SdkLog.debug("MMBillingSDk", "t10=  " + t10);
        SdkLog.debug("MMBillingSDk", "tt=  " + t10);
        long t_36 = t10;
        long t_limit = 36;
        // Digits are produced least significant first. For example, 100 gives 100 % 36 = 28, which
        // is 'S', and then 100 / 36 = 2, which is '2', so result is "S2".
        String result = toBase36Digit(t_36 % t_limit);
        // The loop runs while a higher digit remains, so an input of 0 yields just the single
        // digit "0".
        while (t_36 / t_limit > 0) {
            t_36 = t_36 / t_limit;
            result = result + toBase36Digit(t_36 % t_limit);

        }
        // Reversing puts the most significant digit first, so "S2" becomes "2S". result itself
        // stays unreversed and is only used in the debug logs.
        StringBuffer backResult = new StringBuffer(result);
        backResult.reverse();
        SdkLog.debug("MMBillingSDk", "result=  " + result);
        SdkLog.debug("MMBillingSDk", "reresult=  " + backResult);
        SdkLog.debug("MMBillingSDk", "result.length()=  " + result.length());

        return backResult.toString();
    }

    /** 设置支付类型
     * @param i 支付类型
     */
    public static void setPayType(int i) {
        payType = i;
    }

    public static String stripSymbols(String s){
        // Removes ASCII letters and the listed ASCII and full-width punctuation; characters
        // outside the class, such as digits, spaces and '-', are kept. For example, "12ab,34"
        // becomes "1234". buildTransactionId feeds the result to Long.parseLong.
        return s.replaceAll("[a-zA-Z`~!@#$%^&*()+=|{}':;',.\\[\\]<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’，。、？]","");
    }
    /**
     * 获取日志标志位
     * @return 日志标志位
     */
    public static Boolean getLoggingEnabled() {
        return loggingEnabled;
    }


    /**
     * Expects 0 to 35. Values below 10 become the decimal digit; otherwise 55 is added, so 10 maps
     * to 'A' (65) and 35 to 'Z' (90).
     */
    public static String toBase36Digit(long t10) {
        if (t10 < 10) {
            return t10 + "";
        } else {
            return String.valueOf((char) (t10 + 55));
        }
    }

    /**
     * 会话ID
     * @param t 会话ID
     * @return 会话ID
     */
    public static String setSessionKey(String t){
        // Stores the value and hands the same value back.
        sessionKey = t;
        return sessionKey;
    }

    /**
     * 测试对应标志位
     * @param t
     */
    public static void setTestMode(Boolean t){
        testMode = t;
    }

    /**
     * 设置自动确认
     * @param bool
     */
    public static void setAutoConfirm(boolean bool){
        autoConfirm = bool;
    }

    /**
     * 获取自动确认标志位
     * @return 自动确认标志位
     */
    public static boolean getAutoConfirm(){
        return autoConfirm ;
    }

    public static int getRetryCount(){
        return retryCount ;
    }

    /**
     * 当前上下文
     * @return mContext
     */
    public static Context getContext(){
        return mContext;
    }

    /**
     * 包名获取
     * 
     */
    public static String getPackageName() {
        // Looks up the PackageInfo of the stored Context's own package and returns its
        // packageName; setContext must be called first.
        PackageInfo info = null;
        try {
            info = SdkConfig.getContext().getPackageManager()
                    .getPackageInfo(SdkConfig.getContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return info.packageName;
    }

    /**
     * 设置日志标志位
     * @param t
     */
    public static void setLoggingEnabled(Boolean t){
        loggingEnabled = t;
    }

    /**
     * 渠道编码设置
     * @param t
     */
    public static void setChannelCode(String t)throws Exception{
        // The text is parsed as a decimal integer, so non-numeric input throws
        // NumberFormatException before the range check. Only 1 to 1295 pass, which keeps the code
        // within two base-36 digits, since 36*36 = 1296 encodes as "100".
        Integer channelNumber = new Integer(t);
        if(channelNumber >= 36*36 || channelNumber <=0){
            throw new Exception("PutChannel Error! you must input 0-1295 numbers");
        }
        channelCode = t;
    }
    public static String getPayChannel() {
        // Always returns the fixed string "SMS"; payType has no effect on it.
        return "SMS";
    }

    public static String getPlaceholder(){
        return "";
    }

    public static String getSdkVersion() {
        return sdkVersion;
    }

    public static int getPayType() {
        return payType;
    }




    public static void setSmsEnabled(Boolean b) {
        smsEnabled = b;
    }


    public static void setProductId(String id) {
        productId = id;
    }

    /**
     * 获取商品id
     * @return
     */
    public static String getProductId() {
        return productId;
    }

    public static void setOrderNo(String orderNo) {
        if (orderNo.trim().length() == 0)
            SdkConfig.orderNo = null;
        SdkConfig.orderNo = orderNo;
    }

    /**
     * 获取交易码
     * @return
     */
    public static String getOrderNo() {
        return orderNo;
    }


    /**
     * 设置应用名称
     */
    public static void setAppName(String name) {
        // A null name is ignored and the previous name is kept.
        if (name != null)
            appName = name;
    }


    public static void setOrderPrefix(String t){
        orderPrefix = t;
    }

    public static String getAppName() {
        return appName;
    }

    public static void setServiceId(String id) {
        serviceId = id;
    }

    public static String getServiceId() {
        return serviceId;
    }

    public static String getChannelCode() {
        return channelCode;
    }

    public static String getSessionKey(){
        return sessionKey;
    }


    /**
     * 返回IMSI码
     *
     * @return
     */
    public static String getImsi() {
        // Queries the TelephonyManager on every call and caches the result in imsi. A null or
        // empty subscriber ID is replaced with "10086", so callers never get null or an empty
        // string.
        TelephonyManager telManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        imsi = telManager.getSubscriberId();
        if (imsi == null || imsi.equals(""))
            imsi = "10086";


        SdkLog.log(0, "MMBillingSDk", "Imsi-->" + imsi);
        return imsi;
    }

    /**
     * 返回IMEI
     *
     * @return
     */
    public static String getImei() {
        TelephonyManager telManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        // Uses the same fallback as getImsi, but the raw device ID is logged before the fallback
        // is applied.
        imei = telManager.getDeviceId();
        SdkLog.log(0, "MMBillingSDk", "mImei-->" +imei );
        if (imei == null || imei.equals(""))
            imei = "10086";
        return imei;
    }



    /**
     * 获取用户id
     * @return
     */
    public static String getUserId() {
        // In test mode the stored userId is overwritten, so "99999999" remains even after test
        // mode is turned off, until setUserId is called again.
        if(SdkConfig.getTestMode())
            userId = "99999999";
        return userId;
    }

    public static void setUserId(String id) {
        userId = id;
    }

    /**
     * 获取手机号码
     * @return
     */
    public static String getMobileNumber() {
        // Same as getUserId: the stored mobileNumber is overwritten in test mode and stays changed
        // afterwards.
        if(SdkConfig.getTestMode())
            mobileNumber = "99999999";
        return mobileNumber;
    }


    public static void setContext(Context con) {
        mContext = con;
    }

    public static String getTimeSince2010(){
        //创建一个 SimpleDateFormat 对象，并指定日期格式：yyyy-MM-dd HH:mm:ss
        SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date baseDate = new Date();
        try {
            // The base date is parsed in the device's default time zone. If parsing fails, baseDate
            // stays at the current time and the result is "0".
            baseDate=format.parse("2010-01-01 0:0:0");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Returns the seconds elapsed since the base date, in base 36; for example, 100 seconds
        // after it gives "2S".
        return toBase36((new Date().getTime()-baseDate.getTime())/1000);
    }


    /**
     * 生成交易号
     * @return
     */
    public static String buildTransactionId() {

        String aChannelCode = SdkConfig.getChannelCode();
        // Storing the time prefix through setOrderPrefix before the call means getOrderPrefix
        // returns the same prefix that this ID was built with.
        String aOrderPrefix = SdkConfig.getTimeSince2010();

        SdkConfig.setOrderPrefix(aOrderPrefix);
        String channel = aChannelCode;
        // An empty channel code is passed as is. Otherwise the digits left by stripSymbols are
        // parsed as decimal and re-encoded, so "100" becomes "2S".
        if(aChannelCode.length()>0)
            channel = SdkConfig.toBase36(Long.parseLong(SdkConfig.stripSymbols(aChannelCode)));
        // The service ID, IMEI and IMSI also go through stripSymbols and Long.parseLong, so an
        // empty service ID or any leftover non-digit throws NumberFormatException. The IMEI and
        // IMSI calls query the TelephonyManager again, and the item price is cast to long before
        // encoding.
        return IdentifyApp.generateTransactionID(SdkConfig.getOrderPrefix(),
                SdkConfig.getMobileNumber(),SdkConfig.toBase36((long)PayInfo.getItemPrice()), SdkConfig.toBase36(Long.parseLong(SdkConfig.stripSymbols(SdkConfig.getServiceId()))),
                channel,SdkConfig.toBase36(Long.parseLong(SdkConfig.stripSymbols(SdkConfig.getImei()))),SdkConfig.toBase36(Long.parseLong(SdkConfig.stripSymbols(SdkConfig.getImsi())))
        );
    }




    /**
     * 获取应用版本名
     *
     * @return
     */
    public static String getAppVersionName() {
        // Uses the same package lookup as getPackageName but returns the versionName of the app's
        // own package.
        PackageInfo info = null;
        try {
            info = SdkConfig.getContext().getPackageManager()
                    .getPackageInfo(SdkConfig.getContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return info.versionName;
    }

    public static String getMerchantId() {
        return merchantId;
    }

    public static void setMerchantId(String merchantId) {
        SdkConfig.merchantId = merchantId;
    }

    public static String getNoticeText(){
        return "尊敬的用户，欢迎使用中国移动手机话费支付，您的支付请求将通过短信加密方式发送给中国移动支付系统。支付成功后，您可登陆mm.10086.cn或拨打10086查询购买记录。 ";
    }

    public static String getOrderPrefix(){
        return orderPrefix;
    }

    public static void setMobileNumber(String number) {
        mobileNumber = number;
    }
}
