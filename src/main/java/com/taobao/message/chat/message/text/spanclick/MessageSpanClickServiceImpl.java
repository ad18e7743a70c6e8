/*
 * Builds the choice menu for tapped phone numbers and mail addresses in chat text and carries out
 * the chosen action. getSpanMenuList turns a span type into a list of MessageMenuItem entries
 * whose itemId encodes the action. onMenuItemSpanClick later switches on that id with the same
 * tapped text to copy, dial, send SMS, save a contact or compose mail. The class holds no state,
 * so the two calls share data only through the menu items and the text passed back in.
 */
package com.taobao.message.chat.message.text.spanclick;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.taobao.etao.R;
import com.taobao.message.chat.component.messageflow.menuitem.MessageMenuItem;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;

import java.util.ArrayList;
import java.util.List;

public class MessageSpanClickServiceImpl implements IMessageSpanClickService {


    @Override
    public List<MessageMenuItem> getSpanMenuList(String clickContent,int type) {
        // 0: phone number
        if (0 == type) {
            // Phone menu order is SMS (only for mobile-looking numbers), call, save contact, copy,
            // giving three or four items; dialog positions follow this order.
            List<MessageMenuItem> menuNameList = new ArrayList<>();

            String smsText = Env.getApplication().getResources().getString(R.string.a5a);
            String callText = Env.getApplication().getResources().getString(R.string.a59);
            String addPhoneNumToPersonText = Env.getApplication().getResources().getString(R.string.a5_);
            String copyTitle = Env.getApplication().getResources().getString(R.string.a58);
            // The tapped text is substituted into the copy title's format pattern, so the row can
            // show what will be copied.
            copyTitle = String.format(copyTitle,clickContent);

            MessageMenuItem itemVO = new MessageMenuItem();
            itemVO.itemId = 11;
            itemVO.itemName = smsText;
            if (isMobilePhoneNum(clickContent)) {//如果不是手机号码，隐藏发短信功能
                menuNameList.add(itemVO);
            }

            MessageMenuItem itemCall = new MessageMenuItem();
            itemCall.itemId = 8;
            itemCall.itemName = callText;
            menuNameList.add(itemCall);

            MessageMenuItem itemSaveNum = new MessageMenuItem();
            itemSaveNum.itemId = 9;
            itemSaveNum.itemName = addPhoneNumToPersonText;
            menuNameList.add(itemSaveNum);

            MessageMenuItem itemCopy = new MessageMenuItem();
            itemCopy.itemId = 7;
            itemCopy.itemName = copyTitle;
            menuNameList.add(itemCopy);

            return menuNameList;
        } else if (2 == type) {
            // 2: mail address
            String mailTitle = Env.getApplication().getResources().getString(R.string.a4k);
            String copyTitle = Env.getApplication().getResources().getString(R.string.a4j);
            copyTitle = String.format(copyTitle,clickContent);
            List<MessageMenuItem> menuNameList = new ArrayList<>();

            MessageMenuItem itemSendMail = new MessageMenuItem();
            itemSendMail.itemId = 10;
            itemSendMail.itemName = mailTitle;
            menuNameList.add(itemSendMail);

            MessageMenuItem itemCopy = new MessageMenuItem();
            itemCopy.itemId = 7;
            itemCopy.itemName = copyTitle;
            menuNameList.add(itemCopy);

            return menuNameList;
        }
        // Any type other than 0 or 2 gets null, which callers treat as having no menu.
        return null;
    }

    @Override
    public void onMenuItemSpanClick(MessageMenuItem menuItem, String click) {
            // Ids 7 to 11 match those set in getSpanMenuList, and any other id does nothing. Each
            // intent is started from the application context, which is why each one carries
            // FLAG_ACTIVITY_NEW_TASK.
            switch (menuItem.itemId) {
                case 7://复制
                    // Copies the raw tapped text, not the formatted menu title; a
                    // SecurityException from the clipboard is only logged.
                    ClipboardManager clipboard = (ClipboardManager) Env.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
                    if (clipboard != null) {
                        try {
                            String copy = Env.getApplication().getResources().getString(R.string.a57);
                            ClipData clip = ClipData.newPlainText(copy, click);
                            clipboard.setPrimaryClip(clip);
                        } catch (SecurityException e) {
                            MessageLog.e("MessageSpanClickServiceImpl", e.toString());
                        }
                    }
                    break;

                case 8:
                    Intent call = new Intent();
                    call.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    call.setAction(Intent.ACTION_DIAL);
                    // ACTION_DIAL opens the dialer prefilled with the tel: number without placing
                    // the call.
                    Uri data = Uri.parse("tel:" + click);
                    call.setData(data);
                    Env.getApplication().startActivity(call);
                    break;

                case 11:
                    // The smsto: URI opens a messaging app already addressed to the tapped number.
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"+click));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Env.getApplication().startActivity(intent);

                    break;

                case 9:
                    Intent savePersonIntent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
                    savePersonIntent.setType("vnd.android.cursor.item/person");
                    savePersonIntent.setType("vnd.android.cursor.item/contact");
                    savePersonIntent.setType("vnd.android.cursor.item/raw_contact");
                    // The number goes into the phone extra so the contact editor starts with it
                    // filled in.
                    savePersonIntent.putExtra("phone", click);
                    savePersonIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Env.getApplication().startActivity(savePersonIntent);
                    break;

                case 10:
                    String url = "mailto:"+click;
                    Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                    String mailSelector = Env.getApplication().getResources().getString(R.string.a4l);
                    // The chooser lets the user pick a mail app and is titled with the a4l string;
                    // the NEW_TASK flag goes on the chooser because that is the intent actually
                    // started.
                    Intent sendMailIntent = Intent.createChooser(sendIntent,mailSelector);
                    if(sendMailIntent != null) {
                        sendMailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Env.getApplication().startActivity(sendMailIntent);
                    } else {
                        MessageLog.e("MessageSpanClickServiceImpl", "intent is null");
                    }
                    break;
            }
    }

    private boolean isMobilePhoneNum(String num) {
        // The check looks only at shape: an 11-character string starting with 1 passes, while a
        // 10-character string or one starting with 0 fails, which hides the SMS row.
        return num.startsWith("1") && (num.length() == 11);
    }
}
