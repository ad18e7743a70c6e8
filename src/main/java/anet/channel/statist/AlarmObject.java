package anet.channel.statist;

/**
 * One alarm for the app monitor: the module and the point in it that failed, with the error.
 */
public class AlarmObject {
    public String module;
    public String modulePoint;
    public String arg;
    public boolean isSuccess;
    public String errorCode;
    public String errorMsg;
}
