package com.garnobex;

/**
 * 特效数组类
 */
public class ImageListArray {

    private int resourceId;// 图片id

    /**
     * 图片参数集合
     * @param imageId 图片id
     */
    public ImageListArray(int imageId, String t) {
        // Adapters bind this id through setImageResource; the labels come from each adapter's own
        // text array.
        resourceId = imageId;
    }

    /**
     * 获取图片id
     */
    public int getResourceId() {
        return resourceId;
    }

}
