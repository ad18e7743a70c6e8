/*
 * Turns relation search hits into RelationFts objects. convertRelationFtsList walks the hit list
 * and passes each item to convertRelationFts. That method copies fields out of the item's
 * SearchRelation data, sets the caller's identity type, and converts the highlight ranges through
 * SearchKeyHighLightUtil.convertHeightMap.
 */
package com.taobao.message.search.engine.util;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.search.engine.module.RelationFts;
import com.taobao.messagesdkwrapper.messagesdk.model.SearchResultItem;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.SearchRelation;

import java.util.ArrayList;
import java.util.List;

public class RelationFtsConvertUtil {
    /**
     * When non-null, both methods pass their arguments to it with a signature string and return
     * its result instead of running their own body.
     */
    public static transient volatile IpChange $ipChange;

    public static List<RelationFts> convertRelationFtsList(List<SearchResultItem<SearchRelation>> searchResultItemList, String identityType) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (List) ipChange.ipc$dispatch("convertRelationFtsList.(Ljava/util/List;Ljava/lang/String;)Ljava/util/List;", new Object[]{searchResultItemList, identityType});
        } else if (searchResultItemList == null) {
            // A null list gives null, not an empty list, while an empty list gives an empty one.
            return null;
        } else {
            List<RelationFts> relationFtsList = new ArrayList<>();
            for (SearchResultItem<SearchRelation> searchResultItem : searchResultItemList) {
                // One RelationFts per item, in input order; a null item fails inside
                // convertRelationFts when getData() is called on it.
                relationFtsList.add(convertRelationFts(searchResultItem, identityType));
            }
            return relationFtsList;
        }
    }

    public static RelationFts convertRelationFts(SearchResultItem<SearchRelation> searchResultItem, String identityType) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (RelationFts) ipChange.ipc$dispatch("convertRelationFts.(Lcom/taobao/messagesdkwrapper/messagesdk/model/SearchResultItem;Ljava/lang/String;)Lcom/taobao/message/search/engine/module/RelationFts;", new Object[]{searchResultItem, identityType});
        }
        RelationFts relationFts = new RelationFts();
        relationFts.setIdentityType(identityType);
        // getData() and its getTarget() are dereferenced without checks, so both must be non-null.
        relationFts.setNick(searchResultItem.getData().getNick());
        relationFts.setTargetType(searchResultItem.getData().getTarget().getTargetType());
        relationFts.setTargetId(searchResultItem.getData().getTarget().getTargetId());
        relationFts.setDisplayName(searchResultItem.getData().getDisplayName());
        relationFts.setBizType(searchResultItem.getData().getBizType());
        relationFts.setExtMap(searchResultItem.getData().getExt());
        relationFts.setSearchTag(searchResultItem.getData().getSearchTag());
        // convertHeightMap needs a non-null map and leaves out keys whose range list is null.
        relationFts.setHighLightMap(SearchKeyHighLightUtil.convertHeightMap(searchResultItem.getHighLightText()));
        return relationFts;
    }
}
