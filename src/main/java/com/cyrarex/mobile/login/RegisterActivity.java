/*
 * Shows a fixed SMS number on a titled screen. Tapping the number or the send button opens a
 * messaging app addressed to that number with a preset body.
 */
package com.cyrarex.mobile.login;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cyrarex.mobile.search.TitleBaseActivity;
import com.taobao.etao.R;

import java.util.List;

public class RegisterActivity extends TitleBaseActivity {
    private static  final String REGISTER_NUMBER = "1065550100";
    private static  final String REGISTER_CONTENT = "TB";
    private View mSendMessage;
    private TextView mRegisterNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_activity);
        setHeaderTitle("手机快速注册");
        mRegisterNumber = (TextView) findViewById(R.id.register_number);
        mRegisterNumber.setText(REGISTER_NUMBER);
        mSendMessage = findViewById(R.id.send_message);
        // Tapping the number does the same as the send button; the listener field is assigned at
        // construction, so it is already set when onCreate runs.
        mRegisterNumber.setOnClickListener(mSendMessageListener);
        mSendMessage.setOnClickListener(mSendMessageListener);
    }

    private View.OnClickListener mSendMessageListener = new View.OnClickListener() {
        public void onClick(View view) {
            // The smsto: scheme with ACTION_SENDTO targets messaging apps and prefills the
            // recipient, while sms_body carries the text.
            Uri smsToUri = Uri.parse("smsto:" + REGISTER_NUMBER);
            Intent intent = new Intent(
                    android.content.Intent.ACTION_SENDTO, smsToUri);
            intent.putExtra("sms_body", REGISTER_CONTENT);
            PackageManager packageManager = getPackageManager();
            List<ResolveInfo> acts = packageManager.queryIntentActivities(intent, 0);
            // 仅在存在可处理短信的应用时发送
            if (acts != null && acts.size() > 0) {
                // Starting an intent with no matching activity would throw
                // ActivityNotFoundException, so on a device without an SMS app the tap does
                // nothing.
                startActivity(intent);
            }
        }
    };

    @Override
    public int getPanelID() {
        return 0;
    }
}
