/* Stand-in for the security guard's static data store (outside SDK): the app keys the app ships
 * with, by index. No static data is stored in this build, so no key is found. */
package com.taobao.securityjni;

import android.content.Context;

import com.taobao.securityjni.tools.DataContext;

public class StaticDataStore {

    public StaticDataStore(Context context) {
    }

    public String getAppKey(DataContext dataContext) {
        return null;
    }
}
