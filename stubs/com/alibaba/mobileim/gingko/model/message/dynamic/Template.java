/* Stand-in for the older IM SDK's dynamic card template (outside SDK): the card's template id and how it is laid out
 * in the chat ("center", "fullscreen", "side" beside the sender's head), its content and kind, its author and
 * conversation, its width share of the screen (wd), backgrounds, header (title, summary, icon, group, expiry, actions)
 * and the degrade text shown where the card cannot be drawn. */
package com.alibaba.mobileim.gingko.model.message.dynamic;

public class Template {

    private long id;
    private String layout;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getLayout() {
        return layout;
    }

    public void setLayout(String layout) {
        this.layout = layout;
    }

    private String tmp;
    private int tmpid;
    private String authorUserId;
    private String authorAppkey;
    private String authorUserName;
    private String mCvsId;

    /** The card's content (JSON: "text" the URL or HTML, "from" its source). */
    public String getTmp() {
        return tmp;
    }

    public void setTmp(String tmp) {
        this.tmp = tmp;
    }

    /** The card kind: 20001 a page by URL, 20002 HTML, 20014 a flex grid. */
    public int getTmpid() {
        return tmpid;
    }

    public void setTmpid(int tmpid) {
        this.tmpid = tmpid;
    }

    public String getAuthorUserId() {
        return authorUserId;
    }

    public void setAuthorUserId(String authorUserId) {
        this.authorUserId = authorUserId;
    }

    public String getAuthorAppkey() {
        return authorAppkey;
    }

    public void setAuthorAppkey(String authorAppkey) {
        this.authorAppkey = authorAppkey;
    }

    public String getAuthorUserName() {
        return authorUserName;
    }

    public void setAuthorUserName(String authorUserName) {
        this.authorUserName = authorUserName;
    }

    public String getmCvsId() {
        return mCvsId;
    }

    public void setmCvsId(String cvsId) {
        this.mCvsId = cvsId;
    }

    private String bgLeft;

    public String getBgLeft() {
        return bgLeft;
    }

    public void setBgLeft(String bgLeft) {
        this.bgLeft = bgLeft;
    }

    private String bgRight;

    public String getBgRight() {
        return bgRight;
    }

    public void setBgRight(String bgRight) {
        this.bgRight = bgRight;
    }

    private String bgCenter;

    public String getBgCenter() {
        return bgCenter;
    }

    public void setBgCenter(String bgCenter) {
        this.bgCenter = bgCenter;
    }

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    private String extraTips;

    public String getExtraTips() {
        return extraTips;
    }

    public void setExtraTips(String extraTips) {
        this.extraTips = extraTips;
    }

    private double wd;

    public double getWd() {
        return wd;
    }

    public void setWd(double wd) {
        this.wd = wd;
    }

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    private String degreeType;

    public String getDegreeType() {
        return degreeType;
    }

    public void setDegreeType(String degreeType) {
        this.degreeType = degreeType;
    }

    private String degreeText;

    public String getDegreeText() {
        return degreeText;
    }

    public void setDegreeText(String degreeText) {
        this.degreeText = degreeText;
    }

    private int expiretime;

    public int getExpiretime() {
        return expiretime;
    }

    public void setExpiretime(int expiretime) {
        this.expiretime = expiretime;
    }

    private String action;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    private int groupType;

    public int getGroupType() {
        return groupType;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    private String groupid;

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    private String icon;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    private String summary;

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    private String mAuthorId;

    public String getmAuthorId() {
        return mAuthorId;
    }

    public void setmAuthorId(String mAuthorId) {
        this.mAuthorId = mAuthorId;
    }

    private long mMsgId;

    public long getmMsgId() {
        return mMsgId;
    }

    public void setmMsgId(long mMsgId) {
        this.mMsgId = mMsgId;
    }

    private long mTime;

    public long getmTime() {
        return mTime;
    }

    public void setmTime(long mTime) {
        this.mTime = mTime;
    }

    private com.alibaba.mobileim.gingko.model.message.template.BaseTemplateMsg mTemplateMsg;

    public com.alibaba.mobileim.gingko.model.message.template.BaseTemplateMsg getmTemplateMsg() {
        return mTemplateMsg;
    }

    public void setmTemplateMsg(com.alibaba.mobileim.gingko.model.message.template.BaseTemplateMsg templateMsg) {
        this.mTemplateMsg = templateMsg;
    }

    /** The message's time (mTime, seconds) in milliseconds. */
    public long getTimeInMillisecond() {
        return mTime * 1000;
    }
}
