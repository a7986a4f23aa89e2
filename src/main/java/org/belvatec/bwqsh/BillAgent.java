/*
 * Routes in-app billing to one of several payment SDKs according to a static operator type, which
 * each entry point refreshes from the SIM before branching. The application calls create once; the
 * activity then calls onInit to store itself and get its pay codes, and pay, onPause, onResume and
 * onExit later act on that stored activity. Type 1 drives the Purchase SDK through IAPListener,
 * type 2 drives EgamePay, EgameAgent and CheckTool, and types 3 and others do nothing. Payment
 * outcomes reach native code through setPayResult as "success", "failed" or "canceled".
 */
package org.belvatec.bwqsh;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.telephony.TelephonyManager;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;
import cn.egame.terminal.sdk.log.EgameAgent;
import cn.play.dserv.CheckTool;
import cn.play.dserv.ExitCallBack;

import java.util.HashMap;
import java.util.Map;

import mm.purchasesdk.Purchase;

public class BillAgent {
    private static Context mApplication = null;
    private static Activity mActivity = null;
    /**
     * Selects the branch in every method. It starts at 1, but setOperatorType ends by assigning 2,
     * so once any method here has run, the type-2 branches are the ones taken.
     */
    private static int mOperatorType = 1;
    /**
     * Set true only by create, and only when the type is 1.
     */
    private static boolean mInitialized = false;
    private static final String APPID = "YOUR_MM_APP_ID";
    private static final String APPKEY = "YOUR_MM_APP_KEY";
    /**
     * Keys "1" to "16" map to the toolsAlias sent to EgamePay in pay.
     */
    private static HashMap<String, String> mTeleProdAlias;
    /**
     * Same keys as the alias map, holding the item names.
     */
    private static HashMap<String, String> mTeleProdDesc;
    public static Purchase purchase;
    private static IAPListener mListener;

    public static void create(Context pApplication)
    {
        mApplication = pApplication;
        // Runs before the branch so the type reflects this context's SIM, although the final
        // assignment in setOperatorType still decides it.
        setOperatorType(mApplication);

        if(mOperatorType == 1)
        {
            mInitialized = true;
        }
        else if(mOperatorType == 2)
        {

        }
        else if(mOperatorType == 3)
        {

        }
        else
        {

        }
    }

