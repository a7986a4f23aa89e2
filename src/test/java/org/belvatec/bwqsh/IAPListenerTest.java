/*
 * Robolectric tests that call IAPListener's MM billing callbacks directly with chosen status codes
 * and a detail map. They then read back the toast, the log entry or the result that the listener
 * reported to ShadowBillAgent. Before each test, a fresh activity is built from the launch intent
 * and a listener is made around it, with an IAPHandler on its main looper.
 */
package org.belvatec.bwqsh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import java.util.HashMap;

import mm.purchasesdk.Purchase;

import org.belvatec.bwqsh.shadows.ShadowBillAgent;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IAPListenerTest {
    private IAPListener listener;

    @Before
    public void startGame() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("org.belvatec.bwqsh");
        AppActivity activity = Robolectric.buildActivity(AppActivity.class, launch).setup().get();
        listener = new IAPListener(activity, new IAPHandler(activity));
    }

    /**
     * LeftDay, OrderId and Paycode are the keys that the query toast prints, as "30", "O-1" and
     * "P-1" in the expected text.
     */
    private static HashMap<String, String> details() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("LeftDay", "30");
        map.put("OrderId", "O-1");
        map.put("Paycode", "P-1");
        return map;
    }

    @Test
    public void billingSucceedsOnlyForSuccessCodesWithDetails() {
        // Three codes count as success; each run resets lastPayResult so that a stale "success"
        // cannot make it pass.
        for (String code : new String[] {"1030000", "1020000", "1090003"}) {
            ShadowBillAgent.lastPayResult = null;
            listener.onBillingFinish(code, details());
            assertEquals(code, "success", ShadowBillAgent.lastPayResult);
        }
        ShadowBillAgent.lastPayResult = null;
        // A success code with a null detail map reports nothing at all, so a success needs both
        // the code and the details.
        listener.onBillingFinish("1030000", null);
        assertNull(ShadowBillAgent.lastPayResult);

        // Any other code with details is reported as "failed".
        listener.onBillingFinish(Purchase.NOT_PAID, details());
        assertEquals("failed", ShadowBillAgent.lastPayResult);
    }

    @Test
    public void queryFinishToastsPurchaseOrReason() {
        listener.onQueryFinish("1050000", details());
        assertEquals("查询成功,该商品已购买,剩余时间 ： 30,OrderID ： O-1,Paycode:P-1", ShadowToast.getTextOfLatestToast());

        listener.onQueryFinish(Purchase.NOT_PAID, details());
        // A code other than 1050000 toasts the reason text that Purchase gives for it.
        assertEquals("查询结果：" + Purchase.getReason(Purchase.NOT_PAID), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unsubscribeFinishToastsReasonAndFails() {
        listener.onUnsubscribeFinish(Purchase.NOT_PAID);
        assertEquals("退订结果：" + Purchase.getReason(Purchase.NOT_PAID), ShadowToast.getTextOfLatestToast());
        assertEquals("failed", ShadowBillAgent.lastPayResult);
    }

    @Test
    public void initFinishLogsTheCode() {
        listener.onInitFinish("1000");
        // Only the first log entry under the IAPListener tag is checked.
        assertEquals("Init finish, status code = 1000", ShadowLog.getLogsForTag("IAPListener").get(0).msg);
    }
}
