/*
 * Runs under Robolectric with the UC SDK classes and a local charge server listening on the port
 * taken from the brasariaServer meta-data, so charge requests reach it. Each test appends what the
 * game's callbacks receive to told and compares strings such as "fail 102  sword".
 * Brasaria_Entry_Model, Brasaria_OfflineManager and Brasaria_Statics keep static state between
 * tests, so each test calls Init itself and leaves IsExecute false.
 */
package brasaria.android.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.sun.net.httpserver.HttpServer;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import brasaria.android.info.ChargeInfo;
import brasaria.server.Brasaria_ChargeServer;
import cn.uc.gamesdk.sa.UCGameSdk;
import cn.uc.gamesdk.sa.iface.open.ActivityLifeCycle;
import cn.uc.paysdk.SDKCore;

/** Plays the game's part: Init, Pay and the activity's lifecycle through Brasaria_Entry_Model. */
@RunWith(RobolectricTestRunner.class)
public class Brasaria_GameTest {

    private Activity activity;
    private HttpServer server;
    private final List<String> told = new ArrayList<String>(); // what the game was told

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The SDK state is static; reset it so that one test's payment or lifecycle events do not
        // leak into the next.
        SDKCore.paid = false;
        UCGameSdk.defaultSdk().lifeCycles.clear();
        server = Brasaria_ChargeServer.start(new URL(metaData().getString("brasariaServer")).getPort());
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private Bundle metaData() {
        // The mutable package info, so a putBoolean here changes what Brasaria_Statics.IsJscmccPay
        // later reads.
        return shadowOf(activity.getPackageManager())
                .getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData;
    }

    private void init(String simOperator) {
        // Set before Init, which reads the operator to pick mSimType.
        shadowOf(activity.getSystemService(TelephonyManager.class)).setSimOperator(simOperator);
        Brasaria_Entry_Model.getInstance().Init(activity, () -> told.add("init"));
    }

    private void startPay(String propId, String price) {
        ChargeInfo info = new ChargeInfo();
        info.setPropId(propId);
        info.setPropName("金币");
        info.setPropCount("10");
        info.setCurrencyPrice(price);
        info.setCurrencyType("RMB");
        Brasaria_Entry_Model.getInstance().Pay(info, new Brasaria_ChargingResult() {
            @Override
            public void Brasaria_PaymentSuccess(int code, String orderId, String propId) {
                told.add("success " + code + " " + orderId + " " + propId);
            }

            @Override
            public void Brasaria_PaymentFail(int code, String orderId, String propId) {
                told.add("fail " + code + " " + orderId + " " + propId);
            }
        });
    }

