/* Stand-in for the ultron view framework's data-parse result (outside SDK): the user data a parser made of loaded
 * data, for the template engine. */
package com.alibaba.android.ultron.vfw.dataloader;

import com.alibaba.android.ultron.engine.UltronEngine;

public class DataParseResult {
    private final UltronEngine.UserDataModel model;

    public DataParseResult(UltronEngine.UserDataModel model) {
        this.model = model;
    }

    public UltronEngine.UserDataModel getModel() {
        return model;
    }
}
