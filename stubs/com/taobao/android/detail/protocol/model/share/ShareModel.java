/* Stand-in for the detail SDK's share content (outside SDK): what the detail page asks the host to share. */
package com.taobao.android.detail.protocol.model.share;

public class ShareModel {
}
