/*
 * Flattens relation update notifications into their relations, one per update and in the same
 * order.
 */
package com.taobao.message.datasdk.facade.convert;

import com.taobao.messagesdkwrapper.messagesdk.profile.model.NtfRelationUpdateData;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Relation;

import java.util.ArrayList;
import java.util.List;

/**
 * Unwraps relation notifications.
 */
public class FacadeRelationConvert {

    /**
     * The relation of each update, in order.
     */
    public static List<Relation> getWapNtfRelationList(List<NtfRelationUpdateData> updates) {
        List<Relation> relations = new ArrayList<>();
        // A null list throws here, and an update whose relation field is null adds a null entry.
        for (NtfRelationUpdateData update : updates) {
            relations.add(update.relation);
        }
        return relations;
    }
}
