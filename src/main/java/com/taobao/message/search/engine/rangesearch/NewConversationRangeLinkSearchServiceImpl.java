/*
 * Link search within one conversation: it builds a rule with the ccode, paging, keyword and the
 * tag keyword "Link". It reports the LINK type. Because isComposeProfile returns true, non-empty
 * results go through composeProfileData before the base class delivers them.
 */
package com.taobao.message.search.engine.rangesearch;

import com.taobao.message.search.api.constant.SearchConstant;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SearchMessageRule;

import java.util.Arrays;
import java.util.Map;

public class NewConversationRangeLinkSearchServiceImpl extends BaseChannelConversationSearchServiceImpl {


    public NewConversationRangeLinkSearchServiceImpl(String identity) {
        super(identity);
    }

    @Override
    public SearchMessageRule getSearchMessageParam( String keyword, String ccode, int currentPage, int pageSize,
                                                     Map<String, String> contextMap) {
        SearchMessageRule rule = new SearchMessageRule();
        rule.setCcodes(Arrays.asList(ccode));
        rule.setCurrentPage(currentPage);
        rule.setPageSize(pageSize);
        rule.setTextKeyword(keyword);
        // The tag keyword "Link" is the only difference between this rule and the goods rule.
        rule.setTagKeyword("Link");
        return rule;
    }

    @Override
    public String searchTypeName() {
        return SearchConstant.SearchTypeName.LINK;
    }

    @Override
    public boolean isComposeProfile() {
        return true;
    }
}
