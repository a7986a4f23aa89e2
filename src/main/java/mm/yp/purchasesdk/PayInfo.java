/*
 * Holds one item price in a static field that the whole process shares, read and written through
 * static accessors.
 */
package mm.yp.purchasesdk;

/**
 * 商品支付信息
 *
 */
public class PayInfo {
    /**
     * 商品价格
     */
    private static double itemPrice = 0;

    public static double getItemPrice() {
        return itemPrice;
    }

    public static void setItemPrice(double price) {
        itemPrice = price;
    }
}
