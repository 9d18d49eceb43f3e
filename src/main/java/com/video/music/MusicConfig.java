package com.video.music;

import java.util.ArrayList;

/**
 * Process-wide static lists; every caller shares and changes the same instances.
 */
public class MusicConfig {
    public static ArrayList<Audios> onlineAudios = new ArrayList<Audios>();
    public static ArrayList<Audios> localAudios = new ArrayList<Audios>();
    public static ArrayList<String> onlineNames = new ArrayList<String>();
    public static ArrayList<String> localNames = new ArrayList<String>();
}
