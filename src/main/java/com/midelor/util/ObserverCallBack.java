/*
 * Receives a result string and an integer code from asynchronous work.
 */
package com.midelor.util;

public interface ObserverCallBack {
   void onResult(String result, int code);
}
