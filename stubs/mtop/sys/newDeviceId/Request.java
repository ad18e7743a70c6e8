/* Stand-in for the device-id API's request object (outside SDK): public fields are the request's data, the static
 * API_NAME and VERSION name the API, as the old request layer reads them. */
package mtop.sys.newDeviceId;

public class Request {
    public static final String API_NAME = "mtop.sys.newDeviceId";
    public static final String VERSION = "4.0";
    public static final boolean NEED_ECODE = false;

    public boolean new_device;
    public String c0;
    public String c1;
    public String c2;
    public String c3;
    public String c4;
    public String c5;
    public String c6;

    public void setNew_device(boolean newDevice) { this.new_device = newDevice; }
    public void setC0(String c0) { this.c0 = c0; }
    public void setC1(String c1) { this.c1 = c1; }
    public void setC2(String c2) { this.c2 = c2; }
    public void setC3(String c3) { this.c3 = c3; }
    public void setC4(String c4) { this.c4 = c4; }
    public void setC5(String c5) { this.c5 = c5; }
    public void setC6(String c6) { this.c6 = c6; }
}
