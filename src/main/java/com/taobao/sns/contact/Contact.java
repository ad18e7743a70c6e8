/*
 * Holds one contact's name and phone number as two mutable strings.
 */
package com.taobao.sns.contact;

public class Contact {
    private String name;
    private String phone;
    
    public Contact(String name, String phone) {
        this.name = name;
        this.phone = phone;
    }
    
    /**
     * Leaves name and phone null until the setters are called.
     */
    public Contact() {
    }
    
    public String getName() {
        return name;
    }
    
    public void setName(String name) {
        this.name = name;
    }
    
    public String getPhone() {
        return phone;
    }
    
    public void setPhone(String phone) {
        this.phone = phone;
    }
}
