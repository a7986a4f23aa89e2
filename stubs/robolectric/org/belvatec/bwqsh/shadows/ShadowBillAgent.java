/*
 * Stand-in for the game's native side of BillAgent: setPayResult prints what the game receives
 * and keeps the last value.
 */
package org.belvatec.bwqsh.shadows;

import org.belvatec.bwqsh.BillAgent;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

@Implements(BillAgent.class)
public class ShadowBillAgent {
    public static String lastPayResult;

    @Implementation
    protected static void setPayResult(String s) {
        System.out.println("game <- setPayResult(" + s + ")");
        lastPayResult = s;
    }

    @Resetter
    public static void reset() {
        lastPayResult = null;
    }
}
