/* Stand-in for the mini-app kit's template-snapshot extension point (outside SDK): told when a page's web render is
 * ready (it may then draw the template snapshot into it) and when the app's worker has started (after which the
 * snapshot is no longer wanted). */
package com.alibaba.triver.kit.api.point;

import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.triver.kit.api.render.ITRRender;

public interface TemplateSnapshotPoint extends Extension {
    void renderReady(ITRRender render);

    void workerStart();
}
