/* Stand-in for the update library's data listener (outside SDK): told the update data a source found, as JSON
   text, with the source's name and whether the check ran in the background. */
package com.taobao.update.datasource.data;

public interface UpdateDataListener {

    void onUpdate(String source, String mode, boolean background, String data, String... args);
}
