package com.video.editor.util;

public class UserMode {
    /**
     * Global mutable flags. Both default to false and have no synchronization.
     */
    public static boolean isVipUser;
    public static boolean isDemoUser;
    /** Text stickers snap to the edges of another sticker and to the centre guides. */
    public static boolean alignToOtherSticker;
    public static boolean snapToCenterGuide;

}
