/* Stand-in for the web container's photo upload service (outside SDK, browser engine/devices): registered with
   the camera plugin; no photo is taken here (WVCamera answers not done), so nothing is uploaded. */
package android.taobao.windvane.extra.jsbridge;

public class TBUploadService {
}
