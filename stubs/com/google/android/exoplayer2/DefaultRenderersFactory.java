// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), which is not served here: the choice of
// decoders. This player decodes nothing (it renders no frames and plays no sound), so there is
// nothing to choose.
package com.google.android.exoplayer2;

import android.content.Context;

public class DefaultRenderersFactory {

    public static final int EXTENSION_RENDERER_MODE_OFF = 0;
    public static final int EXTENSION_RENDERER_MODE_ON = 1;

    public DefaultRenderersFactory(Context context) {
    }

    /**
     * The mode is ignored; the library uses it to switch extension decoders on or off.
     */
    public DefaultRenderersFactory setExtensionRendererMode(int extensionRendererMode) {
        return this;
    }
}
