/*
 * Reports free and total bytes for internal data storage and for primary external storage. Both
 * sizes come from a StatFs on the directory. They are read first from its private mStat fields
 * through reflection and, if that fails, from the public block counters. External queries return
 * -1 unless the storage state is MEDIA_MOUNTED.
 */
package com.base.common.utils;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.lang.reflect.Field;

public class StorageUtils {

    private static final String TAG = "StorageUtils";

    public static long getInternalAvaliableSize() {
        return getAvaliableSize(Environment.getDataDirectory());
    }

    public static long getInternalTotalSize() {
        return getTotalSize(Environment.getDataDirectory());
    }

    public static long getExternalAvaliableSize() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return getAvaliableSize(Environment.getExternalStorageDirectory());
        }

        // -1 separates unmounted storage from a full volume, which gives 0.
        return -1;
    }

    public static long getExternalTotalSize() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return getTotalSize(Environment.getExternalStorageDirectory());
        }

        return -1;
    }

    private static long getAvaliableSize(File dataDirectory) {
        StatFs fs = new StatFs(dataDirectory.getPath());
        long avaliableSize = 0;

        try {
            // mStat and its f_bavail and f_bsize fields are internal to StatFs; any failure to
            // find or read them falls through to the catch.
            Field statField = StatFs.class.getDeclaredField("mStat");
            statField.setAccessible(true);
            Object mStat = statField.get(fs);
            Field availableBlocksField = mStat.getClass().getDeclaredField("f_bavail");
            Field blockSizeField = mStat.getClass().getDeclaredField("f_bsize");
            avaliableSize = availableBlocksField.getLong(mStat) * blockSizeField.getLong(mStat);
            LogUtil.LogDebug(TAG, "mStat size " + avaliableSize);
        } catch (Exception e) {
            LogUtil.LogDebug(TAG, "Exception " + e.toString());
            // The int block count is widened before multiplying, so 1,000,000 blocks of 4096 bytes
            // gives 4,096,000,000 instead of overflowing int.
            avaliableSize = (long) fs.getAvailableBlocks() * fs.getBlockSize();
        }

        return avaliableSize;
    }

    private static long getTotalSize(File dataDirectory) {
        StatFs fs = new StatFs(dataDirectory.getPath());
        long totalSize = 0;

        try {
            Field statField = StatFs.class.getDeclaredField("mStat");
            statField.setAccessible(true);
            Object mStat = statField.get(fs);
            // Same reflective path as getAvaliableSize, but with f_blocks, the total block count,
            // in place of the free-block count.
            Field blockCountField = mStat.getClass().getDeclaredField("f_blocks");
            Field blockSizeField = mStat.getClass().getDeclaredField("f_bsize");
            totalSize = blockCountField.getLong(mStat) * blockSizeField.getLong(mStat);
            LogUtil.LogDebug(TAG, "mStat size " + totalSize);
        } catch (Exception e) {
            LogUtil.LogDebug(TAG, "Exception " + e.toString());
            totalSize = (long) fs.getBlockCount() * fs.getBlockSize();
        }

        return totalSize;
    }
}
