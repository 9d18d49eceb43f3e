package com.video.editor.util;

public class UserMode {
    /**
     * Global mutable flags. Both default to false and have no synchronization.
     */
    public static boolean isVipUser;
    public static boolean isDemoUser;

}
