/*
 * Plain holder with public fields and no behaviour; callers read and write them directly.
 */
package com.video.editor.bean;

/**
 * A font offered for download, as read from the fonts list.
 */
public class NetFont {
    public String name;
    public String url;
    public String thumbnailUrl;
    public String thumbnail;
    public String path;
    public String extra;
}
