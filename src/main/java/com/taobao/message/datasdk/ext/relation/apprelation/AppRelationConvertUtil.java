/*
 * Copies app relations field by field between the model and the database row, in both directions.
 * Each direction accepts a possibly null list and always returns a new, non-null list. It keeps
 * the input's order and skips null elements.
 */
package com.taobao.message.datasdk.ext.relation.apprelation;

import com.taobao.message.db.model.AppRelationPO;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts app relations between the model and the database row (AppRelationPO).
 */
public class AppRelationConvertUtil {

    /**
     * For example, [po1, null, po2] gives two relations, and a null list gives an empty one.
     */
    public static List<AppRelation> poToModelList(List<AppRelationPO> poList) {
        List<AppRelation> result = new ArrayList<>();
        if (poList != null) {
            for (AppRelationPO po : poList) {
                if (po == null) {
                    continue;
                }
                AppRelation relation = new AppRelation();
                relation.setAppId(po.getAppId());
                relation.setGroupType(po.getGroupType());
                relation.setStatus(po.getStatus());
                result.add(relation);
            }
        }
        return result;
    }

    public static List<AppRelationPO> modelToPOList(List<AppRelation> relations) {
        List<AppRelationPO> result = new ArrayList<>();
        if (relations != null) {
            for (AppRelation relation : relations) {
                if (relation == null) {
                    continue;
                }
                // Only the app id, group type and status are carried over; the first constructor
                // argument is left null.
                result.add(new AppRelationPO(null, relation.getAppId(), relation.getGroupType(), relation.getStatus()));
            }
        }
        return result;
    }
}
