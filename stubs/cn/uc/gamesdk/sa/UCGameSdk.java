/*
 * Stand-in for the UC game SDK (a billing service, not rebuilt here): it keeps what the channel
 * hands it, so that the channel's code runs and a test can read what reached the SDK.
 */
package cn.uc.gamesdk.sa;

import android.app.Activity;
import android.os.Bundle;

import cn.uc.gamesdk.sa.iface.open.ActivityLifeCycle;
import cn.uc.gamesdk.sa.iface.open.UCCallbackListener;
import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UCGameSdk {

    private static final UCGameSdk sdk = new UCGameSdk();

    private final Map<Integer, Object> callbacks = new HashMap<Integer, Object>();
    public Bundle initData;
    public final List<ActivityLifeCycle> lifeCycles = new ArrayList<ActivityLifeCycle>();
    public boolean exited;

    public static UCGameSdk defaultSdk() {
        return sdk;
    }

    public void setCallback(int type, Object listener) {
        callbacks.put(type, listener);
    }

    @SuppressWarnings("unchecked")
    public void init(Activity activity, Bundle data) {
        initData = data;
        UCCallbackListener<String> initListener = (UCCallbackListener<String>) callbacks.get(0);
        if (initListener != null) {
            boolean ok = data.containsKey("app_id") && data.containsKey("app_key");
            initListener.callback(ok ? 0 : -1, ok ? "init ok" : "app_id or app_key missing");
        }
        SDKCallbackListener payListener = (SDKCallbackListener) callbacks.get(1);
        if (payListener != null) {
            payListener.onSuccessful(0, new Response(100, null));
        }
    }

    public void lifeCycle(Activity activity, ActivityLifeCycle event) {
        lifeCycles.add(event);
    }

    public void exit(UCCallbackListener<String> listener) {
        exited = true;
    }
}
