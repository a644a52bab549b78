/*
 * Reads a string resource by name; an unknown name gives id 0, and getString then throws.
 */
package brasaria.android.pay;

import android.content.Context;

public class Brasaria_GetResId {

    /**
     * 按名称取字符串资源
     */
    public static String GetString(Context context, String name) {
        return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
    }
}
