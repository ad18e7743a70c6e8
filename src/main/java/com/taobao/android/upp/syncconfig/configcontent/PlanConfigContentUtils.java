package com.taobao.android.upp.syncconfig.configcontent;

import com.taobao.android.upp.diff.Patch;
import com.taobao.android.upp.diff.delta.AbstractDelta;
import com.taobao.android.upp.diff.delta.DeltaType;
import com.taobao.android.upp.syncconfig.config.ConfigItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns config content into the {planId, version} list the diff works on, and applies a patch to
 * the local content with the items the network sent.
 */
public class PlanConfigContentUtils {

    /**
     * One item per plan; null content gives null.
     */
    public static List<ConfigItem> extractConfigItem(PlanConfigContent planConfigContent) {
        if (planConfigContent == null) {
            return null;
        }
        List<ConfigItem> configItems = new ArrayList<>();
        for (PlanConfigContentItem item : planConfigContent.getPlans()) {
            configItems.add(new ConfigItem(item.getPlanId(), item.getVersion(), null));
        }
        return configItems;
    }

    /**
     * Deletes take the plan out of a copy of the local content; inserts and changes take the plan
     * of that id from the network content, which must hold it.
     */
    public static PlanConfigContent mergePlanConfigContent(PlanConfigContent local, PlanConfigContent network, Patch<ConfigItem> patch) throws PlanConfigContentDisposeException {
        PlanConfigContent merged = local == null ? new PlanConfigContent() : local.shallowClone();
        merged.setPlans(new ArrayList<>(merged.getPlans()));
        if (patch == null || patch.getDeltas() == null) {
            return merged;
        }
        for (AbstractDelta<ConfigItem> delta : patch.getDeltas()) {
            if (delta.getType() == DeltaType.DELETE) {
                merged.delete(delta.getSource().getContent().getPlanId());
            } else {
                String planId = delta.getTarget().getContent().getPlanId();
                PlanConfigContentItem item = network == null ? null : network.find(planId);
                if (item == null) {
                    throw new PlanConfigContentDisposeException("no content for plan " + planId);
                }
                merged.update(planId, item);
            }
        }
        return merged;
    }
}
