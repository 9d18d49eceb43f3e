// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2.extractor), which is not served here.
package com.google.android.exoplayer2.extractor;

/**
 * No flags or setters here, unlike ExoPlayer's factory.
 */
public final class DefaultExtractorsFactory implements ExtractorsFactory {
}
