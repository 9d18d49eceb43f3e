package com.filter.mp4compose;

/**
 * Placement details for FillMode.CUSTOM. The composer hands it through unchanged; the placement
 * itself is carried by the draw and crop rects, so it holds nothing of its own.
 */
public class FillModeCustomItem {
}
