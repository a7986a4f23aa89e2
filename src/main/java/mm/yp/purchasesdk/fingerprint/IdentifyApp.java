/*
 * Builds a transaction ID by joining the seven given strings in parameter order, with no
 * separators and no checks; a null part is appended as the text null.
 */
package mm.yp.purchasesdk.fingerprint;

/**
 * 交易号生成
 *
 */
public class IdentifyApp {
    /**
     * 生成交易号：各部分按顺序连接
     * @return 交易号
     */
    public static String generateTransactionID(String orderPrefix, String mobileNumber, String price,
            String serviceId, String channel, String imei, String imsi) {
        return orderPrefix + mobileNumber + price + serviceId + channel + imei + imsi;
    }
}
