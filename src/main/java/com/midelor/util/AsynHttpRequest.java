/*
 * Submits runnables to the shared pool. The callback variant reports an empty result with code 0
 * on the worker thread after the task returns.
 */
package com.midelor.util;

public class AsynHttpRequest {
   public static void execute(Runnable runnable) {
        ThreadPoolUtils.execute(runnable);
   }

   public static void executeWithCallback(final Runnable runnable, final ObserverCallBack callback) {
      ThreadPoolUtils.execute(new Runnable() {
         @Override
         public void run() {
            runnable.run();
            if (callback != null) {
               callback.onResult("", 0);
            }

         }
      });
   }
}
