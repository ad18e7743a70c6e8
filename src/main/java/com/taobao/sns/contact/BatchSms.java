/*
 * Holds the data for one batch text message: a list of phone numbers and a single text. The list
 * is kept as the same reference the caller passed in.
 */
package com.taobao.sns.contact;

import java.util.List;

public class BatchSms {
    private List<String> phones;
    private String text;
    
    public List<String> getPhones() {
        return phones;
    }
    
    public void setPhones(List<String> phones) {
        this.phones = phones;
    }
    
    public String getText() {
        return text;
    }
    
    public void setText(String text) {
        this.text = text;
    }
}
