/*
 * A debug dialog that switches the backend environment and turns on user tracking with a typed
 * code. When it opens, it checks the radio button for the current environment: daily, then pre,
 * otherwise online. Choosing another button moves both the request provider and login to test,
 * prepare or online mode together. The tracking button acts only when the code field is non-empty:
 * it passes the code to EtaoTBS.setInfo and shows a centered toast.
 */
package com.taobao.sns.usertrack;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.taobao.etao.R;
import com.taobao.prometheus.MTopProvider;
import com.taobao.sns.initAction.LoginInitAction;
import com.taobao.sns.util.Env;

import mtopsdk.mtop.domain.EnvModeEnum;

public class DebugDialog extends Dialog {
    public DebugDialog(final Context context) {
        super(context);
        setContentView(R.layout.debug_dialog_view);
        RadioGroup debugRadioGroup = (RadioGroup) findViewById(R.id.debug_radio_group);
        RadioButton daily_radio_button = (RadioButton) findViewById(R.id.debug_daily);
        RadioButton pre_radio_button = (RadioButton) findViewById(R.id.debug_pre);
        RadioButton online_radio_button = (RadioButton) findViewById(R.id.debug_online);
        // The initial button is checked before the listener is attached below, so this
        // preselection does not call changeEnv.
        if (Env.isDaily()) {
            daily_radio_button.setChecked(true);
        } else if (Env.isPre()) {
            pre_radio_button.setChecked(true);
        } else {
            online_radio_button.setChecked(true);
        }
        debugRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The id is read back from the group instead of using checkedId. Any id other than
                // daily or pre, including -1 when nothing is checked, falls through to online.
                int id = group.getCheckedRadioButtonId();
                if (id == R.id.debug_daily) {
                    // Provider and login are always changed as a pair, so they never point at
                    // different environments after a choice.
                    MTopProvider.getInstance().changeEnv(EnvModeEnum.TEST);
                    LoginInitAction.getInstance().changeEnv(EnvModeEnum.TEST);
                } else if (id == R.id.debug_pre) {
                    MTopProvider.getInstance().changeEnv(EnvModeEnum.PREPARE);
                    LoginInitAction.getInstance().changeEnv(EnvModeEnum.PREPARE);
                } else{
                    MTopProvider.getInstance().changeEnv(EnvModeEnum.ONLINE);
                    LoginInitAction.getInstance().changeEnv(EnvModeEnum.ONLINE);
                }
            }
        });
        Button userTrackSwitch = (Button) findViewById(R.id.debug_usertrack_switch);
        userTrackSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The field is looked up on each click, so the current text is read. An empty
                // field does nothing and shows no toast.
                EditText shikeCode = (EditText) findViewById(R.id.debug_usertrack_code);
                String code = shikeCode.getText().toString();
                if (!TextUtils.isEmpty(code)) {
                    EtaoTBS.setInfo(true, code);
                    Toast toast = Toast.makeText(context, "已连接上", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
        });
    }
}
