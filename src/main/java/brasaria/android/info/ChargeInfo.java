/*
 * Carries one purchase between the game and a channel. The game fills the prop fields through
 * setters before calling Pay, and praseToChargeInfo builds an instance from a charge server reply.
 * The order fields have getters only, so praseToChargeInfo is the only way they get set.
 */
package brasaria.android.info;

import org.json.JSONObject;

/**
 * 计费信息：游戏传入的道具信息，以及计费服务器返回的订单
 */
public class ChargeInfo {

    private String propId; // 道具id
    private String propName; // 道具名称
    private String propCount; // 道具数量
    private String propDes; // 道具描述
    private String currencyPrice; // 价格（分）
    private String currencyType; // 货币类型
    private String orderId; // 订单号
    private String combinePrice; // 订单金额（分）
    private String chargeType; // 计费类型
    private JSONObject channelData; // 渠道数据
    private String virtualCoinUnit;
    private String virtualCoin;

    /**
     * 由计费服务器的返回生成计费信息，缺少订单号、计费类型或金额时返回null
     */
    public static ChargeInfo praseToChargeInfo(String propId, String currencyType, JSONObject res) {
        // All three keys must be present, whatever their values. For example, a reply with
        // chargeType and combinePrice but no orderId gives null.
        if (res == null || !res.has("orderId") || !res.has("chargeType") || !res.has("combinePrice")) {
            return null;
        }
        ChargeInfo info = new ChargeInfo();
        // Only propId and currencyType come from the caller. propName, propCount, currencyPrice
        // and the other prop fields stay null on the returned instance.
        info.propId = propId;
        info.currencyType = currencyType;
        info.orderId = res.optString("orderId");
        info.chargeType = res.optString("chargeType");
        info.combinePrice = res.optString("combinePrice");
        // Null when the reply has no channelData or its value is not a JSON object.
        info.channelData = res.optJSONObject("channelData");
        return info;
    }

    public String getPropId() {
        return propId;
    }

    public void setPropId(String propId) {
        this.propId = propId;
    }

    public String getPropName() {
        return propName;
    }

    public void setPropName(String propName) {
        this.propName = propName;
    }

    public String getPropCount() {
        return propCount;
    }

    public void setPropCount(String propCount) {
        this.propCount = propCount;
    }

    public String getPropDes() {
        return propDes;
    }

    public void setPropDes(String propDes) {
        this.propDes = propDes;
    }

    public String getCurrencyPrice() {
        return currencyPrice;
    }

    public void setCurrencyPrice(String currencyPrice) {
        this.currencyPrice = currencyPrice;
    }

    public String getCurrencyType() {
        return currencyType;
    }

    public void setCurrencyType(String currencyType) {
        this.currencyType = currencyType;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getCombinePrice() {
        return combinePrice;
    }

    public String getChargeType() {
        return chargeType;
    }

    public JSONObject getChannelData() {
        return channelData;
    }

    public void setVirtualCoinUnit(String virtualCoinUnit) {
        this.virtualCoinUnit = virtualCoinUnit;
    }

    public void setVirtualCoin(String virtualCoin) {
        this.virtualCoin = virtualCoin;
    }
}
