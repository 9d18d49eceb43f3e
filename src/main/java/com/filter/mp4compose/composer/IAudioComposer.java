/*
 * A package-private contract whose only duty is letting go of audio resources.
 */
package com.filter.mp4compose.composer;

/**
 * The audio side of a composition, released together with the video side when composing ends or
 * is cancelled.
 */
interface IAudioComposer {

    void release();
}
