package com.video.editor.fragment

import com.google.android.gms.tasks.OnSuccessListener
import com.google.mlkit.vision.segmentation.SegmentationMask
import kotlin.jvm.internal.Ref

class MaskSuccessListener(
        val width: Int,
        val height: Int,
        val pixels: IntArray,
        val result: IntArray,
        val bitmapRef: Ref.ObjectRef<*>,
        val index: Int,
        val fragment: RemoveBgFragment
) : OnSuccessListener<Any> {

    /**
     * The mask is cast to SegmentationMask; any other type throws ClassCastException before
     * applyMask runs.
     */
    override fun onSuccess(mask: Any) {
        RemoveBgFragment.applyMask(
            width,
            height,
            pixels,
            result,
            bitmapRef,
            index,
            fragment,
            mask as SegmentationMask)
    }
}
