/*
 * Handles Purchase SDK callbacks for BillAgent's type-1 path, turning status codes into readable
 * result strings and reporting billing and unsubscribe outcomes to native code through
 * BillAgent.setPayResult. Query and unsubscribe results are shown by passing the text to the
 * owning AppActivity's dismissProgressDialog. The apply and download hooks do nothing.
 */
package org.belvatec.bwqsh;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public class IAPListener implements OnPurchaseListener {
	
	private AppActivity context;
	private IAPHandler iapHandler;
	private final String TAG = "IAPListener";
	
	/**
	 * The context must be an AppActivity, or the cast throws ClassCastException.
	 */
	public IAPListener(Context context, IAPHandler iapHandler) {
		this.context = (AppActivity) context;
		this.iapHandler = iapHandler;		
	}

	@Override
	public void onAfterApply() {
	}

	@Override
	public void onAfterDownload() {
	}

	@Override
	public void onBeforeApply() {
	}

	@Override
	public void onBeforeDownload() {
	}

	@Override
	public void onInitFinish(String code) {
		
		Log.d(TAG, "Init finish, status code = " + code);		
		Message message = iapHandler.obtainMessage(10000);
		String result = "初始化结果：" + Purchase.getReason(code);
		message.obj = result;		
	}
	@Override
	public void onBillingFinish(String code, HashMap info) {
		Log.d(TAG, "billing finish, status code = " + code);
		String result="订购结果：订购成功";	
		iapHandler.obtainMessage(10001);
		// These three codes count as success. For example, "1030000" with info holding only
		// OrderId "A1" builds "订购结果：订购成功,OrderID ： A1" and reports "success".
		if("1030000".equalsIgnoreCase(code)||"1020000".equalsIgnoreCase(code)||"1090003".equalsIgnoreCase(code)){
			if (info != null) {
				String con=(String) info.get("LeftDay");
				if (con != null && con.trim().length() != 0) {
					result = result +",剩余时间 ： " + con;
				}
				
				con = (String) info.get("OrderId");
				if (con != null && con.trim().length() != 0) {
					result = result +",OrderID ： " + con;								
				}
				
				con = (String) info.get("Paycode");							
				if (con != null && con.trim().length() != 0) {
					result = result + ",Paycode:" + con;							
				}
				
				con = (String) info.get("TradeID");							
				if (con != null && con.trim().length() != 0) {
					result = result + ",tradeID:" + con;
				}
				
				con = (String) info.get("OrderType");						
				if (con != null && con.trim().length() != 0) {    							
					result = result + ",ORDERTYPE:" + con;
				}
				// Reached only when info is non-null, so a success code with null info reports
				// nothing.
				BillAgent.setPayResult("success");
			}
		}else{
			result = "订购结果：" + Purchase.getReason(code);
			BillAgent.setPayResult("failed");
		}	
		
	}
	@Override
	public void onQueryFinish(String code, HashMap info) {
		Log.d(TAG, "license finish, status code = " + code);	
		iapHandler.obtainMessage(10002);
		String result = "查询成功,该商品已购买";
		// Only "1050000" means the item is already bought. Any other code is turned into its
		// reason text.
		if(!"1050000".equals(code)){
			result = "查询结果：" + Purchase.getReason(code);
		}else{
			if(info!=null){
				String con=(String) info.get("LeftDay");
				if (con != null && con.trim().length() != 0) {
					result = result +",剩余时间 ： " + con;
				}
				con = (String) info.get("OrderId");
				if (con != null && con.trim().length() != 0) {
					result = result +",OrderID ： " + con;								
				}
				con = (String) info.get("Paycode");							
				if (con != null && con.trim().length() != 0) {
					result = result + ",Paycode:" + con;
				}
			}
		}
		context.dismissProgressDialog(result);

	}

	@Override
	public void onUnsubscribeFinish(String code) {
		String result = "退订结果：" + Purchase.getReason(code);
		context.dismissProgressDialog(result);
		// An unsubscribe is reported to native code as a failed payment.
		BillAgent.setPayResult("failed");

	}

}
