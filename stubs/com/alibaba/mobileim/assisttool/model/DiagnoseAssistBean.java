/* Stand-in for the IM kit's diagnosis reply (outside SDK): the operation code a reply answers and the
 * result object it carries. */
package com.alibaba.mobileim.assisttool.model;

import org.json.JSONObject;

public class DiagnoseAssistBean {

    public String opcode;

    public JSONObject result;
}
