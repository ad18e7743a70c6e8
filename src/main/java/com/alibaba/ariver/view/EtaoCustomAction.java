package com.alibaba.ariver.view;

import com.alibaba.triver.kit.widget.action.PriErrorAction;

/**
 * The error view the app shows for a mini app it may not open (error AI_CODE_136): the kit's
 * error view, with the error's own title, text and button.
 */
public class EtaoCustomAction extends PriErrorAction {
}
