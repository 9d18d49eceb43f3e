/*
 * Groups media items under a folder name. Items are appended in call order, and the list is
 * created on the first accepted item.
 */
package com.video.editor.gallery.entry;

import com.video.editor.gallery.utils.StringUtils;

import java.util.ArrayList;

/**
 * 媒体文件夹
 */
public class Folder {

    /**
     * 文件夹名字
     */
    private String name;
    /**
     * 此文件夹所有的照片
     */
    private ArrayList<Image> images;

    public Folder(String name) {
        this.name = name;
    }

    public Folder(String name, ArrayList<Image> images) {
        this.name = name;
        this.images = images;
    }

    public void addImage(Image image) {
        // Items with a null or empty path are dropped, so every stored item has a path.
        if (image == null || !StringUtils.isNotEmpty(image.getPath())) {
            return;
        }
        // A folder built with only a name has a null list until the first accepted add, so
        // getImages can return null.
        if (images == null) {
            images = new ArrayList<>();
        }
        images.add(image);
    }

    public ArrayList<Image> getImages() {
        return images;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "Folder{" +
                "name='" + name + '\'' +
                ", images=" + images +
                '}';
    }
}
