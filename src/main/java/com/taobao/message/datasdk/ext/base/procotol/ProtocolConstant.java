/*
 * Business-type strings shared across the message data layer, kept as constants so callers compare
 * against one spelling.
 */
package com.taobao.message.datasdk.ext.base.procotol;

public final class ProtocolConstant {
  public final static String BIZ_TYPE_IM = "imMsg";
  public final static String BIZ_TYPE_TAOFRIEND = "tao_friend";
  public final static String BIZ_TYPE_TAOFRIEND_TEMP_RELATION = "temp_relation";
  public final static String BIZ_TYPE_IMBA = "imba";
  public final static String BIZ_TYPE_IMBA_RELATION = "imba_relation";
  public final static String BIZ_TYPE_GROUP = "imGroupEvent";
  public final static String BIZ_TYPE_CMD = "imCmd";
  public final static String BIZ_TYPE_IMBA_CMD = "imbaCmd";
  /**
   * Holds the same value as BIZ_TYPE_CMD, so a check against either constant matches the same
   * messages.
   */
  public final static String BIZ_TYPE_COMMAND = "imCmd";
  public final static String BIZ_TYPE_IM_SUPPORT_BIZTYPE = "im_single_support_bizType";

}
