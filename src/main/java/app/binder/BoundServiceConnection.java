/*
 * Connects an Android service binding to a shared ServiceHolder. On connect it turns the binder
 * into a RemoteService interface, stores it in the holder and wakes a thread waiting on the
 * holder's lock. On disconnect it clears the stored service. When $ipChange is set, each callback
 * passes its arguments to ipc$dispatch and skips its own body.
 */
package app.binder;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.android.alibaba.ip.runtime.IpChange;

public class BoundServiceConnection implements ServiceConnection {
  public static transient volatile IpChange $ipChange;
  
  private final ServiceHolder holder;
  
  public BoundServiceConnection(ServiceHolder paramServiceHolder) {
    this.holder = paramServiceHolder;
  }
  
  @Override
  public void onServiceConnected(ComponentName paramComponentName, IBinder paramIBinder) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("onServiceConnected.(Landroid/content/ComponentName;Landroid/os/IBinder;)V", new Object[] { this, paramComponentName, paramIBinder });
      return;
    } 
    // The service is set before the notify below, so the woken thread finds it already assigned;
    // notify wakes at most one thread waiting on the lock.
    this.holder.service = app.RemoteService.Stub.asInterface(paramIBinder);
    // wake up whoever is waiting for the connection
    synchronized (this.holder.lock) {
      this.holder.lock.notify();
      return;
    } 
  }
  
  @Override
  public void onServiceDisconnected(ComponentName paramComponentName) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("onServiceDisconnected.(Landroid/content/ComponentName;)V", new Object[] { this, paramComponentName });
      return;
    } 
    this.holder.service = null;
  }
}
