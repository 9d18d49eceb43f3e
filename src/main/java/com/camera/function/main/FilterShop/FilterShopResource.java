/*
 * Holds fixed asset file names for the filter groups in two sets of public static arrays:
 * lookup-table images (the Lut arrays) and preview images (the Thumb arrays). Each Lut array has a
 * Thumb partner of the same length. The entry at the same index in both carries the same group and
 * variant suffix, so one index picks both files of a filter. The arrays are not final, so any code
 * can reassign or edit them at run time.
 */
package com.camera.function.main.FilterShop;

public class FilterShopResource {

	/**
	 * Paired with portraitThumbBlur by index: b0 to b2 here match b0 to b2 there.
	 */
	public static String[] portraitLutBlur = new String[]{
			"filter_lut_portrait_b0.png",
			"filter_lut_portrait_b1.png",
			"filter_lut_portrait_b2.png",
	};

	/**
	 * Ten makeup tables, m01 to m10, paired index for index with portraitThumbMakeup. The trailing
	 * comma after the last entry adds no element.
	 */
	public static String[] portraitLutMakeup = new String[]{
			"filter_lut_portrait_m01.png",
			"filter_lut_portrait_m02.png",
			"filter_lut_portrait_m03.png",
			"filter_lut_portrait_m04.png",
			"filter_lut_portrait_m05.png",
			"filter_lut_portrait_m06.png",
			"filter_lut_portrait_m07.png",
			"filter_lut_portrait_m08.png",
			"filter_lut_portrait_m09.png",
			"filter_lut_portrait_m10.png",
	};

	public static String[] foodieLut = new String[]{
			"filter_lut_foodie_a0.png",
			"filter_lut_foodie_a1.png",
			"filter_lut_foodie_a2.png"
	};

	public static String[] seasideLut = new String[]{
			"filter_lut_seaside_a0.png",
			"filter_lut_seaside_a1.png"
	};

	public static String[] stillLifeLut = new String[]{
			"filter_lut_stilllife_c0.png",
			"filter_lut_stilllife_c1.png",
			"filter_lut_stilllife_c2.png",
			"filter_lut_stilllife_c3.png",
			"filter_lut_stilllife_c4.png",
			"filter_lut_stilllife_c5.png"
	};

	public static String[] architectureLut = new String[]{
			"filter_lut_architecture_m0.png",
			"filter_lut_architecture_m1.png",
			"filter_lut_architecture_m2.png",
			"filter_lut_architecture_m3.png"
	};

	public static String[] outsideLut = new String[]{
			"filter_lut_outside_v0.png",
			"filter_lut_outside_v1.png",
			"filter_lut_outside_v2.png"
	};

	/**
	 * Eleven tables in three naming runs: s0 to s2, w0 to w3, then four named ones. The last two
	 * are JPEG rather than PNG, so a name taken from this array must not be assumed to end in
	 * .png.
	 */
	public static String[] seasonLut = new String[]{
			"filter_lut_season_s0.png",
			"filter_lut_season_s1.png",
			"filter_lut_season_s2.png",
			"filter_lut_season_w0.png",
			"filter_lut_season_w1.png",
			"filter_lut_season_w2.png",
			"filter_lut_season_w3.png",
			"filter_lut_season_venus.png",
			"filter_lut_season_warm.png",
			"filter_lut_season_blue.jpg",
			"filter_lut_season_yellow.jpg"
	};

	/**
	 * All thumbnails are JPEG even where the matching table is PNG. For example,
	 * filter_lut_portrait_b0.png pairs with filter_thumb_portrait_b0.jpg, so swapping only the lut
	 * and thumb words does not give a thumbnail name.
	 */
	public static String[] portraitThumbBlur = new String[]{
			"filter_thumb_portrait_b0.jpg",
			"filter_thumb_portrait_b1.jpg",
			"filter_thumb_portrait_b2.jpg",
	};

	public static String[] portraitThumbMakeup = new String[]{
			"filter_thumb_portrait_m01.jpg",
			"filter_thumb_portrait_m02.jpg",
			"filter_thumb_portrait_m03.jpg",
			"filter_thumb_portrait_m04.jpg",
			"filter_thumb_portrait_m05.jpg",
			"filter_thumb_portrait_m06.jpg",
			"filter_thumb_portrait_m07.jpg",
			"filter_thumb_portrait_m08.jpg",
			"filter_thumb_portrait_m09.jpg",
			"filter_thumb_portrait_m10.jpg",
	};

	public static String[] foodieThumb = new String[]{
			"filter_thumb_foodie_a0.jpg",
			"filter_thumb_foodie_a1.jpg",
			"filter_thumb_foodie_a2.jpg"
	};

	public static String[] seasideThumb = new String[]{
			"filter_thumb_seaside_a0.jpg",
			"filter_thumb_seaside_a1.jpg"
	};

	public static String[] stillLifeThumb = new String[]{
			"filter_thumb_stilllife_c0.jpg",
			"filter_thumb_stilllife_c1.jpg",
			"filter_thumb_stilllife_c2.jpg",
			"filter_thumb_stilllife_c3.jpg",
			"filter_thumb_stilllife_c4.jpg",
			"filter_thumb_stilllife_c5.jpg"
	};

	public static String[] architectureThumb = new String[]{
			"filter_thumb_architecture_m0.jpg",
			"filter_thumb_architecture_m1.jpg",
			"filter_thumb_architecture_m2.jpg",
			"filter_thumb_architecture_m3.jpg"
	};

	public static String[] outsideThumb = new String[]{
			"filter_thumb_outside_v0.jpg",
			"filter_thumb_outside_v1.jpg",
			"filter_thumb_outside_v2.jpg"
	};

	/**
	 * Same eleven suffixes in the same order as seasonLut; a new season filter has to be added to
	 * both arrays at the same index.
	 */
	public static String[] seasonThumb = new String[]{
			"filter_thumb_season_s0.jpg",
			"filter_thumb_season_s1.jpg",
			"filter_thumb_season_s2.jpg",
			"filter_thumb_season_w0.jpg",
			"filter_thumb_season_w1.jpg",
			"filter_thumb_season_w2.jpg",
			"filter_thumb_season_w3.jpg",
			"filter_thumb_season_venus.jpg",
			"filter_thumb_season_warm.jpg",
			"filter_thumb_season_blue.jpg",
			"filter_thumb_season_yellow.jpg"
	};
}
