/*
 * Android helpers for running work: a factory for thread pools sized from the CPU count, and an
 * executor that posts tasks to the main looper's thread.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

final class ThreadPools {

  private static final ThreadPools instance = new ThreadPools();

  private static final int cpuCount = Runtime.getRuntime().availableProcessors();
  /**
   * With 4 processors: core 5 threads, max 9.
   */
  static final int corePoolSize = cpuCount + 1;
  static final int maxPoolSize = cpuCount * 2 + 1;

  private final Executor mainExecutor = new MainThreadExecutor();

  private ThreadPools() {
  }

  static class MainThreadExecutor implements Executor {

    private MainThreadExecutor() {
    }

    @Override public void execute(Runnable command) {
      // Each call wraps the main looper in a Handler, so commands run on the main thread in
      // posting order.
      new Handler(Looper.getMainLooper()).post(command);
    }
  }

  /**
   * The queue is unbounded, so once corePoolSize threads are busy, new tasks wait in it instead of
   * adding threads; threads idle for 1 s end, core threads included.
   */
  public static ExecutorService newThreadPool() {
    ThreadPoolExecutor executor =
        new ThreadPoolExecutor(corePoolSize, maxPoolSize, 1, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());
    allowCoreTimeout(executor, true);
    return executor;
  }

  @SuppressLint("NewApi")
  public static void allowCoreTimeout(ThreadPoolExecutor executor, boolean allow) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
      executor.allowCoreThreadTimeOut(allow);
    }
  }

  public static Executor mainThreadExecutor() {
    return instance.mainExecutor;
  }
}
