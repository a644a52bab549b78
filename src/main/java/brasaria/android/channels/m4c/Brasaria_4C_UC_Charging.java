/*
 * Connects the game's payment layer to the UC game and payment SDKs, using carrier billing codes
 * that are read from an offline fee configuration. Init reads app credentials from manifest
 * meta-data, registers the UC callbacks and starts the SDK. Each purchase then runs in a fixed
 * order: Analysis_ChargrInfo picks the billing unit and carrier pay type from the SIM type, Pay
 * turns that into a pay code, StartPay fetches server charge info, and pay_uc hands an Intent to
 * SDKCore.pay. SDK results are posted as messages to a static Handler, which reports them to
 * Brasaria_Statics.mChargingResult. The activity lifecycle methods forward each event to
 * UCGameSdk.
 */
package brasaria.android.channels.m4c;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.uc.gamesdk.sa.UCGameSdk;
import cn.uc.gamesdk.sa.iface.open.ActivityLifeCycle;
import cn.uc.gamesdk.sa.iface.open.UCCallbackListener;
import cn.uc.paysdk.SDKCore;
import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;
import cn.uc.paysdk.face.commons.SDKError;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import brasaria.android.channels.Info.Brasaria_GetChargeInfo;
import brasaria.android.channels.Brasaria_Base_Charging;
import brasaria.android.info.ChargeInfo;
import brasaria.android.pay.Brasaria_Entry_Model;
import brasaria.android.pay.Brasaria_GetResId;
import brasaria.android.pay.Brasaria_OfflineManager;
import brasaria.android.pay.Brasaria_Statics;
import brasaria.android.view.Brasaria_Loading;
import brasaria.android.view.Brasaria_Toast;
import brasaria.tools.android.logs.Logs;

/**
 * Holds per-purchase state in instance fields: Analysis_ChargrInfo writes the carrier codes,
 * mPayType and chargeunitId, and Pay and StartPay read them later, so the calls must run in that
 * order.
 */
public class Brasaria_4C_UC_Charging extends Brasaria_Base_Charging {

    /**
     * UC渠道
     */
    private String mm_Pay_Code = ""; // 移动订购code
    /**
     * Only the carrier code that matches mPayType is read in Pay, so stale values left here by an
     * earlier purchase are harmless as long as mPayType is reset before each analysis.
     */
    private String mBillingIndex = ""; // 计费点
    private String mVacCustomCode = ""; // 联通计费点
    private String mEgame_Prop_Alias = ""; //计费点

    private final static int PayType_cmcc = 1; // 移动
    private final static int PayType_cum = 2; // 联通
    private final static int PayType_ctm = 3; // 电信
    private final static int PayType_jscmcc = 4; // 江苏短代
    /**
     * 0 means no carrier code was found; Pay then sends a null pay code, and pay_uc leaves out the
     * pay_code extra.
     */
    private int mPayType = 0; // 默认不启用4c计费
    private String sdkOrderId;
    private String chargeTime;
    private String chargeunitId;
    /**
     * Set in Pay and read later inside the asynchronous StartPay callback, so a second Pay before
     * that callback returns would replace it.
     */
    private String mPayCode;

    /**
     * Static, so it outlives any single instance. SDK callbacks post messages here rather than
     * calling the result listener directly, which sends every result through one handleMessage.
     */
    private static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The map comes from pay_uc: ssid is the CP order id and pbid is the attach info,
                // which pay_uc fills with the prop id.
                case UCCharge_PAY_SUCCESS:
                    HashMap<String, String> map_success = (HashMap<String, String>) msg.obj;
                    if (null != Brasaria_Statics.mChargingResult) {
                        String ssid = map_success.get("ssid");
                        String pbid = map_success.get("pbid");

                        Brasaria_Statics.mChargingResult.Brasaria_PaymentSuccess(101, ssid, pbid);
                    }

