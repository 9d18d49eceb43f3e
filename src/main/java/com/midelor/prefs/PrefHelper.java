/*
 * Caches SharedPreferences files, keeps one long-lived editor for each, and runs commits on a
 * dedicated background thread. putInt and remove only stage changes in the cached editor.
 * commit(name) later writes everything staged for that file, while putIntAndCommit stages one int
 * and posts the commit at once. Because each file has one shared editor, any commit also writes
 * whatever earlier calls staged.
 */
package com.midelor.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.util.HashMap;
import java.util.Set;

public class PrefHelper {
   private static PrefHelper instance;
   private Context context;
   private Handler handler;
   /**
    * Per-file counter keyed by preferences name; putIntAndCommit resets that file's entry to 0.
    */
   private HashMap<String, Integer> keyCounts = new HashMap();
   /**
    * Its looper runs every posted commit in order, so writes never run on the caller's thread.
    */
   private HandlerThread thread = new HandlerThread("prefs_thread");
   private HashMap<String, SharedPreferences> prefsMap = new HashMap();
   /**
    * One editor per file, reused across calls, so changes staged by separate callers pile up in it
    * until a commit runs.
    */
   private HashMap<String, SharedPreferences.Editor> editorMap = new HashMap();

   private PrefHelper(Context context) {
      this.context = context.getApplicationContext();
      // The thread must be started before getLooper, which waits for the looper to exist; an
      // unstarted thread gives no looper.
      this.thread.start();
      this.handler = new PrefHandler(this.thread.getLooper());
   }

   // Returns the cached editor for the named preferences file, creating it on first use.
   private SharedPreferences.Editor getEditor(String key) {
      SharedPreferences.Editor editor = this.editorMap.get(key);
      if (editor == null) {
        SharedPreferences preferences = this.prefsMap.get(key);
        if (preferences == null) {
            preferences = this.context.getSharedPreferences(key, Context.MODE_PRIVATE);
            this.prefsMap.put(key, preferences);
        }

        editor = preferences.edit();
        this.editorMap.put(key, editor);
      }

      return editor;
   }

   /**
    * Stages the value like putValue, then posts a commit of the whole editor. A value of any other
    * type is not staged, but the commit still runs.
    */
   private void putAndCommit(final SharedPreferences.Editor editor, String key, Object value) {
      if (value instanceof Integer) {
         editor.putInt(key, ((Integer)value).intValue());
      } else if (value instanceof String) {
         editor.putString(key, (String)value);
      } else if (value instanceof Long) {
         editor.putLong(key, ((Long)value).longValue());
      } else if (value instanceof Float) {
         editor.putFloat(key, ((Float)value).floatValue());
      } else if (value instanceof Set) {
         editor.putStringSet(key, (Set)value);
      } else if (value instanceof Boolean) {
         editor.putBoolean(key, ((Boolean)value).booleanValue());
      }

      this.handler.post(new Runnable() {
         @Override
         public void run() {
            try {
                // Any exception from the write is caught and dropped here.
                editor.commit();
            } catch (Exception e) {
                ;
            }
         }
      });
   }

   /**
    * Only changes the editor in memory; nothing reaches disk until a committing call runs for the
    * same file.
    */
   private void putValue(SharedPreferences.Editor editor, String key, Object value) {
      if (value instanceof Integer) {
         editor.putInt(key, ((Integer)value).intValue());
      } else if (value instanceof String) {
         editor.putString(key, (String)value);
      } else if (value instanceof Long) {
         editor.putLong(key, ((Long)value).longValue());
      } else if (value instanceof Float) {
         editor.putFloat(key, ((Float)value).floatValue());
      } else if (value instanceof Set) {
         editor.putStringSet(key, (Set)value);
      } else if (value instanceof Boolean) {
         editor.putBoolean(key, ((Boolean)value).booleanValue());
      }

   }

   public static PrefHelper getInstance(Context context) {
      if (instance == null) {
         instance = new PrefHelper(context.getApplicationContext());
      }

      return instance;
   }

   /**
    * Writes every change staged for this file so far. The call returns before the background write
    * finishes.
    */
   public void commit(String key) {
     final SharedPreferences.Editor editor = this.getEditor(key);
     this.handler.post(new Runnable() {
        @Override
        public void run() {
           editor.commit();
        }
     });
   }

   public PrefHelper putInt(String name, String key, int value) {
      this.putValue(this.getEditor(name), key, value);
      return this;
   }

   public void putIntAndCommit(String name, String key, int value) {
      SharedPreferences.Editor editor = this.getEditor(name);
      this.keyCounts.put(name, 0);
      this.putAndCommit(editor, key, value);
   }

   /**
    * Staged like a put, so the key stays on disk until a commit for this file runs.
    */
   public PrefHelper remove(String name, String key) {
      this.getEditor(name).remove(key);
      return this;
   }

   /**
    * Bound to the background looper. It only runs posted runnables, since handleMessage just
    * defers to the base class.
    */
   private static class PrefHandler extends Handler {
      PrefHandler(Looper looper) {
         super(looper);
      }

      @Override
      public void handleMessage(Message message) {
         super.handleMessage(message);
      }
   }
}
