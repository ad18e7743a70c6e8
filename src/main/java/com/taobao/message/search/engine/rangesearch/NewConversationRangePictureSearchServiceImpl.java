/*
 * Picture search within one conversation: it builds a rule from only the ccode and paging, under
 * the PICTURE type, with profile composition turned off.
 */
package com.taobao.message.search.engine.rangesearch;

import com.taobao.message.search.api.constant.SearchConstant;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SearchMessageRule;

import java.util.Arrays;
import java.util.Map;

public class NewConversationRangePictureSearchServiceImpl extends BaseChannelConversationSearchServiceImpl {
    public NewConversationRangePictureSearchServiceImpl(String identity){
        super(identity);
    }

    @Override
    public SearchMessageRule getSearchMessageParam(String keyword, String ccode, int currentPage, int pageSize,
                                                     Map<String, String> contextMap) {
        // The keyword and contextMap arguments are not used. No text or tag keyword is set, unlike
        // the other variants.
        SearchMessageRule rule = new SearchMessageRule();
        rule.setCcodes(Arrays.asList(ccode));
        rule.setCurrentPage(currentPage);
        rule.setPageSize(pageSize);
        return rule;
    }

    @Override
    public String searchTypeName() {
        return SearchConstant.SearchTypeName.PICTURE;
    }

    @Override
    public boolean isComposeProfile() {
        return false;
    }
}
