/*
 * Holds a dialog's title, content and ordered list of buttons, where each button is a name paired
 * with a url. The data is built either from JSON or from values given directly. replaceText lets a
 * second DialogData overwrite the text shown without touching the buttons' targets.
 */
package com.taobao.sns.views.dialog;

import android.text.TextUtils;

import com.ixvanor.base.safejson.SafeJSONArray;
import com.ixvanor.base.safejson.SafeJSONObject;

import java.util.ArrayList;
import java.util.List;

public class DialogData {

    public String mTitle;
    public String mContent;

    public List<Button> mButtons = new ArrayList<>();

    public DialogData(SafeJSONObject safeJSONObject) {
        mTitle = safeJSONObject.optString("title");
        mContent = safeJSONObject.optString("content");
        // Each element of the options array becomes one Button, in array order, read from its desc
        // and url keys.
        SafeJSONArray safeJSONArray = safeJSONObject.optJSONArray("options");
        SafeJSONObject buttonObject;
        for (int index = 0; index < safeJSONArray.length(); index++) {
            buttonObject = safeJSONArray.optJSONObject(index);
            Button button = new Button(buttonObject);
            mButtons.add(button);
        }
    }

    public DialogData(String title, String content, List<Button> buttons) {
        mTitle = title;
        mContent = content;
        // The caller's list is stored itself, not copied, so both sides see later changes to it.
        mButtons = buttons;
    }

    /**
     * Only non-empty text overrides, so an empty title or content keeps the current value. Buttons
     * are paired by index up to the shorter list and only their names change. For example, with
     * three current buttons and two new ones, the first two names are replaced, while the third
     * button and every url stay as they were.
     */
    public void replaceText(DialogData dialogData){
        mTitle = TextUtils.isEmpty(dialogData.mTitle) ? mTitle : dialogData.mTitle;
        mContent = TextUtils.isEmpty(dialogData.mContent) ? mContent : dialogData.mContent;

       for(int index = 0; (index<mButtons.size() && (index<dialogData.mButtons.size())); index++){
           Button newButton = dialogData.mButtons.get(index);
           Button oldButton = mButtons.get(index);
           // A null button on either side, or an empty new name, leaves that slot's old name in
           // place.
           if(newButton == null || oldButton == null || TextUtils.isEmpty(newButton.name)){
               continue;
           }
           oldButton.name = newButton.name;
       }
    }

    public static class Button{
        public String name;
        public String url;

        public Button(String name,String url){
            this.name = name;
            this.url = url;
        }

        public Button(SafeJSONObject Object) {
            this.name = Object.optString("desc");
            this.url = Object.optString("url");
        }
    }
}
