/*
 * Base for actions that share an image to a named channel.
 */
package com.taobao.sns.share;

import android.content.Context;

public abstract class BaseImgShareAction {
    public abstract void share(Context context, String shareChannel, ImageShareData shareData);
}
