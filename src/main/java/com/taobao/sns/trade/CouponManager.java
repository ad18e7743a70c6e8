/*
 * Keeps one shared CouponInfo and turns it into a centered, long-duration toast with a success or
 * failure icon, a title and a subtitle. Callers store the info with setInfo before calling
 * showCounponToast. The toast appears only if showToast is set, the title is non-empty and a
 * remote switch read through IOrange allows it. After a toast is shown, its text is cleared.
 */
package com.taobao.sns.trade;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IOrange;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.EtaoComponentManager;
import com.taobao.etao.R;
import com.taobao.sns.trace.DialogResult;

public class CouponManager {
    /**
     * The singleton holds this until it is replaced, so it persists across callers. Null means no
     * toast.
     */
    private DialogResult.CouponInfo info;
    private static final String TAG = CouponManager.class.getSimpleName();
    private static CouponManager sInstance = new CouponManager();

    public static CouponManager getInstance() {
        return sInstance;
    }

    private CouponManager() {
    }

    public void setInfo(DialogResult.CouponInfo info) {
        this.info = info;
    }

    /**
     * Blanks the text rather than nulling it, so the isEmpty check on the title in
     * showCounponToast rejects it until setInfo supplies new info.
     */
    public void clearCouponText() {
        if (this.info != null) {
            this.info.subtitle = "";
            this.info.title = "";
        }
    }

    private boolean isUseAutoCouponToast() {
        IOrange iOrange = UNWManager.getInstance().getService(IOrange.class);
        // With no IOrange service, or no stored value (default "true"), the toast stays enabled.
        // Any value other than exactly "true" disables it.
        if (iOrange != null) {
            String config = iOrange.getConfig("app_config", "isUseAutoCouponToast", "true");
            return TextUtils.equals(config, "true");
        } else {
            return true;
        }
    }

    public void showCounponToast(Context context) {
        EtaoComponentManager.getInstance().getEtaoLogger().info(TAG, TAG, "showCounponToast");
        if (info != null && info.showToast && !TextUtils.isEmpty(info.title) && isUseAutoCouponToast()) {
            View toastView = LayoutInflater.from(context).inflate(R.layout.ja, null);
            Toast toast = new Toast(context);
            ImageView imageView = (ImageView) toastView.findViewById(R.id.vi);
            TextView title = (TextView) toastView.findViewById(R.id.vm);
            TextView subTitle = (TextView) toastView.findViewById(R.id.vk);
            // isSuccess only chooses which icon is shown. Both outcomes still show the toast.
            if (info.isSuccess) {
                imageView.setImageResource(R.drawable.adv);
            } else {
                imageView.setImageResource(R.drawable.ads);
            }
            title.setText(info.title);
            if (subTitle != null) {
                subTitle.setText(info.subtitle);
            }
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setView(toastView);
            toast.show();
            clearCouponText();
        }
    }
}
