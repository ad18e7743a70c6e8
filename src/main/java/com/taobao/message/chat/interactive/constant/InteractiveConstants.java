/*
 * Holds the string keys for the parameters of three requests: pulling comments, sending a comment
 * and pulling likes. Several keys in different groups share the same text, such as "msgId",
 * "sessionViewId", "targetId", "pageSize" and "beginId". Parameters from two groups written into
 * one map would therefore overwrite each other, and a reader cannot tell which group a value came
 * from.
 */
package com.taobao.message.chat.interactive.constant;

public class InteractiveConstants {

  public static final String PULL_COMMENTS_DIRECTION = "direction";
  public static final String PULL_COMMENTS_TARGET_ID = "targetId";
  public static final String PULL_COMMENTS_TARGET_TYPE = "targetType";
  /**
   * Comment pages start from a score and an id, while like pages start from a timestamp and an id.
   */
  public static final String PULL_COMMENTS_BEGIN_SCORE = "beginScore";
  public static final String PULL_COMMENTS_BEGIN_ID = "beginId";
  public static final String PULL_COMMENTS_PAGE_SIZE = "pageSize";
  public static final String PULL_COMMENTS_MSG_ID = "msgId";
  public static final String PULL_COMMENTS_SESSION_VIEW_ID = "sessionViewId";

  /**
   * These reuse the same key text as the comment-pull group, so a send request and a pull request
   * name their message, view and target the same way.
   */
  public static final String SEND_COMMENT_MSG_ID = "msgId";
  public static final String SEND_SESSION_VIEW_ID = "sessionViewId";
  public static final String SEND_TARGET_ID = "targetId";
  public static final String SEND_COMMENT_CONTENT = "content";

  public static final String PULL_LIKES_BEGIN_TIMESTAMP = "beginTimestamp";
  public static final String PULL_LIKES_TARGET_ID = "targetId";
  public static final String PULL_LIKES_BEGIN_ID = "beginId";
  public static final String PULL_LIKES_PAGE_SIZE = "pageSize";
  public static final String PULL_LIKES_MSG_ID = "msgId";
  public static final String PULL_LIKES_SESSION_VIEW_ID = "sessionViewId";
}
