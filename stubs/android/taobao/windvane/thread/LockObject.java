/* Stand-in for the web container's download lock (outside SDK): what a waiting page load and its resource
   download share; result is -1 when the download failed. */
package android.taobao.windvane.thread;

public class LockObject {

    public volatile int result = 0;
}
