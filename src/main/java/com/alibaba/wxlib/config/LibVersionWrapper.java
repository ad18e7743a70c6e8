/*
 * Returns fixed build-metadata strings and the checksum array held by LibVersion; nothing is
 * computed at run time.
 */
package com.alibaba.wxlib.config;

public class LibVersionWrapper {
  public static String getVersion() {
    return "201712";
  }
  
  /**
   * Hands back the LibVersion.CHECKSUM array itself, so changing its elements changes what later
   * callers see.
   */
  public static long[] getChecksum() {
    return LibVersion.CHECKSUM;
  }
  
  public static String getInetGitCommit() {
    return "759ccea73829b5c70c2d9277d53117fd741f68a3";
  }
  
  public static String getInetGitBranch() {
    return "dev-yitao2-201712";
  }
  
  public static String getCommintInfo() {
    return "759ccea73829b5c70c2d9277d53117fd741f68a3";
  }
  
  public static String getBranchInfo() {
    return "dev-yitao2-201712";
  }
  
  public static String getBuildTime() {
    return "2020/07/07-09:42:34";
  }
}
