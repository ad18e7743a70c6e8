/*
 * Goods search within one conversation: it builds a rule with the keyword, paging, the single
 * ccode and the tag keyword "Goods". It reports the GOODS type, which also makes the base class
 * create its source with the goods flag set. Results are delivered without profile composition.
 */
package com.taobao.message.search.engine.rangesearch;

import com.taobao.message.search.api.constant.SearchConstant;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SearchMessageRule;

import java.util.Arrays;
import java.util.Map;

public class NewConversationRangeGoodsSearchServiceImpl extends BaseChannelConversationSearchServiceImpl {
    public NewConversationRangeGoodsSearchServiceImpl(String identity){
        super(identity);
    }

    @Override
    public SearchMessageRule getSearchMessageParam( String keyword, String ccode, int currentPage, int pageSize,
                                                     Map<String, String> contextMap) {
        SearchMessageRule rule = new SearchMessageRule();
        rule.setTextKeyword(keyword);
        rule.setPageSize(pageSize);
        rule.setCurrentPage(currentPage);
        rule.setCcodes(Arrays.asList(ccode));
        // The tag keyword is the only difference between this rule and the link rule.
        rule.setTagKeyword("Goods");
        return rule;
    }

    @Override
    public String searchTypeName() {
        return SearchConstant.SearchTypeName.GOODS;
    }

    @Override
    public boolean isComposeProfile() {
        return false;
    }
}
