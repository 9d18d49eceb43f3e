/*
 * Runs tasks on one static thread pool shared by every caller, with named threads and a bounded
 * queue.
 */
package com.midelor.util;

import android.util.Log;

import androidx.annotation.NonNull;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPoolUtils {
   private static final BlockingQueue<Runnable> workQueue = new ArrayBlockingQueue(300);
   private static final ThreadFactory threadFactory = new ThreadFactory() {
      private final AtomicInteger threadCount = new AtomicInteger();

      @Override
      public Thread newThread(Runnable runnable) {
         Thread thread = new Thread(runnable, "L-Pools-" + this.threadCount.getAndIncrement());
         Log.i("线程检查", "新建线程" + thread.getName());
         return thread;
      }
   };
   /**
    * Five core threads run first, and further tasks queue. Only when 300 tasks are waiting does
    * the pool add threads, up to 50, and each extra thread ends after 5 idle seconds. For example,
    * with 5 busy threads and 300 queued, the next task starts a sixth thread.
    */
   private static final ThreadPoolExecutor executor = new ThreadPoolExecutor(5, 50, 5L, TimeUnit.SECONDS, workQueue, threadFactory, new ThreadPoolPolicy());

   public static void execute(@NonNull Runnable runnable) {
      executor.execute(runnable);
   }

   /**
    * Once 50 threads are busy and 300 tasks are waiting, this drops the oldest queued task and
    * retries the new one.
    */
   static class ThreadPoolPolicy extends ThreadPoolExecutor.DiscardOldestPolicy {
      ThreadPoolPolicy() {
      }

      @Override
      public void rejectedExecution(Runnable runnable, ThreadPoolExecutor executor) {
         super.rejectedExecution(runnable, executor);
      }
   }
}
