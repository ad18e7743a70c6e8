package com.taobao.weex.ui.action;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.ui.component.richtext.WXRichText;

public class GraphicActionRemoveChildFromRichtext extends BasicGraphicAction {
    private String ref;
    private String parentRef;
    private WXRichText richText;


    /**
     * Removes a child node from a rich text component.
     *
     * @param instance    the owning instance
     * @param ref         ref of the child node to remove
     * @param parentRef   ref of the child's parent node
     * @param richTextRef ref of the rich text component
     */
    public GraphicActionRemoveChildFromRichtext(WXSDKInstance instance, String ref, String parentRef, String richTextRef) {
        // The action is keyed on the rich text ref, not on the removed child's ref.
        super(instance, richTextRef);
        this.ref = ref;
        this.parentRef = parentRef;
        // The cast throws if richTextRef names a component that is not WXRichText; a missing
        // component skips removal.
        richText = (WXRichText) (WXSDKManager.getInstance().getWXRenderManager().getWXComponent(instance.getInstanceId(), richTextRef));
        if (richText != null) {
            richText.removeChildNode(this.parentRef, this.ref);
        }
    }

    /**
     * Empty because removal already happened in the constructor.
     */
    @Override
    public void executeAction() {

    }
}
