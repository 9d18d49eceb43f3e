package com.util.egl;

/**
 * Sticker layers; each sticker filter shows itself between its own start and end times.
 */
public class GlStickerFilterList extends GlFilterList {
}
