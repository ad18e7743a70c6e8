package com.taobao.messagesdkwrapper.messagesdk.model.condition;

import androidx.annotation.Keep;

/**
 * A query condition handed to the native services, which read its fields.
 */
@Keep
public abstract class Condition {
}
