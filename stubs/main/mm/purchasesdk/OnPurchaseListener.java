/* Stand-in for China Mobile's MM billing callback. */
package mm.purchasesdk;

import java.util.HashMap;

public interface OnPurchaseListener {
    void onAfterApply();

    void onAfterDownload();

    void onBeforeApply();

    void onBeforeDownload();

    void onInitFinish(String code);

    void onBillingFinish(String code, HashMap info);

    void onQueryFinish(String code, HashMap info);

    void onUnsubscribeFinish(String code);
}
