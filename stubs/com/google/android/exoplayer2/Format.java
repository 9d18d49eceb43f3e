// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), which is not served here: the format of a
// decoded track. This player decodes nothing, so it hands out none.
package com.google.android.exoplayer2;

public final class Format {

    private Format() {
    }
}
