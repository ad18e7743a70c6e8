/*
 * Restricts the conversation view map search to shop conversations and reports the shop scope
 * name.
 */
package com.taobao.message.search.engine;

import com.taobao.message.db.condition.PropertyCondition;
import com.taobao.message.db.dao.ConversationViewMapPoDao;
import com.taobao.message.kit.tools.condition.Condition;
import com.taobao.message.kit.tools.condition.OperatorEnum;
import com.taobao.message.search.api.constant.SearchConstant;

import java.util.Map;

/**
 * Description : Shop conversation search service impl
 */
public class ShopConversationSearchServiceImpl extends ConversationViewMapSearchServiceImpl {

    public ShopConversationSearchServiceImpl(String identity, Map<String, String> properties) {
        super(identity, properties);
    }


    @Override
    public Condition getSearchCondition(String keyword, Map<String, String> properties) {
        // Starts from the inherited default keyword condition and adds an IdentityType equality on
        // the source type stored under "BC", narrowing results to that identity type.
        Condition node=getDefaultSearchCondition(keyword, properties);
        node.addCondition(new PropertyCondition(ConversationViewMapPoDao.Properties.IdentityType, OperatorEnum.EQUAL, sourceTypeMap.get("BC")));
        return node;
    }

    @Override
    public String getScopeTypeName() {
        return SearchConstant.ScopeTypeName.SHOP;
    }
}
