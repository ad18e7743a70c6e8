/* Stand-in for the IM kit's diagnosis operation interface (outside SDK): one command that a
 * diagnosis message can ask the client to run, with its code and operand. */
package com.alibaba.mobileim.assisttool.handlers;

import com.alibaba.mobileim.YWIMCore;

public interface Operation {

    String getOperationCode();

    void executeCommand(String opcode);

    /** Whether the commander may run this operation for the user of the core. */
    boolean isValid(YWIMCore ywimCore, String commander);

    String getOperand();

    void setOperand(String operand);
}
