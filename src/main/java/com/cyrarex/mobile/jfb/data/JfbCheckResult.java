/*
 * Holds the parsed sign-in status: a system status, a user status and a count of persisted days.
 * Both enums pair a string code, matched against the response, with a Chinese label. The status
 * fields stay null when the response has no matching code.
 */
package com.cyrarex.mobile.jfb.data;

/**
 * 签到状态返回结果集.
 *
 */
public class JfbCheckResult  {
  private SystemStatus systemStatus;
  private UserStatus userStatus;
  /**
   * Zero when the response does not carry it.
   */
  private int persisDays;

  public SystemStatus getSystemStatus() {
    return systemStatus;
  }

  public void setSystemStatus(SystemStatus systemStatus) {
    this.systemStatus = systemStatus;
  }

  public UserStatus getUserStatus() {
    return userStatus;
  }

  public void setUserStatus(UserStatus userStatus) {
    this.userStatus = userStatus;
  }

  public int getPersisDays() {
    return persisDays;
  }

  public void setPersisDays(int persisDays) {
    this.persisDays = persisDays;
  }

  public enum SystemStatus {
    /**
     * The codes "0", "1" and "2" must stay distinct, since the parser keeps the last constant
     * whose code matches.
     */
    SYS_STATE_OK("0","可领"), SYS_STATE_STOP("1","停用"), SYS_STATE_EMPTY("2","领光");

    SystemStatus(String value, String message) {
      this.num = value;
      this.name = message;
    }

    private String num = "";
    private String name = "";

    public String getCode() {
      return num;
    }

    public String getMessage() {
      return name;
    }
  }

  public enum UserStatus {
    /**
     * The codes "0" and "1" are compared as strings with the response's userStatus.
     */
    USER_STATE_OK("0","未领"), USER_STATE_ALREADY("1","已领");

    UserStatus(String value, String message) {
      this.num = value;
      this.name = message;
    }

    private String num = "";
    private String name = "";

    public String getCode() {
      return num;
    }

    public String getMessage() {
      return name;
    }
  }
}
