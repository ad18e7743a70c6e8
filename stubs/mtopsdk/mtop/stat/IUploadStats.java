/* Stand-in for the mtop SDK's IUploadStats (outside SDK): the hook through which the gateway registers and commits monitor points. */
package mtopsdk.mtop.stat;

import java.util.Map;
import java.util.Set;

public interface IUploadStats {

    void onRegister(String module, String monitorPoint, Set<String> dimensions, Set<String> measures, boolean isInternal);

    void onCommit(String module, String monitorPoint, Map<String, String> dimensions, Map<String, Double> measures);
}
