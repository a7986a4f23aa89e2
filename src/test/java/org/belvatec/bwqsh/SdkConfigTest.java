/*
 * Robolectric tests of SdkConfig's static helpers: the channel code range, base-36 conversion,
 * symbol stripping, seconds since 2010, building the transaction ID, test-mode overrides, app info
 * and gated logging. SdkConfig keeps static state, so setContext runs before each test and the
 * debug, logging and test-mode flags are switched off after each one. The channel code, service
 * ID, mobile number and item price that a test sets are not reset.
 */
package org.belvatec.bwqsh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.text.SimpleDateFormat;

import mm.yp.purchasesdk.PayInfo;
import mm.yp.purchasesdk.config.SdkConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SdkConfigTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setContext() {
        SdkConfig.setContext(app);
    }

    @After
    public void quiet() {
        SdkConfig.debugEnabled = false;
        SdkConfig.setLoggingEnabled(false);
        SdkConfig.setTestMode(false);
    }

    @Test
    public void channelCodeTakesOneTo1295Only() throws Exception {
        SdkConfig.setChannelCode("1");
        SdkConfig.setChannelCode("1295");
        // Both bounds are accepted; 1295 is ZZ, the largest two-digit base-36 value.
        assertEquals("1295", SdkConfig.getChannelCode());
        for (String code : new String[] {"0", "1296", "-5", "abc"}) {
            try {
                SdkConfig.setChannelCode(code);
                fail(code);
            } catch (Exception expected) {
            }
        }
        // A rejected code leaves the last accepted value in place.
        assertEquals("1295", SdkConfig.getChannelCode());
    }

    @Test
    public void toBase36WritesMostSignificantDigitFirst() {
        assertEquals("0", SdkConfig.toBase36(0));
        assertEquals("Z", SdkConfig.toBase36(35));
        assertEquals("ZZ", SdkConfig.toBase36(1295));
        // 86400 = 1·36³ + 30·36² + 24·36 + 0 = 46656 + 38880 + 864, which gives the uppercase
        // digits 1, U, O, 0.
        assertEquals("1UO0", SdkConfig.toBase36(86400));
    }

    @Test
    public void stripSymbolsKeepsDigitsSpacesAndDashes() {
        assertEquals("1-23 4", SdkConfig.stripSymbols("a1-2,3 (4)"));
        // Letters, commas and ASCII brackets are removed, and so are full-width brackets, the
        // full-width yen sign and the ideographic full stop.
        assertEquals("56", SdkConfig.stripSymbols("（5）￥6。"));
    }

    @Test
    public void timeSince2010IsSecondsInBase36() throws Exception {
        long start = new SimpleDateFormat("yyyy-MM-dd").parse("2010-01-01").getTime();
        long expected = (System.currentTimeMillis() - start) / 1000;
        long seconds = Long.parseLong(SdkConfig.getTimeSince2010(), 36);
        // The 5-second window allows for time passing between the two clock reads.
        assertTrue(seconds >= expected && seconds <= expected + 5);
    }

    @Test
    public void transactionIdJoinsItsPartsInOrder() throws Exception {
        SdkConfig.setChannelCode("1295");
        SdkConfig.setServiceId("0012");
        SdkConfig.setMobileNumber("138");
        PayInfo.setItemPrice(10.9);

        // Price 10.9 gives A (10), so the fraction is dropped rather than rounded; service ID 0012
        // gives C (12), and channel 1295 gives ZZ.
        String id = SdkConfig.buildTransactionId();
        // IMEI and IMSI are unknown here and fall back to 10086, which is 7S6 in base 36.
        assertEquals(SdkConfig.getOrderPrefix() + "138" + "A" + "C" + "ZZ" + "7S6" + "7S6", id);

        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setSubscriberId("460030000000001");
        // Setting an IMSI changes only the last part, which is the IMSI read as a decimal number
        // and written in uppercase base 36.
        assertTrue(SdkConfig.buildTransactionId().endsWith("7S6" + Long.toString(460030000000001L, 36).toUpperCase()));
    }

    @Test
    public void testModeGivesFixedUserAndMobile() {
        SdkConfig.setUserId("u1");
        SdkConfig.setMobileNumber("138");
        SdkConfig.setTestMode(true);
        // Test mode overrides both values set before it with 99999999.
        assertEquals("99999999", SdkConfig.getUserId());
        assertEquals("99999999", SdkConfig.getMobileNumber());
    }

    @Test
    public void packageVersionAndDisplayComeFromTheApp() {
        assertEquals("org.belvatec.bwqsh", SdkConfig.getPackageName());
        assertEquals("1.0", SdkConfig.getAppVersionName());
        assertEquals(app.getResources().getDisplayMetrics(), SdkConfig.getDisplayMetrics2());
    }

    @Test
    public void logsOnlyWhenEnabled() {
        // With both flags off, neither call logs; debugEnabled controls toBase36's debug line and
        // setLoggingEnabled controls getImsi's line, which shows the 10086 fallback.
        SdkConfig.toBase36(1);
        SdkConfig.getImsi();
        assertTrue(ShadowLog.getLogsForTag("MMBillingSDk").isEmpty());

        SdkConfig.debugEnabled = true;
        SdkConfig.toBase36(1);
        assertEquals("t10=  1", ShadowLog.getLogsForTag("MMBillingSDk").get(0).msg);

        SdkConfig.debugEnabled = false;
        SdkConfig.setLoggingEnabled(true);
        ShadowLog.clear();
        SdkConfig.getImsi();
        assertEquals("Imsi-->10086", ShadowLog.getLogsForTag("MMBillingSDk").get(0).msg);
    }
}
