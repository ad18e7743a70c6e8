/*
 * Shows a privacy settings screen made of a single switch row. createContentView inflates the
 * layout, builds the row with RightSwitchItem.create, and hands it to SettingItem.renderList,
 * which draws it into the container view. The row's click handler contains only the $ipChange
 * dispatch check. When that hook is null, a tap runs no code in this class.
 */
package com.taobao.sns.app.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.sns.activity.ISTitleBaseActivity;
import com.taobao.sns.app.setting.item.RightSwitchItem;
import com.taobao.sns.app.setting.item.SettingItem;

import java.util.ArrayList;

public class PrivacySettingActivity extends ISTitleBaseActivity {
    public static transient volatile IpChange $ipChange;
    private LinearLayout mMenuListContainer;

    @Override // com.taobao.sns.activity.ISTitleBaseActivity
    public View createContentView(Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (View) ipChange.ipc$dispatch("createContentView.(Landroid/os/Bundle;)Landroid/view/View;",
                    new Object[]{this, bundle});
        }
        setHeaderTitle(R.string.a2q);
        View inflate = getLayoutInflater().inflate(R.layout.bj, null);
        this.mMenuListContainer = (LinearLayout) inflate.findViewById(R.id.bbc);
        // A raw list whose elements are SettingItem arrays, here a single array holding one item.
        ArrayList arrayList = new ArrayList<>();
        SettingItem[] settingItemArr = new SettingItem[1];
        // The final false is passed to RightSwitchItem.create with the label and handler, and the
        // handler's body has no effect unless $ipChange is set.
        settingItemArr[0] = RightSwitchItem.create(R.string.a2f, new SettingItem.ClickHandler() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onClick(SettingItem settingItem) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onClick.(Lcom/taobao/sns/app/setting/item/SettingItem;)V",
                            new Object[]{this, settingItem});
                }
            }
        }, false);
        arrayList.clear();
        arrayList.add(settingItemArr);
        SettingItem.renderList(this, this.mMenuListContainer, arrayList, null);
        return inflate;
    }

    /**
     * Like the matching method in PersonalizedSettingActivity, this always throws an
     * InstantReloadException that names the unmatched method, and rethrow$ rethrows it unchanged.
     */
    public static Object ipc$super(PrivacySettingActivity activity, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/sns/app/setting/PrivacySettingActivity"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
