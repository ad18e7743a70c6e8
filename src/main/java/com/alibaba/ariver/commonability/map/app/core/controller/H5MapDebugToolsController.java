/*
 * Subclass of DebugToolsController that passes an H5MapContainer straight to the parent
 * constructor and adds nothing else.
 */
package com.alibaba.ariver.commonability.map.app.core.controller;

import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;

public class H5MapDebugToolsController extends DebugToolsController{

    public H5MapDebugToolsController(H5MapContainer container) {
        super(container);
    }

}
