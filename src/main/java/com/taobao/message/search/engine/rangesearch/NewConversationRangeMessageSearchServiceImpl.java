/*
 * Plain message search within one conversation: it builds a rule from the keyword, paging and the
 * single ccode. It sets no tag keyword, unlike the goods and link variants. It reports the MESSAGE
 * type and enables profile composition, so non-empty results are enriched before delivery.
 */
package com.taobao.message.search.engine.rangesearch;

import com.taobao.message.search.api.constant.SearchConstant;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SearchMessageRule;

import java.util.Arrays;
import java.util.Map;

public class NewConversationRangeMessageSearchServiceImpl extends BaseChannelConversationSearchServiceImpl {
    public NewConversationRangeMessageSearchServiceImpl(String identity){
        super(identity);
    }

    @Override
    public SearchMessageRule getSearchMessageParam(String keyword, String ccode, int currentPage, int pageSize,
                                                     Map<String, String> contextMap) {
        SearchMessageRule rule= new SearchMessageRule();
        rule.setTextKeyword(keyword);
        rule.setPageSize(pageSize);
        rule.setCurrentPage(currentPage);
        rule.setCcodes(Arrays.asList(ccode));
        return rule;
    }

    @Override
    public String searchTypeName() {
        return SearchConstant.SearchTypeName.MESSAGE;
    }

    @Override
    public boolean isComposeProfile() {
        return true;
    }
}
