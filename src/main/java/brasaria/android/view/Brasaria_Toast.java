/*
 * Shows a toast at once; duration is Toast.LENGTH_SHORT or LENGTH_LONG.
 */
package brasaria.android.view;

import android.app.Activity;
import android.widget.Toast;

public class Brasaria_Toast {

    public static void makeText(Activity activity, String text, int duration) {
        Toast.makeText(activity, text, duration).show();
    }
}
