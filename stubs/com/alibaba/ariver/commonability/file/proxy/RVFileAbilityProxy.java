/* Stand-in for the mini-app file ability's RVFileAbilityProxy (outside SDK): the host's side of the file APIs:
 * the local ids given to files, the user they belong to, and which folders an app may touch. */
package com.alibaba.ariver.commonability.file.proxy;

import com.alibaba.ariver.kernel.common.Proxiable;

public interface RVFileAbilityProxy extends Proxiable {
    boolean saveIdWithPath(String localId, String path);

    String queryPathByLocalId(String localId);

    String queryLocalIdByPath(String path);

    String getUserId();

    boolean hasFolderPermission(String path);
}
