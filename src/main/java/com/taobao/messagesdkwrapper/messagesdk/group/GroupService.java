/*
 * Keeps the groups of one identifier and type in an in-memory map and answers each call straight
 * away on the caller's thread through a DataCallback, with onData (or onError) first and then
 * onComplete. Create, update and disband change the map, answer the callback, and only then tell
 * each registered listener, so the caller has its result before any listener runs. Reads and
 * searches copy the map's values under its lock before they use them. The Group objects handed out
 * are the stored ones, so a caller's changes to them show up in the store.
 */
package com.taobao.messagesdkwrapper.messagesdk.group;

import androidx.annotation.Keep;

import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.internal.tool.support.IdentifierSupport;
import com.taobao.messagesdkwrapper.messagesdk.group.model.Group;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupCreateInfo;
import com.taobao.messagesdkwrapper.messagesdk.group.model.SearchGroup;
import com.taobao.messagesdkwrapper.messagesdk.group.model.SearchGroupRule;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.SearchHighLightRange;
import com.taobao.messagesdkwrapper.messagesdk.model.SearchResultItem;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Group service of one identifier and type. The native group library is not part of this build,
 * so the groups live in this service's local store: created, read, updated and disbanded here,
 * with every change told to the registered listeners.
 */
@Keep
public class GroupService implements IdentifierSupport {

    private String identifier;
    private String type;

    private long mNativeObject = 0;
    /**
     * Copy-on-write list, so a listener added or removed while events go out leaves the running
     * loop unchanged, and sending needs no lock.
     */
    private final List<EventListener> eventListeners = new CopyOnWriteArrayList<>();
    /** Local store: group id to group, in creation order. */
    private final Map<String, Group> groups = Collections.synchronizedMap(new LinkedHashMap<String, Group>());

    /**
     * Both values are stored as given and are only read back through getIdentifier and getType.
     */
    public GroupService(String identifier, String type) {
        this.identifier = identifier;
        this.type = type;
    }

    private void setNativeObject(long object) {
        mNativeObject = object;
    }

    /**
     * Told when groups are added, changed or removed.
     */
    @Keep
    public interface EventListener {

        void onGroupAdd(List<Group> groups);

        void onGroupUpdate(List<Group> groups);

        void onGroupDelete(List<Group> groups);

        /** The group was disbanded. */
        void onDisbandGroup(Target groupId);
    }

    /**
     * A listener added twice is kept twice and gets every event twice.
     */
    public void addEventListener(EventListener eventListener) {
        eventListeners.add(eventListener);
    }

    /**
     * Removes one copy per call, the first match found.
     */
    public void removeEventListener(EventListener eventListener) {
        eventListeners.remove(eventListener);
    }

    /**
     * Every group of the local store. No server is reached, whatever the strategy.
     */
    public void listAllGroup(FetchStrategy strategy, DataCallback<List<Group>> callback) {
        List<Group> result;
        // The map wrapper locks each single get, put and remove, but copying the values iterates
        // over the map, so the lock is held by hand for the whole copy.
        synchronized (groups) {
            result = new ArrayList<>(groups.values());
        }
        // An empty store gives an empty list, not null; the list is new, so the caller may change
        // it.
        callback.onData(result);
        callback.onComplete();
    }

    /**
     * The stored groups among the given targets; unknown targets are left out.
     */
    public void listGroupWithGroupIds(List<Target> groupIds, FetchStrategy strategy, DataCallback<List<Group>> callback) {
        // The result keeps the order of groupIds, and an id asked for twice gives its group twice.
        // A null list, null entries and unknown ids only shorten the result and never cause an
        // error.
        List<Group> result = new ArrayList<>();
        if (groupIds != null) {
            for (Target target : groupIds) {
                if (target == null) {
                    continue;
                }
                // Only getTargetId() of each Target is used as the key.
                Group group = groups.get(target.getTargetId());
                if (group != null) {
                    result.add(group);
                }
            }
        }
        callback.onData(result);
        callback.onComplete();
    }

    /**
     * A null createInfo is the only failure: it gets onError with code "-1", with no onComplete
     * and no listener event.
     */
    public void createGroup(GroupCreateInfo createInfo, DataCallback<Group> callback) {
        if (createInfo == null) {
            callback.onError("-1", "createInfo is null", null);
            return;
        }
        Group group = new Group();
        // The id is a random UUID made here, so two creates with the same info give two separate
        // groups. accountType and linkGroups are left null.
        group.setTargetId(UUID.randomUUID().toString());
        group.setBizType(createInfo.getBizType());
        group.setDisplayName(createInfo.getDisplayName());
        group.setAvatarURL(createInfo.getAvatarURL());
        // Members and ext info are copied into new collections, so later changes to createInfo's
        // lists don't reach the stored group; a null input becomes an empty collection.
        group.setMembers(createInfo.getMembers() != null ? new ArrayList<>(createInfo.getMembers()) : new ArrayList<Target>());
        group.setExtInfo(createInfo.getExtInfo() != null ? new HashMap<>(createInfo.getExtInfo()) : new HashMap<String, String>());
        groups.put(group.getTargetId(), group);
        // The caller's callback runs before any listener is told of the new group.
        callback.onData(group);
        callback.onComplete();
        // onGroupAdd gets a one-element list here.
        List<Group> added = Collections.singletonList(group);
        for (EventListener listener : eventListeners) {
            listener.onGroupAdd(added);
        }
    }

