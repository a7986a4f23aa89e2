/*
 * Stand-in for China Mobile's MM billing. No billing service can be reached here: init answers
 * NO_SERVICE and every order answers unpaid (onBillingFinish with NOT_PAID and no details).
 */
package mm.purchasesdk;

import android.content.Context;

public class Purchase {
    public static final String NO_SERVICE = "0000001";
    public static final String NOT_PAID = "0000002";

    private static Purchase instance;

    public static Purchase getInstance() {
        if (instance == null) {
            instance = new Purchase();
        }
        return instance;
    }

    public void setAppInfo(String appId, String appKey) {
        // nothing to register with: no MM service here
    }

    public void init(Context context, OnPurchaseListener listener) {
        listener.onInitFinish(NO_SERVICE);
    }

    public void order(Context context, String paycode, OnPurchaseListener listener) {
        listener.onBillingFinish(NOT_PAID, null);
    }

    public static String getReason(String code) {
        if (NO_SERVICE.equals(code)) {
            return "code " + code + ": no MM billing service here";
        }
        if (NOT_PAID.equals(code)) {
            return "code " + code + ": not paid";
        }
        return "code " + code;
    }
}
