/* Stand-in for the relationship SDK's follow target description (outside SDK). */
package com.taobao.relationship.module;

public class FollowContext {
    public long accountId;
    public int accountType;
    public String originBiz;
    public String originPage;
    public String originFlag;
}