    /**
     * Changes a stored group: "displayName" and "avatarURL" set those fields, every other entry
     * goes into its ext info as text.
     */
    public void updateGroup(Target groupId, Map<String, Object> updateInfo, DataCallback<Group> callback) {
        // A null groupId and an unknown id both end in onError "-1", with no onComplete and no
        // event.
        Group group = groupId == null ? null : groups.get(groupId.getTargetId());
        if (group == null) {
            callback.onError("-1", "group not found", null);
            return;
        }
        if (updateInfo != null) {
            // Ext info is edited on a copy and set back afterwards, so a map read earlier through
            // getExtInfo stays as it was.
            Map<String, String> extInfo = group.getExtInfo() != null ? new HashMap<>(group.getExtInfo()) : new HashMap<String, String>();
            for (Map.Entry<String, Object> entry : updateInfo.entrySet()) {
                // Each value is stored as its String.valueOf text, and a null value stays null.
                // For example, {"displayName": "Team", "level": 3} sets the name to "Team" and
                // puts "level" with "3" into ext info.
                String value = entry.getValue() == null ? null : String.valueOf(entry.getValue());
                // Only these two keys reach fields; any other key, even another field's name such
                // as "bizType", lands in ext info.
                if ("displayName".equals(entry.getKey())) {
                    group.setDisplayName(value);
                } else if ("avatarURL".equals(entry.getKey())) {
                    group.setAvatarURL(value);
                } else {
                    extInfo.put(entry.getKey(), value);
                }
            }
            // The group is changed in place and not replaced in the map, so anyone already holding
            // it sees the new values.
            group.setExtInfo(extInfo);
        }
        // A null updateInfo skips every change, yet the callback still gets the group and
        // onGroupUpdate still fires.
        callback.onData(group);
        callback.onComplete();
        List<Group> updated = Collections.singletonList(group);
        for (EventListener listener : eventListeners) {
            listener.onGroupUpdate(updated);
        }
    }

    /**
     * Removes a group from the store; answers whether it was there.
     */
    public void disbandGroup(Target groupId, Map<String, Object> ext, DataCallback<Boolean> callback) {
        // remove finds and takes out the group in one locked step, so when two calls name the same
        // id, only one of them gets true.
        Group group = groupId == null ? null : groups.remove(groupId.getTargetId());
        // A null or unknown id answers false followed by onComplete, never onError, and sends no
        // events.
        callback.onData(group != null);
        callback.onComplete();
        if (group != null) {
            List<Group> deleted = Collections.singletonList(group);
            // Each listener gets onGroupDelete and then onDisbandGroup before the next listener is
            // told. onDisbandGroup receives the Target exactly as it was passed in.
            for (EventListener listener : eventListeners) {
                listener.onGroupDelete(deleted);
                listener.onDisbandGroup(groupId);
            }
        }
    }

    /**
     * Searches the stored groups whose name contains the keyword (ignoring case), one page of
     * pageSize from currentPage (0 based); the match is marked under "displayName".
     */
    public void searchGroup(SearchGroupRule rule, Map<String, Object> ext, DataCallback<List<SearchResultItem<SearchGroup>>> callback) {
        // The keyword and the names are both lowercased with the device's default locale, so
        // matching ignores case. A null rule or keyword gives an empty keyword, which matches
        // nothing.
        String keyword = rule == null || rule.getKeyword() == null ? "" : rule.getKeyword().toLowerCase(Locale.getDefault());
        List<SearchResultItem<SearchGroup>> hits = new ArrayList<>();
        List<Group> all;
        synchronized (groups) {
            all = new ArrayList<>(groups.values());
        }
        for (Group group : all) {
            String name = group.getDisplayName() == null ? "" : group.getDisplayName();
            // Only the first match in each lowercased name counts. For example, "Dev" in "Web Dev
            // Team" gives index 4, so the range is built from 4 and the keyword length 3.
            int position = name.toLowerCase(Locale.getDefault()).indexOf(keyword);
            // The empty-keyword check matters because indexOf of "" is 0 for every name, which
            // would make every group a hit.
            if (keyword.length() == 0 || position < 0) {
                continue;
            }
            SearchGroup searchGroup = new SearchGroup();
            searchGroup.setGroupId(group.getTargetId());
            searchGroup.setBizType(group.getBizType());
            searchGroup.setDisplayName(group.getDisplayName());
            searchGroup.setAvatarURL(group.getAvatarURL());
            // A group with null members counts as 0. groupType and searchTag are never set here.
            searchGroup.setMemberCount(group.getMembers() == null ? 0 : group.getMembers().size());
            // This is the stored group's own list object, not a copy.
            searchGroup.setLinkGroups(group.getLinkGroups());
            Map<String, List<SearchHighLightRange>> highLight = new HashMap<>();
            highLight.put("displayName", Collections.singletonList(new SearchHighLightRange(position, keyword.length())));
            hits.add(new SearchResultItem<>(searchGroup, highLight));
        }
        // A missing or non-positive page size makes one page of all hits. Page 0 then returns
        // everything, and any later page starts at the end and comes back empty.
        int pageSize = rule == null || rule.getPageSize() <= 0 ? hits.size() : rule.getPageSize();
        // A negative currentPage counts as page 0. Example: 5 hits with pageSize 2 give ranges
        // [0,2), [2,4) and [4,5) for pages 0, 1 and 2, while page 3 starts at 6, past the end.
        int from = rule == null ? 0 : Math.max(0, rule.getCurrentPage()) * pageSize;
        int to = Math.min(hits.size(), from + pageSize);
        // A page past the end gives an empty list, not an error. The hits are copied because
        // subList is only a view onto the hit list.
        callback.onData(from >= to ? new ArrayList<SearchResultItem<SearchGroup>>() : new ArrayList<>(hits.subList(from, to)));
        callback.onComplete();
    }

    @Override
    public String getIdentifier() {
        return identifier;
    }

    @Override
    public String getType() {
        return type;
    }
}
