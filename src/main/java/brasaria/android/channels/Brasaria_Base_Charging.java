/*
 * Abstract contract for one payment channel. Brasaria_Entry_Model keeps one instance and calls
 * Init once. On each payment it calls Analysis_ChargrInfo, then Pay only if that returned true.
 * The remaining methods mirror the Activity's lifecycle callbacks.
 */
package brasaria.android.channels;

import android.content.Intent;
import android.content.res.Configuration;

import org.json.JSONObject;

/**
 * 渠道计费基类，每个渠道继承并实现
 */
public abstract class Brasaria_Base_Charging {

    public abstract void Init();

    public abstract boolean Login();

    public abstract void Destroyed();

    public abstract void SwitchAccount();

    public abstract void Goto_UserCenter();

    public abstract void logout();

    /**
     * Brasaria_Entry_Model passes null here. Returning false makes it report failure 102 instead
     * of calling Pay.
     */
    public abstract boolean Analysis_ChargrInfo(JSONObject data);

    /**
     * A JSON string; Brasaria_Statics.GetEnableInterface builds this format.
     */
    public abstract String GetEnableInterface();

    public abstract void ShowFloatFrame();

    public abstract void CloseFloatFrame();

    public abstract boolean Pay();

    public abstract void onStart();

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onStop();

    public abstract void onRestart();

    public abstract void onConfigurationChanged(Configuration newConfig);

    public abstract void onNewIntent(Intent intent);
}
