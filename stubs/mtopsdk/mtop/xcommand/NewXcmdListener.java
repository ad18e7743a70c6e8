/* Stand-in for the mtop SDK's x-command listener (outside SDK): receives a command that the gateway pushes in its
   x-cmd answer header. */
package mtopsdk.mtop.xcommand;

public interface NewXcmdListener {

    void onEvent(String command);
}
