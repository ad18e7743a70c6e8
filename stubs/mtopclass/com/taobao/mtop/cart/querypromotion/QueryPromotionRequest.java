/* Stand-in for the cart's promotion-query request (outside SDK): the promotions of a seller's shop. */
package mtopclass.com.taobao.mtop.cart.querypromotion;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QueryPromotionRequest implements IMTOPDataObject {
    public String API_NAME = "com.taobao.mtop.cart.queryPromotion";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = true;
    private String sid;
    private String sellerId;

    public String getSid() { return sid; }
    public void setSid(String sid) { this.sid = sid; }
    public String getSellerId() { return sellerId; }
    public void setSellerId(String sellerId) { this.sellerId = sellerId; }
}
