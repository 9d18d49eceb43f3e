// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2.upstream), which is not served here.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public final class DefaultDataSourceFactory implements DataSource.Factory {

    /**
     * The context and user agent are ignored here.
     */
    public DefaultDataSourceFactory(Context context, String userAgent) {
    }
}
