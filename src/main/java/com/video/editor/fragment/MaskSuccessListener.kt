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
     * applySegmentationMask runs.
     */
    override fun onSuccess(mask: Any) {
        // bitmapRef carries the folder the cut-out frames are written to.
        fragment.applySegmentationMask(
            height,
            width,
            result,
            pixels,
            bitmapRef.element as String,
            index,
            mask as SegmentationMask)
    }
}
