/*
 * Converts group search hits and plain Group objects into GroupFts items for the search layer.
 * Search hits bring their search tag and highlight text along, while plain groups get their member
 * count from the member list. Both conversions fix the target type at "-1" and rebuild linked
 * groups as new Target objects through getLinkGroup. The list conversion of search hits leaves out
 * "V"-type groups that have linked groups.
 */
package com.taobao.message.search.engine.util;

import android.text.TextUtils;

import com.taobao.message.search.engine.module.GroupFts;
import com.taobao.messagesdkwrapper.messagesdk.group.model.Group;
import com.taobao.messagesdkwrapper.messagesdk.group.model.SearchGroup;
import com.taobao.messagesdkwrapper.messagesdk.model.SearchResultItem;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;

import java.util.ArrayList;
import java.util.List;

public class GroupFtsConvertUtil {

    /**
     * Null input gives null; an empty list gives an empty list.
     */
    public static List<GroupFts> convertGroupFtsList(List<SearchResultItem<SearchGroup>> itemList) {
        if (itemList == null) {
            return null;
        }
        List<GroupFts> ftsList = new ArrayList<>();
        for (SearchResultItem<SearchGroup> item : itemList) {
            SearchGroup searchGroup = item.getData();

            // A "V" group with at least one linked group is dropped; a "V" group with a null or
            // empty link list, and groups of every other type, are converted.
            if (TextUtils.equals(searchGroup.getGroupType(), "V") && (searchGroup.getLinkGroups() != null && searchGroup.getLinkGroups().size() > 0)) {//带关联群的V类型群直接屏蔽

            } else {
                ftsList.add(convertGroupFts(item));
            }

        }
        return ftsList;
    }

    public static GroupFts convertGroupFts(SearchResultItem<SearchGroup> item) {
        GroupFts groupFts = new GroupFts();
        groupFts.setGroupId(item.getData().getGroupId());
        groupFts.setTargetType("-1");
        groupFts.setTag(item.getData().getSearchTag());
        // Linked groups are set only when present; otherwise the GroupFts keeps its default.
        if (item.getData().getLinkGroups() != null) {
            groupFts.setLinkGroups(getLinkGroup(item.getData().getLinkGroups()));
        }
        groupFts.setMemberCount(item.getData().getMemberCount());
        groupFts.setDisplayName(item.getData().getDisplayName());
        groupFts.setBizType(item.getData().getBizType());
        groupFts.setAvatarURL(item.getData().getAvatarURL());
        // The hit's highlight text is turned into a map by SearchKeyHighLightUtil.
        groupFts.setHighLightMap(SearchKeyHighLightUtil.convertHeightMap(item.getHighLightText()));
        return groupFts;
    }

    public static GroupFts convertGroupFts(Group group) {
        GroupFts groupFts = new GroupFts();
        groupFts.setGroupId(group.getTargetId());
        groupFts.setAvatarURL(group.getAvatarURL());
        groupFts.setBizType(group.getBizType());
        groupFts.setDisplayName(group.getDisplayName());
        groupFts.setTargetType("-1");
        // The member count is the size of the member list, and 0 when that list is null.
        if (group.getMembers() != null) {
            groupFts.setMemberCount(group.getMembers().size());
        } else {
            groupFts.setMemberCount(0);
        }
        if (group.getLinkGroups() != null) {
            groupFts.setLinkGroups(getLinkGroup(group.getLinkGroups()));
        }
        return groupFts;
    }


    /**
     * Null input gives null; every group is converted, with none of the filtering the search-hit
     * list applies.
     */
    public static List<GroupFts> convertGroupFts(List<Group> list) {
        if (list == null) {
            return null;
        }
        List<GroupFts> ftsList = new ArrayList<>();
        for (Group searchMessageTable : list) {
            ftsList.add(convertGroupFts(searchMessageTable));
        }
        return ftsList;
    }


    /**
     * Copies each linked target into a new Target built by Target.obtain from its type and id.
     */
    private static List<Target> getLinkGroup(List<Target> originalList) {
        List<Target> linkGroups = new ArrayList<>();
        for (Target cmd : originalList) {
            linkGroups.add(Target.obtain(cmd.getTargetType(), cmd.getTargetId()));
        }
        return linkGroups;
    }


}
