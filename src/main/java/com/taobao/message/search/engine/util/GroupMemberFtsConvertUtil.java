/*
 * Turns group member search hits into GroupMemberFts items, copying the member's target, names,
 * avatar, group id, ext data and converted highlight map from each hit.
 */
package com.taobao.message.search.engine.util;

import com.taobao.message.search.engine.module.GroupMemberFts;
import com.taobao.messagesdkwrapper.messagesdk.group.model.SearchGroupMember;
import com.taobao.messagesdkwrapper.messagesdk.model.SearchResultItem;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberFtsConvertUtil {


    /**
     * Unlike the group converters, empty input also returns null, so callers must null-check for
     * the no-hit case too.
     */
    public static List<GroupMemberFts> convertGroupMemberFtsList(List<SearchResultItem<SearchGroupMember>> itemList) {
        if (itemList == null || itemList.size() == 0) {
            return null;
        }
        List<GroupMemberFts> ftsList = new ArrayList<>();
        for (SearchResultItem<SearchGroupMember> item : itemList) {
            ftsList.add(convertGroupMemberFts(item));
        }
        return ftsList;
    }


    public static GroupMemberFts convertGroupMemberFts(SearchResultItem<SearchGroupMember> item) {
        GroupMemberFts fts = new GroupMemberFts();
        // Both the target id and the target type come from the member's Target.
        fts.setTargetId(item.getData().getTarget().getTargetId());
        fts.setNick(item.getData().getNick());
        fts.setDisplayName(item.getData().getDisplayName());
        fts.setTargetTpe(item.getData().getTarget().getTargetType());
        fts.setAvatarURL(item.getData().getAvatarURL());
        fts.setGroupId(item.getData().getGroupId());
        fts.setExtMap(item.getData().getExt());
        fts.setHighLightMap(SearchKeyHighLightUtil.convertHeightMap(item.getHighLightText()));
        return fts;
    }


}