    /** Pays as a game does and waits for the result. */
    private String pay(String propId, String price) throws InterruptedException {
        int before = told.size();
        startPay(propId, price);
        // Up to 500 waits of 20 ms, about 10 s, idling the main looper each time so that results
        // posted from the request thread get delivered.
        for (int i = 0; i < 500 && told.size() == before; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Exactly one callback per payment.
        assertEquals(before + 1, told.size());
        return told.get(before);
    }

    private String ucExtra(String name) {
        return SDKCore.lastIntent.getStringExtra(name);
    }

    @Test
    public void initTellsGameAndGivesUcTheAppKeys() {
        init("46000");

        assertEquals(Arrays.asList("init"), told);
        assertEquals("300009876543", UCGameSdk.defaultSdk().initData.getString("app_id"));
        assertEquals("8CE8C865570F25B5", UCGameSdk.defaultSdk().initData.getString("app_key"));
    }

    @Test
    public void paidPaymentReachesGameWithServerOrder() throws Exception {
        init("46000");
        SDKCore.paid = true;

        String result = pay("sword", "600");

        String orderId = ucExtra("cp_order_id");
        assertTrue(orderId.startsWith("BR"));
        // 101 matches the Response type the UC SDK answered with.
        assertEquals("success 101 " + orderId + " sword", result);
        assertEquals("30000987654301", ucExtra("pay_code"));
        // Price 600 reaches UC as order_amount 6, and propCount plus propName as product_name
        // 10金币.
        assertEquals("6", ucExtra("order_amount"));
        assertEquals("10金币", ucExtra("product_name"));
        assertFalse(Brasaria_Statics.IsExecute);
    }

    @Test
    public void payCodeFollowsSimAndOfflineUnit() throws Exception {
        init("46001");
        pay("sword", "600");
        // With a CUM SIM, pay_code is the last three characters of the unit's customCode.
        assertEquals("customCode's last three", "001", ucExtra("pay_code"));

        init("46003");
        pay("sword", "600");
        assertEquals("TOOL1", ucExtra("pay_code"));

        init("46000");
        pay("gold1000", "1000");
        assertEquals("the given prop's unit", "30000987654303", ucExtra("pay_code"));

        // mSimType is still CMCC from the last Init; with jscmccPay on, the code comes from
        // consumecode instead.
        metaData().putBoolean("jscmccPay", true);
        pay("sword", "600");
        assertEquals("consumecode's last three", "001", ucExtra("pay_code"));
    }

    @Test
    public void failuresReachGame() throws Exception {
        init("46000");

        // SDKCore.paid is false, so UC answers unpaid, yet the server's order id still reaches the
        // game.
        String result = pay("sword", "600");
        assertEquals("unpaid", "fail 102 " + ucExtra("cp_order_id") + " sword", result);

        // Price 800 has no entry, so Analysis_ChargrInfo fails and PaymentFail reports 102 with an
        // empty orderId.
        assertEquals("price not in offline_fee.cfg", "fail 102  sword", pay("sword", "800"));

        // An empty propId makes the server answer 21001, which reaches the game both as the
        // failure code and as a toast.
        assertEquals("fail 21001  ", pay("", "600"));
        assertEquals("获取计费信息失败，错误码：21001", ShadowToast.getTextOfLatestToast());

        int toldBefore = told.size();
        // Forced on to prove the guard, then cleared, since a set flag would silently drop every
        // later pay().
        Brasaria_Statics.IsExecute = true;
        startPay("sword", "800");
        assertEquals("no second payment while one runs", toldBefore, told.size());
        Brasaria_Statics.IsExecute = false;

        // With the server gone the connection fails, giving status -1 and failure code -1.
        server.stop(0);
        assertEquals("server not running", "fail -1  sword", pay("sword", "600"));

        assertNull(ChargeInfo.praseToChargeInfo("sword", "RMB",
                new JSONObject().put("chargeType", "1").put("combinePrice", "600")));
    }

    @Test
    public void lifecycleReachesUcAndDestroyedExitsBoth() throws Exception {
        init("46000");
        // The UC channel enables none of login, user centre or float frame.
        JSONObject enabled = new JSONObject(Brasaria_Entry_Model.getInstance().mCharging.GetEnableInterface());
        assertFalse(enabled.getBoolean("login") || enabled.getBoolean("usercenter")
                || enabled.getBoolean("floatframe"));

        Brasaria_Entry_Model.getInstance().mCharging.onStart();
        Brasaria_Entry_Model.getInstance().mCharging.onResume();
        Brasaria_Entry_Model.getInstance().mCharging.onPause();
        Brasaria_Entry_Model.getInstance().mCharging.onStop();
        Brasaria_Entry_Model.getInstance().mCharging.onRestart();
        Brasaria_Entry_Model.getInstance().mCharging.onNewIntent(new Intent());
        Brasaria_Entry_Model.getInstance().mCharging.Destroyed();

        // LIFE_ON_CREATE comes from Init, and the rest follow the calls above in order, with
        // Destroyed adding LIFE_ON_DESTROY.
        assertEquals(Arrays.asList(ActivityLifeCycle.LIFE_ON_CREATE, ActivityLifeCycle.LIFE_ON_START,
                ActivityLifeCycle.LIFE_ON_RESUME, ActivityLifeCycle.LIFE_ON_PAUSE, ActivityLifeCycle.LIFE_ON_STOP,
                ActivityLifeCycle.LIFE_ON_RESTART, ActivityLifeCycle.LIFE_ON_NEW_INTENT,
                ActivityLifeCycle.LIFE_ON_DESTROY), UCGameSdk.defaultSdk().lifeCycles);
        // Destroyed exits both the game SDK and the pay SDK.
        assertTrue(UCGameSdk.defaultSdk().exited);
        assertTrue(SDKCore.exited);
    }
}
