/*
 * Keeps at most one progress dialog: show_Loading dismisses any shown one first, and stop_Loading
 * does nothing when none is showing.
 */
package brasaria.android.view;

import android.app.Activity;
import android.app.ProgressDialog;

public class Brasaria_Loading {

    private static ProgressDialog mDialog;

    public static void show_Loading(Activity activity, String msg, boolean cancelable) {
        stop_Loading();
        mDialog = ProgressDialog.show(activity, null, msg, true, cancelable);
    }

    public static void stop_Loading() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }
}
