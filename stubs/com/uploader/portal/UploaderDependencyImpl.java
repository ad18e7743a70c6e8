/* Stand-in for the file uploader's UploaderDependencyImpl (outside SDK): the context and environment an uploader is
 * set up with; the gateway uploader (UploaderCreator) needs nothing more from it. */
package com.uploader.portal;

import android.content.Context;

import com.uploader.export.IUploaderDependency;

public class UploaderDependencyImpl implements IUploaderDependency {

    private final Context context;
    private final Object environment;

    public UploaderDependencyImpl(Context context, UploaderEnvironmentImpl2 environment) {
        this.context = context;
        this.environment = environment;
    }

    public UploaderDependencyImpl(Context context, UploaderEnvironmentImpl environment) {
        this.context = context;
        this.environment = environment;
    }
}
