/*
 * Holds item types for effects and two static lists that HardCodeHelper.preloadEffects walks. Both
 * lists stay null until something assigns them, for example the reset methods below.
 */
package com.camera.function.main.shader.hardcode;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc: hard code data
 */
public class HardCodeData {
    static public class BeautyEffectItem {
        public int state;
        public String fileName;
        public String assetPath;
    }

    static public class EffectItem {
        public int state;
        public String name;
        public String fileName;
        public String zipPath;
        public EffectItem(String name, int state, String fileName, String path) {
            this.name = name;
            // zipPath is built from name alone: name "x" gives "effects/res/x.zip".
            this.zipPath = "effects/res/" + name +".zip";
            this.state = state;
            this.fileName = fileName;
        }
    }

    public static List<BeautyEffectItem> beautyEffectItems;
    public static List<EffectItem> effectItems;

    static public class EffectOnLineItem {
    }

    static {
        new ArrayList<EffectOnLineItem>();
    }

    public static void resetBeautyEffectItems() {
        // Replaces the list with a new empty one, so any items added earlier are dropped.
        beautyEffectItems = new ArrayList<BeautyEffectItem>();
    }

    public static void resetEffectItems() {
        effectItems = new ArrayList<EffectItem>();
    }

}