                    break;
                // A non-"00" ORDER_STATUS lands here with the same map layout as success; 102 is
                // the failure code passed on.
                case UCCharge_PAY_FAIL:
                    HashMap<String, String> map_fail = (HashMap<String, String>) msg.obj;
                    if (null != Brasaria_Statics.mChargingResult) {
                        String ssid = map_fail.get("ssid");
                        String pbid = map_fail.get("pbid");

                        Brasaria_Statics.mChargingResult.Brasaria_PaymentFail(102, ssid, pbid);
                    }

                    break;
                // Used for unparseable responses, unknown response types and SDK errors; it
                // carries no map, so only the bare code -4 is reported.
                case UCCharge_PAY_FAIL_NET:
                    Brasaria_Statics.PaymentFail(-4);
                    break;

                default:
                    break;
            }

        }
    };

    @Override
    public void Init() {

        try {
            ApplicationInfo appInfo = Brasaria_Entry_Model.mActivity.getPackageManager().getApplicationInfo(
                    Brasaria_Entry_Model.mActivity.getPackageName(), PackageManager.GET_META_DATA);

            String appId = null;
            String appKey = null;
            if (appInfo != null) {
                // If meta-data is absent, metaData is null and this throws; the catch below then
                // logs the error, and InitSuccess is never called.
                appId = appInfo.metaData.getString("mmAppId");

                // Drops the first three characters of the meta-data value. For example, a value
                // "abc12345" gives the id "12345".
                if (appId != null)
                    appId = appId.substring(3);

                appKey = appInfo.metaData.getString("mmAppKey");
                Logs.i("msg", "appId == " + appId);
            }
            // initUC runs even with null credentials; in that case it passes an empty Bundle to
            // the SDK.
            initUC(appId, appKey);// 初始化UC支付

            // Called right after UC init is requested, not from the SDK's init callback, so
            // success is reported before the SDK confirms.
            Brasaria_Statics.mCallBackListener.Brasaria_InitSuccess();

            // Sends the create event by hand here because the host activity was already created
            // before Init ran.
            UCGameSdk.defaultSdk().lifeCycle(Brasaria_Entry_Model.mActivity, ActivityLifeCycle.LIFE_ON_CREATE);

        } catch (Exception e) {
            e.printStackTrace();
            Logs.e("msg", "4c sdk init fail, e == " + e);
        }
    }

    @Override
    public boolean Login() {
        // No account login is offered by this channel.
        return false;
    }

    @Override
    public void Destroyed() {
        // The order is: destroy lifecycle event, then shutdown of the pay core, then exit of the
        // game SDK.
        UCGameSdk.defaultSdk().lifeCycle(Brasaria_Entry_Model.mActivity, ActivityLifeCycle.LIFE_ON_DESTROY);
        SDKCore.exitSDK(Brasaria_Entry_Model.mActivity);
        UCGameSdk.defaultSdk().exit(null);
    }

    @Override
    public void SwitchAccount() {

    }

    @Override
    public void Goto_UserCenter() {

    }

    @Override
    public void logout() {

    }

    /**
     * Only the offline path (data == null) does any work, and it returns true only when a "pcuc"
     * billing unit with a chargeunitId is found for the current price. The carrier branches pick
     * mPayType and its code from the SIM type, but they do not affect the return value. Any
     * non-null data returns false.
     */
    @Override
    public boolean Analysis_ChargrInfo(JSONObject data) {

        // Reset on every call, so a previous purchase's unit or pay type cannot carry into this
        // one.
        chargeunitId = null;
        mPayType = 0;// 当前不启用4c
        boolean isok = false;

        if (null == data) {// 离线计费配置
            Logs.i("msg", "offine analysis");
            // An empty offline map skips everything, so the method returns false with mPayType 0.
            if (Brasaria_OfflineManager.getInstance().mMap.size() > 0) {
                @SuppressWarnings("unchecked")
                HashMap<String, Object> map_payShortNames = (HashMap<String, Object>) Brasaria_OfflineManager.getInstance().mMap
                        .get(Brasaria_Entry_Model.getInstance().mChargeInfo.getCurrencyPrice());
                // The offline map is keyed by currency price. Each value maps SDK short names to
                // billing units.
                if (map_payShortNames == null) {
                    Logs.i("msg", "price is not found in offline_fee.cfg");
                    return false;
                }

                // Only the "CMCC", "CUM" and "CTM" SIM types choose a carrier; any other type
                // leaves mPayType at 0, but the pcuc lookup below still runs.
                if ("CMCC".equals(Brasaria_Statics.mSimType)) {
                    HashMap<String, Object> map_chargeUnits = (HashMap<String, Object>) map_payShortNames
                            .get("YIDONGMMSDK");
                    // Falls through to the else branch both when no YIDONGMMSDK entry exists and
                    // when IsJscmccPay is true.
                    if (map_chargeUnits != null
                            && !Brasaria_Statics.IsJscmccPay(Brasaria_Entry_Model.mActivity)) {

                        Brasaria_OfflineManager.chargeUnit mchargeUnit;
                        // Unit lookup rule, repeated in every branch: a map with exactly one entry
                        // is read under the fixed key "gamepropId", and a larger map is read under
                        // the current prop id. A one-entry map stored under any other key yields
                        // null.
                        if (map_chargeUnits.size() == 1) {
                            mchargeUnit = (Brasaria_OfflineManager.chargeUnit) map_chargeUnits.get("gamepropId");
                        } else {
                            mchargeUnit = (Brasaria_OfflineManager.chargeUnit) map_chargeUnits
                                    .get(Brasaria_Entry_Model.getInstance().mChargeInfo.getPropId());
                        }
                        if (mchargeUnit != null) {
                            try {
                                // If "paycode" is missing, trim throws before mPayType is set; the
                                // catch keeps mPayType at 0.
                                mm_Pay_Code = mchargeUnit.mMap_params.get("paycode").trim();// 移动订购code
                                mPayType = PayType_cmcc;// 表示当前启用移动
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // The Jiangsu path: its "consumecode" must be at least three characters
                        // long, because Pay keeps only the last three.
                        map_chargeUnits = (HashMap<String, Object>) map_payShortNames.get("YOUXIJIDIDANJISDK");
                        if (map_chargeUnits != null) {

                            Brasaria_OfflineManager.chargeUnit mchargeUnit;
                            if (map_chargeUnits.size() == 1) {
                                mchargeUnit = (Brasaria_OfflineManager.chargeUnit) map_chargeUnits.get("gamepropId");
                            } else {
                                mchargeUnit = (Brasaria_OfflineManager.chargeUnit) map_chargeUnits
                                        .get(Brasaria_Entry_Model.getInstance().mChargeInfo.getPropId());
                            }
                            if (mchargeUnit != null) {
                                try {
                                    // Saved into mBillingIndex; Pay later cuts it down to its last
                                    // three characters.
                                    mBillingIndex = mchargeUnit.mMap_params.get("consumecode").trim();// 运营移动订购code
                                    mPayType = PayType_jscmcc;// 表示当前启用江苏短代
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        }
                    }

                } else if ("CUM".equals(Brasaria_Statics.mSimType)) {
                    // Unicom path: "customCode" is also cut to its last three characters in Pay.
                    HashMap<String, Object> map_chargeUnits = (HashMap<String, Object>) map_payShortNames
                            .get("UNIPAYSDK");
                    if (map_chargeUnits != null) {
                        Brasaria_OfflineManager.chargeUnit mchargeUnit;
                        if (map_chargeUnits.size() == 1) {
                            mchargeUnit = (Brasaria_OfflineManager.chargeUnit) map_chargeUnits.get("gamepropId");
                        } else {
                            mchargeUnit = (Brasaria_OfflineManager.chargeUnit) map_chargeUnits
                                    .get(Brasaria_Entry_Model.getInstance().mChargeInfo.getPropId());
                        }
                        if (mchargeUnit != null) {
                            try {
                                mVacCustomCode = mchargeUnit.mMap_params.get("customCode").trim();// 小额计费点,
                                mPayType = PayType_cum;// 表示当前启用联通
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }
                } else if ("CTM".equals(Brasaria_Statics.mSimType)) {
                    // Telecom path: "prop_alias" is passed to the SDK whole.
                    HashMap<String, Object> map_chargeUnits = (HashMap<String, Object>) map_payShortNames
                            .get("DIANXINAIYOUXIDANJISDK");
                    if (map_chargeUnits != null) {
                        Brasaria_OfflineManager.chargeUnit mchargeUnit;
                        if (map_chargeUnits.size() == 1) {
                            mchargeUnit = (Brasaria_OfflineManager.chargeUnit) map_chargeUnits.get("gamepropId");
                        } else {
                            mchargeUnit = (Brasaria_OfflineManager.chargeUnit) map_chargeUnits
                                    .get(Brasaria_Entry_Model.getInstance().mChargeInfo.getPropId());
                        }
                        if (null != mchargeUnit) {
                            try {
                                mEgame_Prop_Alias = mchargeUnit.mMap_params.get("prop_alias").trim();// 计费点
                                mPayType = PayType_ctm;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                // 获取pcuc计费点
                HashMap<String, Object> map_chargeUnits = (HashMap<String, Object>) map_payShortNames.get("pcuc");
                // Runs for every SIM type; this unit's chargeunitId is what StartPay sends to the
                // server, and it alone decides success.
                if (map_chargeUnits != null) {
                    Brasaria_OfflineManager.chargeUnit mchargeUnit;
                    if (map_chargeUnits.size() == 1) {
                        mchargeUnit = (Brasaria_OfflineManager.chargeUnit) map_chargeUnits.get("gamepropId");
                    } else {
                        mchargeUnit = (Brasaria_OfflineManager.chargeUnit) map_chargeUnits
                                .get(Brasaria_Entry_Model.getInstance().mChargeInfo.getPropId());
                    }
                    if (mchargeUnit != null) {
                        try {
                            // A null chargeunitId throws here; the catch leaves isok false, so the
                            // purchase is rejected.
                            chargeunitId = mchargeUnit.chargeunitId.trim();// 计费id
                            Logs.i("msg", "chargeunitId == " + chargeunitId);

                            isok = true;

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        Logs.i("msg", "4C, mPayType == " + mPayType);

        // true only if the pcuc unit resolved. mPayType may still be 0, in which case the payment
        // proceeds without a pay code.
        return isok;
    }

    @Override
    public String GetEnableInterface() {
        // Passes false for all three flags, so this channel turns on none of the optional
        // interfaces those flags control.
        return Brasaria_Statics.GetEnableInterface(false, false, false);
    }

    @Override
    public void ShowFloatFrame() {

    }

    @Override
    public void CloseFloatFrame() {

    }

    /**
     * UC支付
     */
    @Override
    public boolean Pay() {
        // Builds a local order id from the current time string with '-', ' ' and ':' removed, then
        // adds two random characters.
        sdkOrderId = Brasaria_Statics.getTimeDate().replaceAll("-", "").replaceAll(" ", "").replaceAll(":", "")
                + Brasaria_Statics.CreateRandomString(2);
        Logs.i("msg", "sdkOrderId == " + sdkOrderId);

        chargeTime = Brasaria_Statics.getTimeDate();
        Logs.i("msg", "chargeTime == " + chargeTime);

        try {
            // Chooses the pay code for the carrier picked in Analysis_ChargrInfo; this is why
            // Analysis_ChargrInfo must run first.
            switch (mPayType) {
                case PayType_cmcc:
                    mPayCode = mm_Pay_Code;
                    break;
                // Keeps the last three characters. For example, "12345678" gives "678". A code
                // shorter than 3 throws StringIndexOutOfBoundsException, which the catch turns
                // into PaymentFail(102).
                case PayType_cum:
                    mPayCode = mVacCustomCode.substring(
                            mVacCustomCode.length() - 3, mVacCustomCode.length());
                    break;
                case PayType_ctm:
                    mPayCode = mEgame_Prop_Alias;
                    break;
                // Same last-three rule as the Unicom code, applied to the Jiangsu consume code.
                case PayType_jscmcc:
                    mPayCode = mBillingIndex.substring(
                            mBillingIndex.length() - 3, mBillingIndex.length());
                    break;

                default:
                    mPayCode = null;
                    break;
            }
            // Only starts the asynchronous server request; the final result arrives later through
            // mHandler or the StartPay callback.
            StartPay(chargeunitId);

        } catch (Exception e) {
            e.printStackTrace();
            Logs.e("msg", "4C Pay is error, e == " + e);
            // Reached only on failures thrown synchronously here, such as the substring cases
            // above; asynchronous failures are reported elsewhere.
            Brasaria_Statics.PaymentFail(102);
            Brasaria_Toast.makeText(Brasaria_Entry_Model.mActivity, Brasaria_GetResId.GetString(
                    Brasaria_Entry_Model.mActivity, "brasaria_pay_fail"),
                    Toast.LENGTH_SHORT);

        }

        // Always true, even after the catch, so callers must rely on the result callbacks rather
        // than this value.
        return true;
    }

    /**
     * --------- <br>
     * UC支付调用<br>
     * --------- <br>
     *
     * @param paycode
     * @param cdata
     * @throws Exception
     */
    private void pay_uc(String paycode, JSONObject cdata) throws Exception {

        // The extras set below are what SDKCore.pay receives. cp_order_id and attach_info come
        // back in the response as CP_ORDER_ID and ATTACH_INFO.
        Intent payIntent = new Intent();

        payIntent.putExtra("cp_order_id",
                Brasaria_Entry_Model.getInstance().mChargeInfo.getOrderId());

        // 配置应用信息
        String mGameName = Brasaria_Entry_Model.mActivity.getApplicationInfo()
                .loadLabel(Brasaria_Entry_Model.mActivity.getPackageManager()).toString();
        payIntent.putExtra("app_name", mGameName);
        String unit = Brasaria_Entry_Model.getInstance().mChargeInfo.getPropName();
        String count = Brasaria_Entry_Model.getInstance().mChargeInfo.getPropCount();

        String product_name = "";
        // A count of "1" shows the name alone; otherwise the count comes first, so count "10" with
        // name "Gold" gives "10Gold".
        if ("1".equals(count)) {
            product_name = unit;
        } else {
            product_name = count + unit;
        }
        payIntent.putExtra("product_name", product_name);

        // Parses the combined price as a float, truncates it to an int and then divides by 100
        // with integer division. For example, "650" gives 6, and "99" gives 0.
        int price = ((int) Float.parseFloat(Brasaria_Entry_Model.getInstance().mChargeInfo.getCombinePrice())) / 100;
        payIntent.putExtra("order_amount", price + "");

        // Leaves the extra out when Pay found no carrier code (mPayType 0).
        if (!Brasaria_Statics.IsNull(paycode)) {
            payIntent.putExtra("pay_code", paycode);
        }

        // The prop id travels as attach info so the callback can report it back as pbid.
        payIntent.putExtra("attach_info", Brasaria_Entry_Model.getInstance().mChargeInfo.getPropId());

        Logs.i("msg", "payIntent == " + payIntent.getExtras().toString());

        // The listener below may run on an SDK thread; it only builds messages and passes them to
        // mHandler.
        SDKCore.pay(Brasaria_Entry_Model.mActivity, payIntent, new SDKCallbackListener() {
            @Override // SDK回调支付结果
            public void onSuccessful(int status, Response response) {
                // Type 100 is only logged here (the log calls it init). Only type 101 carries a
                // payment result to parse.
                if (response.getType() == 100) {
                    Logs.i("msg", "pay_uc, LISTENER_TYPE_INIT");
                } else if (response.getType() == 101) {
                    response.setMessage("00");
                    JSONObject jdata;
                    try {
                        jdata = new JSONObject(response.getData());
                        Logs.i("msg", "uc pay respones == " + jdata.toString());

                        // getString throws JSONException if any of these three keys is missing,
                        // which sends the flow to PAY_FAIL_NET instead of PAY_FAIL.
                        String orderId = jdata.getString("CP_ORDER_ID");
                        String payType = jdata.getString("PAY_TYPE");
                        String orderStatus = jdata.getString("ORDER_STATUS");
                        // optString gives an empty string rather than throwing when ATTACH_INFO is
                        // missing.
                        String attachInfo = jdata.optString("ATTACH_INFO");

                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("ssid", orderId);
                        map.put("pbid", attachInfo);
                        map.put("paytype", payType);
                        // Only ORDER_STATUS "00" counts as success; every other status is a plain
                        // failure.
                        if ("00".equals(orderStatus)) {
                            Message msg = new Message();
                            msg.what = UCCharge_PAY_SUCCESS;
                            msg.obj = map;
                            mHandler.sendMessage(msg);
                        } else {
                            Message msg = new Message();
                            msg.what = UCCharge_PAY_FAIL;
                            msg.obj = map;
                            mHandler.sendMessage(msg);
                        }
                    } catch (JSONException e) {
                        // A malformed response is reported with the network failure code (-4).
                        e.printStackTrace();
                        Logs.e("msg", "pay is fail, ex == " + e);
                        Message msg = new Message();
                        msg.what = UCCharge_PAY_FAIL_NET;
                        mHandler.sendMessage(msg);
                    }

                } else {
                    // Any response type other than 100 or 101 is treated as a failed payment.
                    Logs.i("msg", "pay_uc, OTHER");
                    Message msg = new Message();
                    msg.what = UCCharge_PAY_FAIL_NET;
                    mHandler.sendMessage(msg);
                }

            }

            @Override
            public void onErrorResponse(SDKError error) {
                String errorMsg = error.getMessage();
                Logs.i("msg", "pay_uc, onErrorResponse, errorMsg == " + errorMsg);

                // Every SDK error maps to the same -4 failure, whatever its message says.
                Message msg = new Message();
                msg.what = UCCharge_PAY_FAIL_NET;
                mHandler.sendMessage(msg);
            }
        });

    }

    /**
     * --------- <br>
     * UC回调处理 <br>
     * --------- <br>
     */
    private final static int UCCharge_PAY_SUCCESS = 1600;
    /**
     * what-codes for mHandler; they are compile-time constants, so the handler above can use them
     * even though they are declared later.
     */
    private final static int UCCharge_PAY_FAIL = 1700;
    private final static int UCCharge_PAY_FAIL_NET = 1800;

    /**
     * --------------------- <br>
     * UC初始化 <br>
     * --------------------- <br>
     */
    private void initUC(String gameId, String gameKey) {

        // Both callbacks are registered before init below, so SDK init and pay notifications reach
        // them. Type 101 here is only parsed and logged, and no payment result is reported from
        // it.
        UCGameSdk.defaultSdk().setCallback(1, new SDKCallbackListener() {

            @Override
            public void onSuccessful(int statusCode, Response response) {

                if (response.getType() == 100) {// 支付初始化
                    Logs.i("msg", "UC PAY INIT OK");
                } else if (response.getType() == 101) { // 补单
                    response.setMessage("00");
                    JSONObject jdata;
                    try {
                        jdata = new JSONObject(response.getData());
                        Logs.i("msg", "initUC, LISTENER_TYPE_PAY, data == " + jdata.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Logs.e("msg", "budan is fail");
                    }

                }

            }

            @Override
            public void onErrorResponse(SDKError error) {
                String msg = error.getMessage();
                Logs.e("msg", "initUC onErrorResponse, msg == " + msg);
            }
        });

        // Status 0 is logged as init success and anything else as failure; neither outcome is
        // passed back to the caller.
        UCGameSdk.defaultSdk().setCallback(0, new UCCallbackListener<String>() {

            @Override
            public void callback(int statuscode, String msg) {
                switch (statuscode) {
                    case 0:
                        Logs.i("msg", "initUC SUCCESS");
                        break;

                    default:
                        Logs.i("msg", "initUC FAIL");
                        break;
                }
            }
        });

        try {
            Bundle payInitData = new Bundle();
            // Both values must be non-null, or neither is sent and the SDK gets an empty Bundle.
            if (null != gameId && null != gameKey) {
                payInitData.putString("app_id", gameId);
                payInitData.putString("app_key", gameKey);
            }
            // Errors are only logged; Init still goes on to report InitSuccess.
            UCGameSdk.defaultSdk().init(Brasaria_Entry_Model.mActivity, payInitData);
        } catch (Exception e) {
            Logs.e("msg", "init error, e == " + e);
        }
    }

    /**
     * -------------------------------------------- <br>
     * 获取计费信息并发起支付 <br>
     * -------------------------------------------- <br>
     */
    public void StartPay(String chargeunitId) {

        // Asks the server for charge info for the current prop using the pcuc chargeunitId, then
        // starts the UC payment from the reply.
        Brasaria_GetChargeInfo mGetChargeInfo = new Brasaria_GetChargeInfo(Brasaria_Entry_Model.mActivity);

        // These prop fields are captured before the request because a successful reply replaces
        // mChargeInfo with a newly parsed object; they are restored below.
        final String mPropId = Brasaria_Entry_Model.getInstance().mChargeInfo.getPropId();
        final String mPropName = Brasaria_Entry_Model.getInstance().mChargeInfo.getPropName();
        final String mPropDes = Brasaria_Entry_Model.getInstance().mChargeInfo.getPropDes();
        final String mPropCount = Brasaria_Entry_Model.getInstance().mChargeInfo.getPropCount();
        final String mCurrencyPrice = Brasaria_Entry_Model.getInstance().mChargeInfo.getCurrencyPrice();
        final String mCurrencyType = Brasaria_Entry_Model.getInstance().mChargeInfo.getCurrencyType();

        mGetChargeInfo.start_getChargeInfo_new(mPropId, mPropName, mPropCount, mCurrencyPrice, mCurrencyType, "", "",
                chargeunitId, "", new Brasaria_GetChargeInfo.GetChargeInfo_Listener() {
            @Override
            public void start() {
                Brasaria_Loading.show_Loading(Brasaria_Entry_Model.mActivity,
                        Brasaria_GetResId.GetString(Brasaria_Entry_Model.mActivity,
                                "brasaria_tip_pay_prepareing"), false);
            }

            @Override
            public void GetChargeInfo_Res(int status, int code, JSONObject res) {
                Brasaria_Loading.stop_Loading();
                // Only status 0 together with code 21000 continues. Any other pair reports a
                // failure using the server code itself.
                if (code != 21000 || status != 0) {
                    Brasaria_Toast.makeText(Brasaria_Entry_Model.mActivity,
                            Brasaria_GetResId.GetString(Brasaria_Entry_Model.mActivity,
                                    "brasaria_tip_getcharginfoerror")
                                    + code, Toast.LENGTH_SHORT);
                    Brasaria_Statics.mChargingResult.Brasaria_PaymentFail(code, "", mPropId);
                } else {
                    // A null parse result is reported as failure 106, and IsExecute is cleared
                    // first because the early return skips the reset at the end.
                    Brasaria_Entry_Model.getInstance().mChargeInfo = ChargeInfo.praseToChargeInfo(mPropId,
                            mCurrencyType, res);
                    if (null == Brasaria_Entry_Model.getInstance().mChargeInfo) {
                        Brasaria_Statics.IsExecute = false;
                        Brasaria_Toast.makeText(Brasaria_Entry_Model.mActivity,
                                Brasaria_GetResId.GetString(Brasaria_Entry_Model.mActivity,
                                        "brasaria_tip_prasecharginfoerror"),
                                Toast.LENGTH_SHORT);

                        Brasaria_Statics.mChargingResult.Brasaria_PaymentFail(106, "", mPropId);
                        return;
                    }
                    // Puts back the values that the parsed ChargeInfo does not carry, including
                    // the currency price, which pay_uc does not read (it uses the combined price).
                    Brasaria_Entry_Model.getInstance().mChargeInfo.setPropName(mPropName); // 道具名称
                    Brasaria_Entry_Model.getInstance().mChargeInfo.setPropCount(mPropCount); // 道具数量
                    Brasaria_Entry_Model.getInstance().mChargeInfo.setPropDes(mPropDes); // 道具描述
                    // Marks the charge with the local billing unit id as
                    // "brasariaParam=<chargeunitId>".
                    Brasaria_Entry_Model.getInstance().mChargeInfo.setVirtualCoinUnit("brasariaParam=" + chargeunitId); // 标记本地运营计费点
                    Brasaria_Entry_Model.getInstance().mChargeInfo.setVirtualCoin("");
                    Brasaria_Entry_Model.getInstance().mChargeInfo.setCurrencyPrice(mCurrencyPrice);// 支付金额

                    // Only charge type "1" starts the UC payment. For any other type nothing else
                    // happens and no result is reported.
                    if (Brasaria_Entry_Model.getInstance().mChargeInfo.getChargeType().equals("1")) {

                        try {

                            // Uses mPayCode that Pay set before this request, and the ChargeInfo
                            // just rebuilt above.
                            pay_uc(mPayCode, Brasaria_Entry_Model.getInstance().mChargeInfo.getChannelData());

                        } catch (Exception e) {
                            e.printStackTrace();
                            Logs.e("msg", "Analysis_ChargrInfo, e == " + e);
                            Brasaria_Toast.makeText(Brasaria_Entry_Model.mActivity,
                                    Brasaria_GetResId.GetString(Brasaria_Entry_Model.mActivity,
                                            "brasaria_tip_getcharginfoerror")
                                            + code, Toast.LENGTH_SHORT);
                            // Here code is always 21000, because only that code reaches this
                            // branch.
                            Brasaria_Statics.mChargingResult.Brasaria_PaymentFail(code, "", mPropId);
                        }

                    }

                }

                // Clears the busy flag on every path that returns normally, so a new payment can
                // start.
                Brasaria_Statics.IsExecute = false;

            }
        });
    }

    @Override
    public void onStart() {
        // Each lifecycle method forwards its event for Brasaria_Entry_Model.mActivity, not for any
        // activity passed in.
        UCGameSdk.defaultSdk().lifeCycle(Brasaria_Entry_Model.mActivity, ActivityLifeCycle.LIFE_ON_START);
    }

    @Override
    public void onResume() {
        UCGameSdk.defaultSdk().lifeCycle(Brasaria_Entry_Model.mActivity, ActivityLifeCycle.LIFE_ON_RESUME);
    }

    @Override
    public void onPause() {
        UCGameSdk.defaultSdk().lifeCycle(Brasaria_Entry_Model.mActivity, ActivityLifeCycle.LIFE_ON_PAUSE);
    }

    @Override
    public void onStop() {
        UCGameSdk.defaultSdk().lifeCycle(Brasaria_Entry_Model.mActivity, ActivityLifeCycle.LIFE_ON_STOP);
    }

    @Override
    public void onRestart() {
        UCGameSdk.defaultSdk().lifeCycle(Brasaria_Entry_Model.mActivity, ActivityLifeCycle.LIFE_ON_RESTART);
    }

    /**
     * Configuration changes are not forwarded to the UC SDK.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {


    }

    @Override
    public void onNewIntent(Intent intent) {
        UCGameSdk.defaultSdk().lifeCycle(Brasaria_Entry_Model.mActivity, ActivityLifeCycle.LIFE_ON_NEW_INTENT);
    }
}
