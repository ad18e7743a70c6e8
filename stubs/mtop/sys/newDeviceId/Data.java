/* Stand-in for the device-id API's answer data (outside SDK): the id the server gives. */
package mtop.sys.newDeviceId;

public class Data {
    private String device_id;

    public String getDevice_id() { return device_id; }

    public void setDevice_id(String deviceId) { this.device_id = deviceId; }
}
