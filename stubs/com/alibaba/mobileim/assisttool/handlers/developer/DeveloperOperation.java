/* Stand-in for the IM kit's developer-side diagnosis operation (outside SDK): a command that the
 * diagnosis screen can send, with its description and stored operand. */
package com.alibaba.mobileim.assisttool.handlers.developer;

public abstract class DeveloperOperation {

    private String operand;

    /** What the operation does, shown under its name in the diagnosis list. */
    public abstract String getOperationDesc();

    /** Sends the command with the given operand (null when the operation takes none). */
    public abstract void sendCommand(String operand);

    public String getOperand() {
        return operand;
    }

    public void setOperand(String operand) {
        this.operand = operand;
    }
}
