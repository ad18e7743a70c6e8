/*
 * Reads conversation view map rows for one identity through a DAO wrapper and turns each row into
 * a ConversationViewMapFts. Each result carries the row's display fields, a tag from the
 * identity's search config and highlight info for the keyword. searchConversationViewMap pages
 * through rows that match a Condition. getConversationViewMapFtsList instead looks rows up by
 * conversation code, splitting long code lists into batches of at most 200 before querying. Both
 * paths share the private converter, which reads the config fetched once in the constructor.
 */
package com.taobao.message.search.engine.source;

import com.taobao.message.datasdk.facade.inter.impl.all.ConversationViewMapDaoWap;
import com.taobao.message.db.model.ConversationViewMapPo;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.tools.condition.Condition;
import com.taobao.message.search.api.ISearchConfig;
import com.taobao.message.search.engine.module.ConversationViewMapFts;
import com.taobao.message.search.engine.util.SearchKeyHighLightUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ConversationViewMapSearchSourceImpl {

    /**
     * DAO wrapper built for the identity in the constructor; every query in this class goes
     * through it.
     */
    public ConversationViewMapDaoWap mConversationViewMapDaoWap;

    private ISearchConfig mSearchConfig;
    private Map<String, String> sourceTypeMap;

    public ConversationViewMapSearchSourceImpl(String identity, Map<String, String> sourceTypeMap) {
        mConversationViewMapDaoWap = new ConversationViewMapDaoWap(identity);
        this.sourceTypeMap = sourceTypeMap;
        // Fetched once, here; if it is null, converted items get no tag, as the check in the
        // converter shows.
        mSearchConfig = GlobalContainer.getInstance().get(ISearchConfig.class, identity, "");
    }

    public List<ConversationViewMapFts> searchConversationViewMap(final int pageNo,
                                                                  final int pageSize,
                                                                  final String keyword,
                                                                  final Condition query) {

        // The DAO takes pageSize before pageNo, the reverse of this method's parameter order; a
        // null or empty result makes the method return an empty list, never null.
        List<ConversationViewMapPo> list = mConversationViewMapDaoWap.searchByCondition(pageSize, pageNo, query);
        List<ConversationViewMapFts> result = new ArrayList<>();
        if(list == null || list.size() <= 0){
            return result;
        }
        for (ConversationViewMapPo searchMessageTable : list) {
            result.add(convertConversationViewMapFts(searchMessageTable, keyword));
        }
        return result;
    }


    public List<ConversationViewMapFts> getConversationViewMapFtsList(List<String> convCodes) {
        List<ConversationViewMapPo> conversationViewMapPoList = new ArrayList<>();
        // Lists longer than 200 are queried in batches, for example 450 codes as 200, 200 and then
        // 50; lists of 200 or fewer, and null, go to the DAO in a single call.
        if (convCodes != null && convCodes.size() > 200) {//如果超过200个，要分批处理
            List<String> temp = new ArrayList<>();
            temp.addAll(convCodes);
            boolean hasUnProcess = true;
            while (hasUnProcess) {
                int size = temp.size() < 200 ? temp.size() : 200;
                // Each pass takes the first up to 200 remaining codes and then removes them from
                // temp, so the loop ends once temp is empty.
                List<String> subList = temp.subList(0, size);
                List<ConversationViewMapPo> tempList = mConversationViewMapDaoWap.queryNoConvert(subList);
                if (tempList != null && tempList.size() > 0) {
                    conversationViewMapPoList.addAll(tempList);
                }
                temp.removeAll(subList);
                hasUnProcess = temp.size() > 0;
            }
        } else {
            conversationViewMapPoList = mConversationViewMapDaoWap.queryNoConvert(convCodes);
        }

        // Only the single-call path can reach null here, when the DAO returns null; the batched
        // path always holds a list, possibly empty.
        if (conversationViewMapPoList == null) {
            return null;
        }
        List<ConversationViewMapFts> ftsList = new ArrayList<>();
        for (ConversationViewMapPo po : conversationViewMapPoList) {
            // An empty keyword is passed because this lookup by code is not tied to a search term.
            ftsList.add(convertConversationViewMapFts(po, ""));
        }
        return ftsList;
    }


    /**
     * Copies the row's fields onto a new result; the row's identity type becomes the result's
     * identifier type, which the tag lookup then reads.
     */
    private ConversationViewMapFts convertConversationViewMapFts(ConversationViewMapPo po, String keyword) {
        ConversationViewMapFts conversationFTS = new ConversationViewMapFts();
        conversationFTS.setAvatarURL(po.getAvatarURL());
        conversationFTS.setBizType(po.getBizType());
        conversationFTS.setConvCode(po.getConvCode());
        conversationFTS.setConversationName(po.getConversationName());
        conversationFTS.setCvsType(po.getCvsType());
        conversationFTS.setIdentifierType(po.getIdentityType());
        conversationFTS.setTargetId(po.getTargetId());
        conversationFTS.setTargetType(po.getTargetType());
        conversationFTS.setLastMessageTime(po.getLastMessageTime());
        conversationFTS.setSpell(po.getSpells());
        conversationFTS.setEntityType(po.getEntityType());
        if (mSearchConfig != null) {
            // The tag comes from the config, keyed by the copied identifier type and biz type.
            conversationFTS.setTag(mSearchConfig.getContactTag(conversationFTS.getIdentifierType(), conversationFTS.getBizType()));
        }
        // For a pinyin keyword, the row's pinyin and spell strings are passed so romanized input
        // can be highlighted; otherwise empty strings are passed and only the name is matched,
        // recorded under the "conversationName" field.
        if (SearchKeyHighLightUtil.isPingYinSearch(keyword)) {
            conversationFTS.putHighLightInfo(keyword, po.getConversationName(), po.getPingYin(), po.getSpells(), "conversationName");
        } else {
            conversationFTS.putHighLightInfo(keyword, po.getConversationName(),  "", "", "conversationName");
        }
        return conversationFTS;
    }
}
