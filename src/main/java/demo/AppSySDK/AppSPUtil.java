/*
 * Compares a stored boolean preference with a new value, then stores the new value.
 */
package demo.AppSySDK;

import android.content.Context;

import demo.MyApplication;
import demo.Utils.SPUtils;

public class AppSPUtil {
    /**
     * 保存的布尔值是否已等于 value（未保存过为 false），然后保存 value
     */
    public static synchronized boolean equalAndSetBooleanValue(String key, boolean value) {
        Context context = MyApplication.getApplication();
        // The !value default makes an unset key unequal, so the first call returns false and
        // repeats return true.
        boolean equal = (Boolean) SPUtils.get(context, key, !value) == value;
        SPUtils.put(context, key, value);
        return equal;
    }
}
