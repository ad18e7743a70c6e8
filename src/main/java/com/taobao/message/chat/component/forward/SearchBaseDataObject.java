/*
 * Base for list rows that carry a search name and a search nickname, each with a plain getter and
 * setter and nothing else. MsgCenterForwardingDataObject extends it, and its deepCopy fills both
 * strings from the copied contact's name and nickname.
 */
package com.taobao.message.chat.component.forward;

import com.android.alibaba.ip.runtime.IpChange;

public class SearchBaseDataObject {

    public static transient volatile IpChange $ipChange;
    private String searchName;
    private String searchNickName;

    public String getSearchName() {
        IpChange ipChange = $ipChange;
        return ipChange instanceof IpChange ? (String) ipChange.ipc$dispatch("getSearchName.()Ljava/lang/String;", new Object[]{this}) : this.searchName;
    }

    public void setSearchName(String searchName) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setSearchName.(Ljava/lang/String;)V", new Object[]{this, searchName});
        } else {
            this.searchName = searchName;
        }
    }

    public String getSearchNickName() {
        IpChange ipChange = $ipChange;
        return ipChange instanceof IpChange ? (String) ipChange.ipc$dispatch("getSearchNickName.()Ljava/lang/String;", new Object[]{this}) : this.searchNickName;
    }

    public void setSearchNickName(String searchNickName) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setSearchNickName.(Ljava/lang/String;)V", new Object[]{this, searchNickName});
        } else {
            this.searchNickName = searchNickName;
        }
    }
}
