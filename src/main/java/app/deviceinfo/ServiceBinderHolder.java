/*
 * Receives a bound service's binder through the ServiceConnection callbacks and passes it to a
 * single caller, who blocks until the connection delivers it.
 */
package app.deviceinfo;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class ServiceBinderHolder implements ServiceConnection {
  public boolean bound = false;
  public final BlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<IBinder>();

  /**
   * Permitted once per instance: bound is set before waiting, so a second call throws
   * IllegalStateException even while the first is still blocked.
   */
  public IBinder takeBinder() throws InterruptedException {
    if (bound) {
      throw new IllegalStateException();
    }
    bound = true;
    return binderQueue.take();
  }

  @Override
  public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
    try {
      binderQueue.put(iBinder);
    } catch (InterruptedException e) {
    }
  }

  @Override
  public void onServiceDisconnected(ComponentName componentName) {
  }
}
