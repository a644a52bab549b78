/*
 * Process-wide state shared by the entry model and channels: the game's callbacks, the SIM carrier
 * and the one-payment-at-a-time flag. It also holds small helpers for meta-data, timestamps,
 * random strings and the interface JSON.
 */
package brasaria.android.pay;

import android.content.Context;
import android.content.pm.PackageManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class Brasaria_Statics {

    public static Brasaria_ChargingResult mChargingResult; // 游戏的支付结果回调
    public static Brasaria_CallBackListener mCallBackListener; // 游戏的初始化回调
    public static String mSimType; // CMCC 移动, CUM 联通, CTM 电信
    /**
     * Set by Brasaria_Entry_Model.Pay and cleared by PaymentFail.
     */
    public static boolean IsExecute = false; // 是否正在支付

    private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    /**
     * 支付失败，通知游戏
     */
    public static void PaymentFail(int code) {
        // Cleared before the callback so the game may start another payment from inside it.
        IsExecute = false;
        // Needs Pay to have stored mChargeInfo. For example, failure 102 for prop sword calls back
        // with (102, "", "sword").
        mChargingResult.Brasaria_PaymentFail(code, "", Brasaria_Entry_Model.getInstance().mChargeInfo.getPropId());
    }

    /**
     * 是否启用江苏短代（meta-data jscmccPay）
     */
    public static boolean IsJscmccPay(Context context) {
        try {
            // getBoolean gives false when the key is absent.
            return context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getBoolean("jscmccPay");
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String getTimeDate() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }

    public static String CreateRandomString(int n) {
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            // Each of the n characters is drawn from 62 letters and digits; n of 0 or less gives
            // an empty string.
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return sb.toString();
    }

    public static boolean IsNull(String s) {
        // Whitespace-only strings also count as null.
        return s == null || s.trim().length() == 0;
    }

    /**
     * 渠道支持的可选接口：登录、用户中心、悬浮框
     */
    public static String GetEnableInterface(boolean login, boolean userCenter, boolean floatFrame) {
        JSONObject json = new JSONObject();
        try {
            // Keys are lower-case login, usercenter and floatframe, and readers must use exactly
            // those names.
            json.put("login", login);
            json.put("usercenter", userCenter);
            json.put("floatframe", floatFrame);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
