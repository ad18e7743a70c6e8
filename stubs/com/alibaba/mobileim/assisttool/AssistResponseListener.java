/* Stand-in for the IM kit's diagnosis reply listener (outside SDK): told of each reply to a diagnosis
 * command that a developer sent. */
package com.alibaba.mobileim.assisttool;

import com.alibaba.mobileim.assisttool.model.DiagnoseAssistBean;

public interface AssistResponseListener {

    void onResponse(DiagnoseAssistBean assistBean);
}
