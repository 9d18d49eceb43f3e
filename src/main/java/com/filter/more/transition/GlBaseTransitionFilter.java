package com.filter.more.transition;

import android.content.Context;
import android.util.Log;

import com.filter.more.filter.GlFilter;

/**
 * Base for the two-image transitions. onTextureSet does nothing and onTimeUpdate only logs, so
 * subclasses handle their own textures and timing.
 */
public class GlBaseTransitionFilter extends GlFilter{

    String tag = getClass().getName();

    public GlBaseTransitionFilter(Context context, String vertexSha, String fragmentSha) {
        super(context, vertexSha, fragmentSha);
    }

    @Override
    public void onTextureSet(int pTex) {

    }

    @Override
    public void onTimeUpdate(long globalTime) {
        Log.d(tag, "setGlobalTime: globalTime = "+globalTime);
        Log.d(tag, "setGlobalTime: startTime = "+frameTime);
    }

}
