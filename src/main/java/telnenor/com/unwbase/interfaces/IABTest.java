package telnenor.com.unwbase.interfaces;

import java.util.Map;

/**
 * Client-side A/B experiments.
 */
public interface IABTest {
    /**
     * The variables of the experiment that this client is in for the component and module; empty
     * when it is in none.
     */
    Map<String, String> parseClient(String component, String module);

    /**
     * The spm to report for a page reached through an experiment, given the original spm.
     */
    String changeSpm(String spm);

    /**
     * The arguments to report for a control clicked in an experiment, given the original arguments.
     */
    String changeArgs(String control, String args);
}
