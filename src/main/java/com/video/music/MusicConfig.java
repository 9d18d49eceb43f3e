package com.video.music;

import java.util.ArrayList;

/**
 * Process-wide static lists; every caller shares and changes the same instances.
 */
public class MusicConfig {
    public static ArrayList<Audios> favoriteEffects = new ArrayList<Audios>();
    public static ArrayList<Audios> favoriteMusic = new ArrayList<Audios>();
    public static ArrayList<String> favoriteEffectNames = new ArrayList<String>();
    public static ArrayList<String> favoriteMusicNames = new ArrayList<String>();

    /**
     * The online music and effect lists and files are fetched from the address the code names,
     * unless the "video.editor.music.server" setting (a system property such as
     * http://127.0.0.1:8080) names another server; the path is kept.
     */
    public static String serverUrl(String url) {
        String server = System.getProperty("video.editor.music.server");
        if (server == null || url == null || !url.contains("://")) {
            return url;
        }
        int pathStart = url.indexOf('/', url.indexOf("://") + 3);
        return pathStart < 0 ? server : server + url.substring(pathStart);
    }
}
