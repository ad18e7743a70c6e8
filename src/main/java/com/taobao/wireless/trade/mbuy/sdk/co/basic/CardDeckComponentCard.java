/*
 * Holds the display data of one card: the constructor copies four optional strings out of a JSON
 * object into private fields through their setters and keeps the whole object in cardData. Each
 * getter and setter first hands the call to $ipChange when one is installed, and only otherwise
 * reads or writes its own field. Subclasses must supply the list of check-box items the card
 * shows.
 */
package com.taobao.wireless.trade.mbuy.sdk.co.basic;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;

public abstract class CardDeckComponentCard {

    /**
     * When set, every accessor here forwards its call to this object by a signature string with
     * the receiver as first argument, and skips its own body.
     */
    public transient static  volatile IpChange $ipChange;

    /**
     * The raw JSON the card was built from; it stays null when the constructor was given null.
     */
    public JSONObject cardData;

    /**
     * Each subclass decides how the card's check-box entries are built.
     */
    public abstract List<CardDeckComponentCheckBoxItemData> getCheckBoxItems();

    private List<CardDeckComponentCheckBoxItemData> checkBoxItems;

    private String title;
    private String name;
    private String selectedValue;
    private String tips;

    public String getName() {
        if($ipChange!=null && $ipChange instanceof IpChange){
            return  (String) $ipChange.ipc$dispatch("getName.()Ljava/lang/String;",new Object[]{this});
        }
        return name;
    }

    public void setName(String name) {
        if($ipChange!=null && $ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("setName.(Ljava/lang/String;)V",new Object[]{this,name});
            return ;
        }
        this.name = name;
    }


    public String getTitle() {
        if($ipChange!=null && $ipChange instanceof IpChange){
            return  (String) $ipChange.ipc$dispatch("getTitle.()Ljava/lang/String;",new Object[]{this});
        }
        return title;
    }

    public void setTitle(String title) {
        if($ipChange!=null && $ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("setTitle.(Ljava/lang/String;)V",new Object[]{this,title});
            return ;
        }
        this.title = title;
    }


    public String getSelectedValue() {
        if($ipChange!=null && $ipChange instanceof IpChange){
            return  (String) $ipChange.ipc$dispatch("getSelectedValue.()Ljava/lang/String;",new Object[]{this});
        }
        return selectedValue;
    }

    public void setSelectedValue(String selectedValue) {
        if($ipChange!=null && $ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("setSelectedValue.(Ljava/lang/String;)V",new Object[]{this,selectedValue});
            return ;
        }
        this.selectedValue = selectedValue;
    }


    public String getTips() {
        if($ipChange!=null && $ipChange instanceof IpChange){
            return  (String) $ipChange.ipc$dispatch("getTips.()Ljava/lang/String;",new Object[]{this});
        }
        return tips;
    }

    public void setTips(String tips) {
        if($ipChange!=null && $ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("setTips.(Ljava/lang/String;)V",new Object[]{this,tips});
            return ;
        }
        this.tips = tips;
    }

    /**
     * A null argument leaves every field null. Each key is copied only when its value is
     * non-empty, so an absent key or an empty string keeps the field null; for example
     * {"cardTitle":"","tips":"x"} gives a null title and tips "x". Writing through the setters
     * means an installed $ipChange also receives these writes.
     */
    public CardDeckComponentCard(JSONObject localJSONObject){
        if(localJSONObject != null){
            String cardTitle = localJSONObject.getString("cardTitle");
            if(!TextUtils.isEmpty(cardTitle)){
                this.setTitle(cardTitle);
            }

            String cardName = localJSONObject.getString("cardName");
            if(!TextUtils.isEmpty(cardName)){
                this.setName(cardName);
            }

            String selectedValue = localJSONObject.getString("selectedValue");
            if(!TextUtils.isEmpty(selectedValue)){
                this.setSelectedValue(selectedValue);
            }

            String tips = localJSONObject.getString("tips");
            if(!TextUtils.isEmpty(tips)){
                this.setTips(tips);
            }

            // Assigned last and only for non-null input, so cardData is non-null exactly when a
            // JSON object was passed in.
            cardData = localJSONObject;
        }
    }
}
