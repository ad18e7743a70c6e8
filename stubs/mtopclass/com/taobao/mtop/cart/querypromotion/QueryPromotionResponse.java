/* Stand-in for the cart's promotion-query answer (outside SDK): data.result lists the promotions. */
package mtopclass.com.taobao.mtop.cart.querypromotion;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;

public class QueryPromotionResponse extends BaseOutDo {
    private QueryPromotionResponseData data;

    @Override
    public QueryPromotionResponseData getData() { return data; }
    public void setData(QueryPromotionResponseData data) { this.data = data; }

    public static class QueryPromotionResponseData {
        private List<PromotionInfo> result;

        public List<PromotionInfo> getResult() { return result; }
        public void setResult(List<PromotionInfo> result) { this.result = result; }
    }
}
