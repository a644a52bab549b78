/*
 * Single entry point the game calls. Init records the Activity and the game's callback in statics,
 * classifies the SIM carrier, then creates and initialises the UC channel. Pay then hands
 * purchases to that channel one at a time. Init must come before Pay, since Pay uses mCharging.
 */
package brasaria.android.pay;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

import brasaria.android.channels.Brasaria_Base_Charging;
import brasaria.android.channels.m4c.Brasaria_4C_UC_Charging;
import brasaria.android.info.ChargeInfo;

/**
 * 游戏调用的入口
 */
public class Brasaria_Entry_Model {

    /**
     * Static so that Brasaria_OfflineManager can open assets without a Context argument.
     */
    public static Activity mActivity;
    private static Brasaria_Entry_Model mInstance;

    public ChargeInfo mChargeInfo;
    public Brasaria_Base_Charging mCharging;

    public static Brasaria_Entry_Model getInstance() {
        if (mInstance == null) {
            mInstance = new Brasaria_Entry_Model();
        }
        return mInstance;
    }

    public void Init(Activity activity, Brasaria_CallBackListener listener) {
        mActivity = activity;
        Brasaria_Statics.mCallBackListener = listener;

        // getSimOperator gives MCC plus MNC; for example, 46001 maps to CUM. An unknown or empty
        // value leaves mSimType null.
        String operator = ((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
        if ("46000".equals(operator) || "46002".equals(operator) || "46004".equals(operator)
                || "46007".equals(operator) || "46008".equals(operator)) {
            Brasaria_Statics.mSimType = "CMCC";
        } else if ("46001".equals(operator) || "46006".equals(operator) || "46009".equals(operator)) {
            Brasaria_Statics.mSimType = "CUM";
        } else if ("46003".equals(operator) || "46005".equals(operator) || "46011".equals(operator)) {
            Brasaria_Statics.mSimType = "CTM";
        } else {
            Brasaria_Statics.mSimType = null;
        }

        mCharging = new Brasaria_4C_UC_Charging();
        mCharging.Init();
    }

    public void Pay(ChargeInfo chargeInfo, Brasaria_ChargingResult chargingResult) {
        // While a payment runs, any further Pay call returns with no callback at all; PaymentFail
        // clears the flag.
        if (Brasaria_Statics.IsExecute) {
            return;
        }
        Brasaria_Statics.IsExecute = true;
        mChargeInfo = chargeInfo;
        Brasaria_Statics.mChargingResult = chargingResult;

        // A false result is reported as failure 102 through PaymentFail.
        if (mCharging.Analysis_ChargrInfo(null)) { // 离线计费点
            mCharging.Pay();
        } else {
            Brasaria_Statics.PaymentFail(102);
        }
    }
}
