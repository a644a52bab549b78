/*
 * Stand-in for the UC pay SDK (a billing service, not rebuilt here). It answers every payment
 * unpaid; only a test's own call sets paid.
 */
package cn.uc.paysdk;

import android.app.Activity;
import android.content.Intent;

import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKCore {

    public static boolean paid;
    public static Intent lastIntent;
    public static boolean exited;

    public static void pay(Activity activity, Intent intent, SDKCallbackListener listener) throws JSONException {
        lastIntent = intent;
        JSONObject data = new JSONObject();
        data.put("CP_ORDER_ID", intent.getStringExtra("cp_order_id"));
        data.put("ATTACH_INFO", intent.getStringExtra("attach_info"));
        data.put("PAY_TYPE", "UC");
        data.put("ORDER_STATUS", paid ? "00" : "01");
        listener.onSuccessful(0, new Response(101, data.toString()));
    }

    public static void exitSDK(Activity activity) {
        exited = true;
    }
}
