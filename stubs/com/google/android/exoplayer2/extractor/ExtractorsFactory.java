// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2.extractor), which is not served here: the
// container parsers. The host's ffprobe reads the files, so there is nothing to choose.
package com.google.android.exoplayer2.extractor;

/**
 * Declares no createExtractors method, unlike ExoPlayer's interface.
 */
public interface ExtractorsFactory {
}
