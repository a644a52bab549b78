/*
 * Game-side payment outcome; Brasaria_Statics.PaymentFail calls the fail method with an empty
 * orderId.
 */
package brasaria.android.pay;

/**
 * 游戏实现：支付结果回调
 */
public interface Brasaria_ChargingResult {
    void Brasaria_PaymentSuccess(int code, String orderId, String propId);

    void Brasaria_PaymentFail(int code, String orderId, String propId);
}
