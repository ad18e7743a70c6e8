/* Stand-in for the older IM SDK's card header (outside SDK): the header of a card message: title, summary, icon,
 * group, expiry, actions (as {"action":[...]}) and how to degrade where the card cannot be drawn. */
package com.alibaba.mobileim.gingko.model.message.dynamic;

public class Business {
    public String mTitle;
    public String mSummary;
    public String mIcon;
    public String mGroupid;
    public int mGroupType;
    public String mDegreeText;
    public String mDegreeType;
    public int mDegradeDefaultType;
    public int mExpTime;
    public String mActionJson;
}
