/*
 * Saves the share text into app-private SharedPreferences. Nothing is written while the static
 * flag isRecognizeSelf is true.
 */
package telnenor.com.unwshareview;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.alibaba.ip.runtime.IpChange;

public class ShareConfig {

    public static transient volatile IpChange $ipChange;

    public static boolean isRecognizeSelf = false;

    public static void put(Context context, String value) {
        if (!(($ipChange instanceof IpChange))) {
        } else {
            $ipChange.ipc$dispatch("put.(Landroid/content/Context;Ljava/lang/String;)V", new Object[]{context, value});
            return;
        }

        // Using the application context ties the preferences to the app rather than to one
        // Activity. apply writes to disk asynchronously, and each call replaces the previous value
        // under the same key.
        if (!isRecognizeSelf) {
            SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("tb_share_copy_content", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("tb_taopassword_save_key", value);
            editor.apply();
        }
    }
}
