/*
 * Stand-in for China Telecom's Egame billing. No billing service can be reached here, so every
 * payment answers unpaid (payFailed with NOT_PAID); only a test's own call to answerNextPay may
 * make the next payment succeed or be cancelled.
 */
package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.util.Log;

import java.util.Map;

public class EgamePay {
    public static final int NOT_PAID = -1;
    public static final int SUCCESS = 0;
    public static final int CANCEL = 1;

    private static boolean initialized;
    private static int nextAnswer = NOT_PAID;

    public static void init(Activity activity) {
        initialized = true;
    }

    public static void pay(Activity activity, Map<String, String> params, EgamePayListener listener) {
        if (!initialized) {
            throw new IllegalStateException("EgamePay.init was not called");
        }
        Log.i("EgamePay", "pay " + params);
        int answer = nextAnswer;
        nextAnswer = NOT_PAID;
        if (answer == SUCCESS) {
            listener.paySuccess(params);
        } else if (answer == CANCEL) {
            listener.payCancel(params);
        } else {
            listener.payFailed(params, NOT_PAID);
        }
    }

    /** For tests: how the next payment is answered (SUCCESS or CANCEL); later ones are unpaid. */
    public static void answerNextPay(int answer) {
        nextAnswer = answer;
    }
}
