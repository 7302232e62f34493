/*
 * Checks external storage: whether it is mounted and writable by the app, and how much free space
 * it has in megabytes.
 */
package cn.com.prinodex.watch.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.StatFs;

import cn.com.prinodex.watch.config.ManbuApplication;

/**
 * 文件存储
 */
public class StorageUtils {

    /**
     * 判断SD卡是否被挂载
     *
     * @return true : 已挂载 ； false : 未挂载
     */
    public static boolean isSdCardMounted() {
        // Both must hold: the storage state is MEDIA_MOUNTED and the application instance holds
        // the write permission.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && hasWritePermission(ManbuApplication.getInstance());
    }


    /**
     * 获取SD卡的可用容量
     *
     * @return SD卡的可用容量(MB)
     */
    public static long getAvailableSizeMb() {
        StatFs sf = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long blockSize = sf.getBlockSize();
        long availCount = sf.getAvailableBlocks();
        // Example: 4096-byte blocks × 262144 free blocks = 1073741824 bytes, divided by 1024 twice
        // gives 1024 MB; any remainder is truncated.
        return blockSize * availCount / 1024 / 1024;
    }

    /**
     * 检查否获取外部存储设备写的权限
     *
     * @return ture ： 允许
     */
    private static boolean hasWritePermission(Context context) {
        // Passes if this process, or a process calling in over IPC, holds the permission.
        int writePermission = context.checkCallingOrSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (writePermission == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }
}
