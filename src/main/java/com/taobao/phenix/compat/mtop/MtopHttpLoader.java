package com.taobao.phenix.compat.mtop;

import android.content.Context;

/**
 * The image loader that Phenix is given for http images. It keeps the application context; the
 * network errors it reports are the codes of {@link NetworkErrorConstant}.
 */
public class MtopHttpLoader {
    private final Context mContext;

    public MtopHttpLoader(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }
}
