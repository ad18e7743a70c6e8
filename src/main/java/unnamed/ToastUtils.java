package unnamed;

import android.content.Context;
import android.widget.Toast;

/**
 * Short notices of the older screens; a duration over two seconds shows the long toast.
 */
public class ToastUtils {

	public static void show(Context context, int resId, int durationMs) {
		Toast.makeText(context, resId, durationMs > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}
}
