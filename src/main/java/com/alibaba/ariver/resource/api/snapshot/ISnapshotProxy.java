package com.alibaba.ariver.resource.api.snapshot;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.Proxiable;

/**
 * Where an app's page snapshots (and its template's) are kept, whether they are on and present,
 * and the record that one was shown.
 */
public interface ISnapshotProxy extends Proxiable {
    String getSnapshotExtDir(App app);

    String getTemplateSnapshotExtDir(App app);

    boolean isSnapshotEnable(App app);

    boolean isTemplateSnapshotEnable(App app);

    boolean isSnapshotFileExist(App app);

    boolean isTemplateSnapshotFileExist(App app);

    void snapshotHit(App app);

    void templateSnapshotHit(App app);
}
