/*
 * Posts a charge request as JSON to the URL in the app's brasariaServer meta-data and hands the
 * reply to a GetChargeInfo_Listener. start() runs on the caller's thread before anything else. The
 * HTTP exchange runs on a new thread, and its result is posted to the main looper, so
 * GetChargeInfo_Res always runs on the main thread. Failures in connecting, reading, parsing or
 * finding the reply's code all arrive as status -1, code -1 and a null reply.
 */
package brasaria.android.channels.Info;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;

import brasaria.tools.android.logs.Logs;

/**
 * 向计费服务器（meta-data brasariaServer）获取计费信息
 */
public class Brasaria_GetChargeInfo {

    private final Context mContext;

    public interface GetChargeInfo_Listener {
        void start();

        /**
         * @param status 0 服务器已应答，-1 无法连接或读取
         * @param code   服务器返回的code，21000 成功
         */
        void GetChargeInfo_Res(int status, int code, JSONObject res);
    }

    public Brasaria_GetChargeInfo(Context context) {
        mContext = context;
    }

    /**
     * Each argument goes into the request under its own name. A null argument drops its key,
     * because org.json's put removes a key given null.
     */
    public void start_getChargeInfo_new(String propId, String propName, String propCount, String currencyPrice,
            String currencyType, String virtualCoinUnit, String virtualCoin, String chargeunitId, String extData,
            final GetChargeInfo_Listener listener) {
        listener.start();
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        final JSONObject req = new JSONObject();
        String server = null;
        try {
            req.put("propId", propId).put("propName", propName).put("propCount", propCount)
                    .put("currencyPrice", currencyPrice).put("currencyType", currencyType)
                    .put("virtualCoinUnit", virtualCoinUnit).put("virtualCoin", virtualCoin)
                    .put("chargeunitId", chargeunitId).put("extData", extData);
            // Without meta-data the exception is logged. Either that or a missing key leaves url
            // null, so new URL throws on the worker thread and the listener gets status -1.
            server = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("brasariaServer");
        } catch (Exception e) {
            Logs.e("msg", "getChargeInfo, e == " + e);
        }
        final String url = server;
        new Thread(new Runnable() {
            @Override
            public void run() {
                int status = -1;
                int code = -1;
                JSONObject res = null;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    // Ten seconds each for connecting and for reading; a timeout ends as status
                    // -1.
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(req.toString().getBytes("UTF-8"));
                    }
                    try (InputStream in = conn.getInputStream()) {
                        // The \A delimiter makes next() return the whole body as one token. An
                        // empty body throws and ends as status -1.
                        res = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
                    }
                    // A reply without an integer code throws here, so res is cleared and status
                    // stays -1 even though the server answered.
                    code = res.getInt("code");
                    status = 0;
                } catch (Exception e) {
                    Logs.e("msg", "getChargeInfo, e == " + e);
                    res = null;
                }
                final int fStatus = status;
                final int fCode = code;
                final JSONObject fRes = res;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.GetChargeInfo_Res(fStatus, fCode, fRes);
                    }
                });
            }
        }).start();
    }
}
