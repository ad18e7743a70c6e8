/* Stand-in for the cart's take-a-shop-coupon request (outside SDK): takes one coupon activity of a seller. */
package mtopclass.com.taobao.mtop.cart.getshopcoupon;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class GetShopCouponResquest implements IMTOPDataObject {
    public String API_NAME = "com.taobao.mtop.cart.getShopCoupon";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = true;
    public boolean NEED_SESSION = true;
    private String sid;
    private String activityId;
    private String sellerId;
    private int applyChannel;

    public String getSid() { return sid; }
    public void setSid(String sid) { this.sid = sid; }
    public String getActivityId() { return activityId; }
    public void setActivityId(String activityId) { this.activityId = activityId; }
    public String getSellerId() { return sellerId; }
    public void setSellerId(String sellerId) { this.sellerId = sellerId; }
    public int getApplyChannel() { return applyChannel; }
    public void setApplyChannel(int applyChannel) { this.applyChannel = applyChannel; }
}
