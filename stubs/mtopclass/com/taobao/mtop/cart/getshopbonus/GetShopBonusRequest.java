/* Stand-in for the cart's take-a-shop-bonus request (outside SDK): takes one bonus activity of a seller. */
package mtopclass.com.taobao.mtop.cart.getshopbonus;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class GetShopBonusRequest implements IMTOPDataObject {
    public String API_NAME = "com.taobao.mtop.cart.getShopBonus";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = true;
    public boolean NEED_SESSION = true;
    private String sid;
    private String activityId;
    private String sellerId;

    public String getSid() { return sid; }
    public void setSid(String sid) { this.sid = sid; }
    public String getActivityId() { return activityId; }
    public void setActivityId(String activityId) { this.activityId = activityId; }
    public String getSellerId() { return sellerId; }
    public void setSellerId(String sellerId) { this.sellerId = sellerId; }
}
