/*
 * Loads the offline pricing table once, on the first getInstance, into nested maps that stay in
 * memory for the life of the process. The constructor opens the asset through
 * Brasaria_Entry_Model.mActivity, so Init must have run first.
 */
package brasaria.android.pay;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Scanner;

import org.json.JSONObject;

import brasaria.tools.android.logs.Logs;

/**
 * 离线计费配置 assets/offline_fee.cfg：价格 → 支付简称 → 道具id（或通用的 gamepropId）→ 计费点
 */
public class Brasaria_OfflineManager {

    private static Brasaria_OfflineManager mInstance;

    /**
     * Maps price string to pay short name to propId to chargeUnit. For example,
     * {"600":{"A":{"sword":{"chargeunitId":"X"}}}} yields a unit for sword under 600 and A whose
     * chargeunitId is X.
     */
    public HashMap<String, Object> mMap = new HashMap<String, Object>();

    /**
     * 计费点
     */
    public static class chargeUnit {
        public String chargeunitId;
        /**
         * Every field of the unit's JSON, chargeunitId included, as strings.
         */
        public HashMap<String, String> mMap_params = new HashMap<String, String>();
    }

    public static Brasaria_OfflineManager getInstance() {
        if (mInstance == null) {
            mInstance = new Brasaria_OfflineManager();
        }
        return mInstance;
    }

    private Brasaria_OfflineManager() {
        try (InputStream in = Brasaria_Entry_Model.mActivity.getAssets().open("offline_fee.cfg")) {
            JSONObject prices = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            for (Iterator<String> p = prices.keys(); p.hasNext();) {
                String price = p.next();
                JSONObject payNames = prices.getJSONObject(price);
                HashMap<String, Object> map_payShortNames = new HashMap<String, Object>();
                for (Iterator<String> n = payNames.keys(); n.hasNext();) {
                    String payName = n.next();
                    JSONObject units = payNames.getJSONObject(payName);
                    HashMap<String, Object> map_chargeUnits = new HashMap<String, Object>();
                    for (Iterator<String> u = units.keys(); u.hasNext();) {
                        String propId = u.next();
                        JSONObject fields = units.getJSONObject(propId);
                        chargeUnit unit = new chargeUnit();
                        // Empty string when the unit has no chargeunitId.
                        unit.chargeunitId = fields.optString("chargeunitId");
                        for (Iterator<String> f = fields.keys(); f.hasNext();) {
                            String field = f.next();
                            unit.mMap_params.put(field, fields.getString(field));
                        }
                        map_chargeUnits.put(propId, unit);
                    }
                    map_payShortNames.put(payName, map_chargeUnits);
                }
                // A price is stored only after all its units have parsed. An error therefore drops
                // that price and those iterated after it, but keeps earlier ones.
                mMap.put(price, map_payShortNames);
            }
        } catch (Exception e) {
            // The instance is still kept, so the file is not read again on later calls.
            Logs.e("msg", "offline_fee.cfg is not read, e == " + e);
        }
    }
}
