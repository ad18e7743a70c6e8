package com.taobao.message.container.ui.layer;

/**
 * A layer fixed below the page's top bar (layer.key.base.fix): its configured children stacked from
 * the top, not over the whole screen.
 */
public class FixedLayer extends CommonLayer {

    public static final String NAME = "layer.key.base.fix";

    @Override
    public boolean fullScreen() {
        return false;
    }

    @Override
    public String getName() {
        return NAME;
    }
}
