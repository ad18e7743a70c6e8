/* Stand-in for the cart's take-a-shop-bonus answer (outside SDK): success and message come in the envelope. */
package mtopclass.com.taobao.mtop.cart.getshopbonus;

import mtopsdk.mtop.domain.BaseOutDo;

public class GetShopBonusResponse extends BaseOutDo {
    private Object data;

    @Override
    public Object getData() { return data; }
    public void setData(Object data) { this.data = data; }
}
