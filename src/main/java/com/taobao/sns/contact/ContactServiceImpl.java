package com.taobao.sns.contact;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Contact actions the web pages ask for. sendSms opens the system's message composer with every number
 * of the batch as recipient and the batch text as body; the user sends it.
 */
public class ContactServiceImpl {

    public void sendSms(Context context, BatchSms sms) {
        if (context == null || sms == null) {
            return;
        }
        String recipients = sms.getPhones() == null ? "" : TextUtils.join(";", sms.getPhones());
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + recipients));
        intent.putExtra("sms_body", sms.getText());
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }
}
