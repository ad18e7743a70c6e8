/*
 * Gives native pages their bucket from the chosen group's item for the cm and page, and records
 * the groups in effect so tracking ids can be built later. When saving is on, each lookup updates
 * two concurrent maps: cm/page key to group, and page name to the list of groups in effect on that
 * page. The two getEffectiveAbtestId overloads only read those maps, so they return ids only after
 * a saving lookup has run for the matching cm or page.
 */
package com.tmall.wireless.ant.internal.bucket;

import android.content.Context;
import android.text.TextUtils;

import com.tmall.wireless.ant.model.ExperimentGroup;
import com.tmall.wireless.ant.model.ExperimentItem;
import com.tmall.wireless.ant.utils.AntTrackCommitUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class NativeBucketFetcher extends AbsBucketFetcher {
    /**
     * One group per cm/page key, as built by ExperimentItem.createKey.
     */
    private Map<String, ExperimentGroup> effectiveMapByCM = new ConcurrentHashMap();
    /**
     * Page name to the groups in effect on it; the lists hold the same instances as
     * effectiveMapByCM.
     */
    private Map<String, List<ExperimentGroup>> effectiveMapByPage = new ConcurrentHashMap();

    public NativeBucketFetcher(Context context, BucketFetcherReader reader) {
        super(context, reader);
    }

    /**
     * The cache is updated before the null check, so a null group clears whatever was stored for
     * this key.
     */
    protected String getBucketByGroup(ExperimentGroup group, String cm, String page, boolean saveEffectiveGroup) {
        if (saveEffectiveGroup) {
            this.updateEffectiveCache(cm, page, group);
        }

        String bucketValue = null;
        if (group == null) {
            return null;
        } else {
            // A group with no item for this cm and page yields null and commits no operative
            // point.
            ExperimentItem experimentItem = group.getItemBy(cm, page);
            if (experimentItem != null) {
                AntTrackCommitUtils.commitAntOperativePoint(group);
                bucketValue = experimentItem.bucket;
            }

            return bucketValue;
        }
    }

    /**
     * Joins every group on the page with dots, e.g. releaseId 5/groupId 2 and releaseId 7/groupId
     * 1 give aliabtest5_2.aliabtest7_1; the trailing dot is dropped.
     */
    public String getEffectiveAbtestId(String pageName) {
        StringBuilder idsBuilder = new StringBuilder();
        List<ExperimentGroup> groups = (List) this.effectiveMapByPage.get(pageName);
        if (groups != null && !groups.isEmpty()) {
            int i = 0;

            for (int count = groups.size(); i < count; ++i) {
                ExperimentGroup group = groups.get(i);
                idsBuilder.append("aliabtest").append(group.releaseId).append("_").append(group.groupId).append(".");
            }

            if (idsBuilder.length() > 0) {
                idsBuilder.deleteCharAt(idsBuilder.length() - 1);
            }

            return idsBuilder.length() > 0 ? idsBuilder.toString() : null;
        } else {
            return null;
        }
    }

    public String getEffectiveAbtestId(String cm, String page) {
        StringBuilder idBuilder = new StringBuilder();
        ExperimentGroup group = this.effectiveMapByCM.get(ExperimentItem.createKey(cm, page));
        // EMPTY_GROUP counts as no group, so it yields null like a missing entry.
        return group != null && group != ExperimentGroup.EMPTY_GROUP ? idBuilder.append("aliabtest").append(group.releaseId).append("_").append(group.groupId).toString() : null;
    }

    /**
     * An empty cm or page caches nothing. A new group is stored under the key and appended to each
     * of its pages. For the same key with a different antId or releaseId, the stored instance, the
     * one the page lists hold, stays and receives copy. A null group is removed from the key, and
     * from every page list once no other key holds it. Errors are reported, not thrown.
     */
    private void updateEffectiveCache(String cm, String page, ExperimentGroup currentGroup) {
        if (!TextUtils.isEmpty(cm) && !TextUtils.isEmpty(page)) {
            String key = ExperimentItem.createKey(cm, page);
            ExperimentGroup existGroup = this.effectiveMapByCM.get(key);

            try {
                if (existGroup == null && currentGroup != null) {
                    this.effectiveMapByCM.put(key, currentGroup);
                    List pageNames = currentGroup.pageName;
                    if (pageNames != null && !pageNames.isEmpty()) {
                        Iterator pageIterator = pageNames.iterator();

                        while (pageIterator.hasNext()) {
                            String pageKey = (String) pageIterator.next();
                            List abtestGroups = (List) this.effectiveMapByPage.get(pageKey);
                            if (abtestGroups == null) {
                                // Lists are copy-on-write, so a reader can iterate one while
                                // lookups append to or remove from it.
                                abtestGroups = new CopyOnWriteArrayList();
                            }

                            if (!abtestGroups.contains(currentGroup)) {
                                abtestGroups.add(currentGroup);
                            }
                            this.effectiveMapByPage.put(pageKey, abtestGroups);
                        }
                    }
                } else if (existGroup != null && currentGroup != null) {
                    // Copying into the stored instance, rather than replacing it, keeps the page
                    // lists up to date without touching them.
                    if (existGroup.antId != currentGroup.antId || existGroup.releaseId != currentGroup.releaseId) {
                        existGroup.copy(currentGroup);
                    }
                } else if (existGroup != null && currentGroup == null) {
                    this.effectiveMapByCM.remove(key);
                    Iterator listIterator = this.effectiveMapByPage.values().iterator();
                    // Checked once, after this key is removed: if another key still maps to the
                    // same instance, every page list is left as it is.
                    boolean heldByOtherKey = this.effectiveMapByCM.containsValue(existGroup);

                    while (listIterator.hasNext() && !heldByOtherKey) {
                        List abtestGroups1 = (List) listIterator.next();
                        if (abtestGroups1 != null && !abtestGroups1.isEmpty()) {
                            abtestGroups1.remove(existGroup);
                        }
                    }
                }
            } catch (Exception e) {
                AntTrackCommitUtils.commitAntProtectPoint(e);
            }

        }
    }
}