    public static String[] onInit(Activity pActivity)
    {
        // Both filled branches write indices 0 to 16. For type 3 or any other type, the caller
        // gets 17 nulls.
        String[] payCodes = new String[17];
        setOperatorType(pActivity);

        // Every later method reads this field instead of its own argument, so onInit must run
        // before pay, onPause, onResume or onExit.
        mActivity = pActivity;
        if(mOperatorType == 1)
        {
            for (int i=0; i<17; i++)
            {
                // Appends a two-digit index to the app id. For example, i = 5 gives APPID followed
                // by "05".
                payCodes[i] = String.format(APPID + "%02d", i);
            }

            IAPHandler iapHandler = new IAPHandler(mActivity);
            mListener = new IAPListener(mActivity, iapHandler);
            purchase = Purchase.getInstance();

            try
            {
                // Each failure is only printed, so init is still attempted after setAppInfo
                // throws.
                purchase.setAppInfo(APPID, APPKEY);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            try {
                purchase.init(mActivity, mListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else if(mOperatorType == 2)
        {
            EgamePay.init(mActivity);
            mTeleProdAlias = new HashMap<String, String>();
            mTeleProdDesc = new HashMap<String, String>();
            for (int i=0; i<17; i++) 
            {
                // Codes run "0" to "16", but the alias map has no "0" entry, so paying with "0"
                // sends a null toolsAlias.
                payCodes[i] = String.format("%d", i);
            }
            mTeleProdDesc.put("1", "满血复活");
            mTeleProdDesc.put("2", "技能升级");
            mTeleProdDesc.put("3", "60000金币");
            mTeleProdDesc.put("4", "150000金币");
            mTeleProdDesc.put("5", "350000金币");
            mTeleProdDesc.put("6", "550000金币");
            mTeleProdDesc.put("7", "保护罩");
            mTeleProdDesc.put("8", "加速花瓣");
            mTeleProdDesc.put("9", "双倍生命");
            mTeleProdDesc.put("10", "双倍经验");
            mTeleProdDesc.put("11", "双倍金币");
            mTeleProdDesc.put("12", "双倍能量");
            mTeleProdDesc.put("13", "超级红花瓣");
            mTeleProdDesc.put("14", "超级黄花瓣");
            mTeleProdDesc.put("15", "超级蓝花瓣");
            mTeleProdDesc.put("16", "超级绿花瓣");

            mTeleProdAlias.put("1", "TOOL1");
            mTeleProdAlias.put("2", "TOOL2");
            mTeleProdAlias.put("3", "TOOL3");
            mTeleProdAlias.put("4", "TOOL4");
            mTeleProdAlias.put("5", "TOOL5");
            mTeleProdAlias.put("6", "TOOL6");
            mTeleProdAlias.put("7", "TOOL7");
            mTeleProdAlias.put("8", "TOOL8");
            mTeleProdAlias.put("9", "TOOL9");
            mTeleProdAlias.put("10", "TOOL10");
            mTeleProdAlias.put("11", "TOOL11");
            mTeleProdAlias.put("12", "TOOL12");
            mTeleProdAlias.put("13", "TOOL13");
            mTeleProdAlias.put("14", "TOOL14");
            mTeleProdAlias.put("15", "TOOL15");
            mTeleProdAlias.put("16", "TOOL16");
        }
        else if(mOperatorType == 3)
        {

        }
        else
        {

        }
        return payCodes;
    }
    public static void onPause(Activity pActivity)
    {
        setOperatorType(pActivity);
        if(mOperatorType == 1)
        {

        }
        else if(mOperatorType == 2)
        {
            // Forwards the stored activity, not pActivity.
            EgameAgent.onPause(mActivity);
        }
        else if(mOperatorType == 3)
        {

        }
        else
        {

        }
    }
    public static void onResume(Activity pActivity)
    {
        setOperatorType(pActivity);
        if(mOperatorType == 1)
        {

        }
        else if(mOperatorType == 2)
        {
            EgameAgent.onResume(mActivity);
        }
        else if(mOperatorType == 3)
        {

        }
        else
        {

        }
    }
    public static void onExit(Activity pActivity)
    {
        setOperatorType(pActivity);
        if(mOperatorType == 1)
        {

        }
        else if(mOperatorType == 2)
        {
            // If the user confirms, the activity is finished and the process ends. Cancel leaves
            // everything running.
            CheckTool.exit(mActivity, new ExitCallBack() {
                @Override
                public void exit() {
                    mActivity.finish();
                    System.exit(0);
                }

                @Override
                public void cancel() {
                }
            });
        }
        else if(mOperatorType == 3)
        {

        }
        else
        {

        }
    }
    public static String getVolumeState()
    {
        // Refreshes the type from both contexts, then reports "on" whatever the type is.
        setOperatorType(mApplication);
        setOperatorType(mActivity);
        return "on";
    }
    public static void pay(final String paycode)
    {
        setOperatorType(mActivity);
        if(mOperatorType == 1)
        {
            // The order is posted to the UI thread. It relies on purchase and mListener having
            // been set by onInit's type-1 branch.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        purchase.order(mActivity, paycode, mListener);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            }
        else if(mOperatorType == 2)
        {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, String> payParams = new HashMap<String, String>();
                    // Maps the pay code to its alias, e.g. "3" becomes "TOOL3".
                    payParams.put("toolsAlias", mTeleProdAlias.get(paycode));
                    // One builder is shared by the three callbacks. Each sets its message, shows
                    // the dialog, then reports the outcome to native code.
                    final AlertDialog.Builder dialog = new AlertDialog.Builder(mActivity);
                    dialog.setTitle("购买商品");

                    EgamePay.pay(mActivity, payParams, new EgamePayListener() {

                        @Override
                        public void paySuccess(Map<String, String> params) {
                            //支付成功，做出相应的处理
                            dialog.setMessage("道具支付成功");
                            dialog.show();
                            setPayResult("success");
                        }

                        @Override
                        public void payFailed(Map<String, String> params, int errorInt) {
                            //支付失败，做出相应的处理

                            dialog.setMessage("道具支付失败：错误代码："+errorInt);
                            dialog.show();
                            setPayResult("failed");
                        }

                        @Override
                        public void payCancel(Map<String, String> params) {
                            //支付取消，做出相应的处理
                            dialog.setMessage("道具支付已取消");
                            dialog.show();
                            setPayResult("canceled");
                        }
                    });
                }
            });
        }
        else if(mOperatorType == 3)
        {

        }
        else
        {

        }
    }

    private static void setOperatorType(Context pContext)
    {
        if(pContext != null)
        {
            TelephonyManager telManager = (TelephonyManager)pContext.getSystemService(Context.TELEPHONY_SERVICE);
            // The IMSI's first five digits are the mobile country code 460 plus a network code,
            // and these prefixes sort it into types 1 to 3.
            String imsi = telManager.getSubscriberId();
            if(imsi != null)
            {
                if(imsi.startsWith("46000") || imsi.startsWith("46002") ||
                        imsi.startsWith("46007") || imsi.startsWith("46020"))
                {
                    mOperatorType = 1;//中国移动
                }
                else if (imsi.startsWith("46003") || imsi.startsWith("46005") || imsi.startsWith("46011"))
                {
                    mOperatorType = 2;//中国电信
                }
                else if (imsi.startsWith("46001") || imsi.startsWith("46006"))
                {
                    mOperatorType = 3;//中国联通
                }
                else
                {

                }
            }
        }
        /*Note:电信的扩展编码为2，换量时替换Operator变量及换量代码*/
        mOperatorType = 2;
    }

    public static int getOperatorType()
    {
        return mOperatorType;
    }

    /**
     * Implemented in a native library, and called from both this class and IAPListener.
     */
    public static native void setPayResult(String s);
}
