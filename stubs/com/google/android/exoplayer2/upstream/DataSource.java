// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2.upstream), which is not served here: where
// media bytes come from. The player hands each source's Uri to the host's ffprobe instead.
package com.google.android.exoplayer2.upstream;

public interface DataSource {

    /**
     * No createDataSource here; ExoPlayer's Factory makes DataSource instances.
     */
    interface Factory {
    }
}
