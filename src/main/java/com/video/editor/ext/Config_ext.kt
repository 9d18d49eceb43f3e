/*
 * Builds the entries for the filter, effect, thumbnail and transition pickers, and turns a chosen
 * entry's name back into a GL filter object. Each get...Options function returns a new ArrayList
 * of BottomDialogFragment.Option values, and each value pairs a drawable id with a display label.
 * That label is the key the create... factories match, with an exact, case-sensitive string
 * comparison in a when expression. createColorFilter passes any name it does not know to
 * getFilterAssetName, which maps it to an asset base name for GlPngFliter. Because matching is by
 * string, renaming a label without renaming its branch sends the option to that factory's
 * fallback.
 */
package com.video.editor.ext

import android.content.Context

import com.filter.more.artFilter.GlKuwaharaFilter
import com.filter.more.artFilter.GlNoteBookFilter
import com.filter.more.artFilter.GlPinkSobelFilter
import com.filter.more.artFilter.GlRGBGradientFilter
import com.filter.more.artFilter.GlSketchFilter
import com.filter.more.custfilter.GLImageBlackWhiteFilter
import com.filter.more.custfilter.Gl4SplitFilter
import com.filter.more.custfilter.GlFlashFliter
import com.filter.more.custfilter.GlHuanJueFliter
import com.filter.more.custfilter.GlItchFilter
import com.filter.more.custfilter.GlPngFliter
import com.filter.more.custfilter.GlScaleFilter
import com.filter.more.custfilter.GlScaleTranslateFilter
import com.filter.more.custfilter.GlShakeFilter
import com.filter.more.custfilter.GlSoulOutFilter
import com.filter.more.filter.Gl3x3ConvolutionFilter
import com.filter.more.filter.GlArtifactsFilter
import com.filter.more.filter.GlAsciiFilter
import com.filter.more.filter.GlBadTv2Filter
import com.filter.more.filter.GlBadTv3Filter
import com.filter.more.filter.GlBilateralFilter
import com.filter.more.filter.GlBulgeDistortionFilter
import com.filter.more.filter.GlCGAColorspaceFilter
import com.filter.more.filter.GlCircle1Filter
import com.filter.more.filter.GlColorizeFilter
import com.filter.more.filter.GlFilter
import com.filter.more.filter.GlHaze2Filter
import com.filter.more.filter.GlHotLineFilter
import com.filter.more.filter.GlInvertFilter
import com.filter.more.filter.GlLegoFilter
import com.filter.more.filter.GlMoneyFilter
import com.filter.more.filter.GlMonochromeFilter
import com.filter.more.filter.GlNeuralNetFilter
import com.filter.more.filter.GlPixelFilter
import com.filter.more.filter.GlPlazaFilter
import com.filter.more.filter.GlPsychedlicFilter
import com.filter.more.filter.GlSepiaFilter
import com.filter.more.filter.GlSharpen2Filter
import com.filter.more.filter.GlSnowy2Filter
import com.filter.more.filter.GlSnowyFilter
import com.filter.more.filter.GlSobelFilterGroup
import com.filter.more.filter.GlSolarizeFilter
import com.filter.more.filter.GlSpectrumFilter
import com.filter.more.filter.GlSphereRefractionFilter
import com.filter.more.filter.GlTileMosaicFilter
import com.filter.more.filter.GlToonFilter
import com.filter.more.filter.GlVignette2Filter
import com.filter.more.filter.InterferenceFilter
import com.filter.more.transition.GlTransition2Filter
import com.filter.more.transition.GlTransition4Filter
import com.filter.more.transition.GlTransition5Filter
import com.filter.more.transition.GlTransitionCollapse
import com.filter.more.transition.GlTransitionColorPhase
import com.filter.more.transition.GlTransitionColourDistance
import com.filter.more.transition.GlTransitionCrossZoom
import com.filter.more.transition.GlTransitionCube
import com.filter.more.transition.GlTransitionDirectionWarp
import com.filter.more.transition.GlTransitionDirectionalDown
import com.filter.more.transition.GlTransitionDirectionalLeft
import com.filter.more.transition.GlTransitionDirectionalRight
import com.filter.more.transition.GlTransitionDirectionalUp
import com.filter.more.transition.GlTransitionDots
import com.filter.more.transition.GlTransitionDreamy
import com.filter.more.transition.GlTransitionFadeColor
import com.filter.more.transition.GlTransitionGlitchDisplace
import com.filter.more.transition.GlTransitionGridFlip
import com.filter.more.transition.GlTransitionLinearBlur
import com.filter.more.transition.GlTransitionPerlin
import com.filter.more.transition.GlTransitionRadial
import com.filter.more.transition.GlTransitionWipeDown
import com.filter.more.transition.GlTransitionWipeLeft
import com.filter.more.transition.GlTransitionWipeRight
import com.filter.more.transition.GlTransitionWipeUp
import com.filter.mp4compose.filter.GlBadTv1Filter
import com.util.egl.GLImageComplexionBeautyFilter
import com.video.editor.view.BottomDialogFragment

import nice.video.editor.R

/**
 * Every label in this list, "None" included, has its own branch in createEffectFilter. Picking any
 * of them therefore yields a dedicated filter rather than the fallback, and "None" resolves to the
 * base GlFilter there.
 */
fun getArtFilterOptions(): ArrayList<BottomDialogFragment.Option> {
    // arrayListOf builds a new list on each call, so a caller that adds, removes or reorders
    // entries does not change what later calls return.
    return arrayListOf(
            BottomDialogFragment.Option(R.drawable.ic_beauty_no, "None"),
            BottomDialogFragment.Option(R.drawable.ic_psychedlic, "Psychedlic"),
            BottomDialogFragment.Option(R.drawable.sketch, "Sketch"),
            BottomDialogFragment.Option(R.drawable.ic_cartoon, "Cartoon"),
            BottomDialogFragment.Option(R.drawable.kuwahara, "Kuwahara"),
            BottomDialogFragment.Option(R.drawable.emboss, "Emboss"),
            BottomDialogFragment.Option(R.drawable.colorblind, "Colorblind")
    )
}


/**
 * Each of these labels has a branch in createEffectFilter. "Soul out" contains a space, and the
 * branch must keep the same spelling and spacing to match.
 */
fun getEffectFilterOptions(): ArrayList<BottomDialogFragment.Option> {
    // Here "Mosaic" resolves to GlTileMosaicFilter in createEffectFilter. The same label in
    // getTransitionOptions resolves through createTransitionFilter to GlTransition5Filter, so a
    // label is only unique within one factory.
    return arrayListOf(
            BottomDialogFragment.Option(R.drawable.ic_beauty_no, "None"),
            BottomDialogFragment.Option(R.drawable.fx_lego, "Lego"),
            BottomDialogFragment.Option(R.drawable.fx_money, "Money"),
            BottomDialogFragment.Option(R.drawable.fx_mosaic, "Mosaic"),
            BottomDialogFragment.Option(R.drawable.fx_pixel, "Pixel"),
            BottomDialogFragment.Option(R.drawable.fx_snowy, "Snowy"),
            BottomDialogFragment.Option(R.drawable.fx_snowy2, "Snowy2"),
            BottomDialogFragment.Option(R.drawable.fx_solarize, "Solarize"),
            BottomDialogFragment.Option(R.drawable.fx_circles, "Circles"),
            BottomDialogFragment.Option(R.drawable.fx_badtv1, "BadTv1"),
            BottomDialogFragment.Option(R.drawable.fx_badtv2, "BadTv2"),
            BottomDialogFragment.Option(R.drawable.fx_badtv3, "BadTv3"),
            BottomDialogFragment.Option(R.drawable.fx_hotline, "HotLine"),
            BottomDialogFragment.Option(R.drawable.fx_plaza, "Plaza"),
            BottomDialogFragment.Option(R.drawable.fx_colorize, "Colorize"),
            BottomDialogFragment.Option(R.drawable.fx_spectrum, "Spectrum"),
            BottomDialogFragment.Option(R.drawable.fx_sobel, "Sobel"),
            BottomDialogFragment.Option(R.drawable.fx_ascii, "Ascii"),
            BottomDialogFragment.Option(R.drawable.fx_interference, "Interference"),
            BottomDialogFragment.Option(R.drawable.fx_soulout, "Soul out"),
            BottomDialogFragment.Option(R.drawable.fx_lllusion, "Illusion"),
            BottomDialogFragment.Option(R.drawable.fx_lightning, "Lightning"),
            BottomDialogFragment.Option(R.drawable.fx_glitch, "Glitch"),
            BottomDialogFragment.Option(R.drawable.fx_zoom, "Zoom"),
            BottomDialogFragment.Option(R.drawable.fx_shake, "Shake"),
            BottomDialogFragment.Option(R.drawable.fx_quarter, "Quarter"),
            BottomDialogFragment.Option(R.drawable.fx_cga, "CGA"),
            BottomDialogFragment.Option(R.drawable.fx_sphere, "Sphere"),
            BottomDialogFragment.Option(R.drawable.fx_bulge, "Bulge")
    )
}

/**
 * This list has no "None" entry. Every label except "Bilateral" has a branch in
 * createEffectFilter. "Bilateral" has a branch only in createColorFilter, and createEffectFilter
 * would turn it into its GLImageComplexionBeautyFilter fallback.
 */
fun getPopularEffectOptions(): ArrayList<BottomDialogFragment.Option> {
    // These entries reuse the drawables and labels of getEffectFilterOptions, plus two from the
    // art and color sets. A label changed there has to be changed here too, or this list's entry
    // stops matching its branch.
    return arrayListOf(
        BottomDialogFragment.Option(R.drawable.fx_snowy, "Snowy"),
        BottomDialogFragment.Option(R.drawable.fx_snowy2, "Snowy2"),
        BottomDialogFragment.Option(R.drawable.fx_circles, "Circles"),
        BottomDialogFragment.Option(R.drawable.fx_badtv1, "BadTv1"),
        BottomDialogFragment.Option(R.drawable.fx_badtv2, "BadTv2"),
        BottomDialogFragment.Option(R.drawable.fx_badtv3, "BadTv3"),
        BottomDialogFragment.Option(R.drawable.fx_plaza, "Plaza"),
        BottomDialogFragment.Option(R.drawable.fx_spectrum, "Spectrum"),
        BottomDialogFragment.Option(R.drawable.fx_interference, "Interference"),
        BottomDialogFragment.Option(R.drawable.fx_soulout, "Soul out"),
        BottomDialogFragment.Option(R.drawable.fx_lightning, "Lightning"),
        BottomDialogFragment.Option(R.drawable.fx_glitch, "Glitch"),
        BottomDialogFragment.Option(R.drawable.fx_shake, "Shake"),
        BottomDialogFragment.Option(R.drawable.fx_zoom, "Zoom"),
        BottomDialogFragment.Option(R.drawable.bilateral, "Bilateral"),
        BottomDialogFragment.Option(R.drawable.ic_psychedlic, "Psychedlic")
    )
}


/**
 * Only "Monochrome" and "Sharpen" have their own branches in createColorFilter. The other labels
 * from "Romantic" to "Japanese" reach its else branch. For example, "Romantic" becomes
 * getFilterAssetName("Romantic") = "filter_langman", and that gives GlPngFliter(context,
 * "filter_langman"). "HotLine" has a branch only in createEffectFilter and no key in
 * getFilterAssetName.
 */
fun getColorFilterOptions(): ArrayList<BottomDialogFragment.Option> {
    return arrayListOf(
            BottomDialogFragment.Option(R.drawable.monochrome, "Monochrome"),
            BottomDialogFragment.Option(R.drawable.sharpen, "Sharpen"),
            BottomDialogFragment.Option(R.drawable.romantic, "Romantic"),
            BottomDialogFragment.Option(R.drawable.fresh, "Fresh"),
            BottomDialogFragment.Option(R.drawable.beautiful, "Beautiful"),
            BottomDialogFragment.Option(R.drawable.pink, "Pink"),
            BottomDialogFragment.Option(R.drawable.nostalgic, "Nostalgic"),
            BottomDialogFragment.Option(R.drawable.blues, "Blues"),
            BottomDialogFragment.Option(R.drawable.japanese, "Japanese"),
            BottomDialogFragment.Option(R.drawable.fx_hotline, "HotLine")
    )
}

/**
 * "Beauty", "Haze", "BlackWhite" and "Vignette" have their own branches in createColorFilter.
 * "Whitening", "Soft", "Warm" and "Cool" go through the asset lookup; for example, "Cool" becomes
 * "filter_qingliang". "Illusion" and "Solarize" have branches only in createEffectFilter.
 */
fun getBeautyFilterOptions(): ArrayList<BottomDialogFragment.Option> {
    return arrayListOf(
            BottomDialogFragment.Option(R.drawable.whitening, "Whitening"),
            BottomDialogFragment.Option(R.drawable.soft, "Soft"),
            BottomDialogFragment.Option(R.drawable.beauty, "Beauty"),
            BottomDialogFragment.Option(R.drawable.warm, "Warm"),
            BottomDialogFragment.Option(R.drawable.cool, "Cool"),
            BottomDialogFragment.Option(R.drawable.haze, "Haze"),
            BottomDialogFragment.Option(R.drawable.fx_lllusion, "Illusion"),
            BottomDialogFragment.Option(R.drawable.blackwhite, "BlackWhite"),
            BottomDialogFragment.Option(R.drawable.vignette, "Vignette"),
            BottomDialogFragment.Option(R.drawable.fx_solarize, "Solarize")
    )
}

/**
 * The list holds only the "None" entry. All three name-based factories map that label to the base
 * GlFilter.
 */
fun getNoneFilterOption(): ArrayList<BottomDialogFragment.Option> {
    return arrayListOf(BottomDialogFragment.Option(R.drawable.ic_beauty_no, "None")
    )
}

/**
 * The labels run from Outside1 to Outside12, and each one is a key in getFilterAssetName; for
 * example, "Outside7" maps to "outside_7". None of them has its own branch in createColorFilter,
 * so that factory resolves each to GlPngFliter with the matching asset name.
 */
fun getOutsideThumbOptions(): ArrayList<BottomDialogFragment.Option> {
    return arrayListOf(
        BottomDialogFragment.Option(R.drawable.thumb_outside_1, "Outside1"),
        BottomDialogFragment.Option(R.drawable.thumb_outside_2, "Outside2"),
        BottomDialogFragment.Option(R.drawable.thumb_outside_3, "Outside3"),
        BottomDialogFragment.Option(R.drawable.thumb_outside_4, "Outside4"),
        BottomDialogFragment.Option(R.drawable.thumb_outside_5, "Outside5"),
        BottomDialogFragment.Option(R.drawable.thumb_outside_6, "Outside6"),
        BottomDialogFragment.Option(R.drawable.thumb_outside_7, "Outside7"),
        BottomDialogFragment.Option(R.drawable.thumb_outside_8, "Outside8"),
        BottomDialogFragment.Option(R.drawable.thumb_outside_9, "Outside9"),
        BottomDialogFragment.Option(R.drawable.thumb_outside_10, "Outside10"),
        BottomDialogFragment.Option(R.drawable.thumb_outside_11, "Outside11"),
        BottomDialogFragment.Option(R.drawable.thumb_outside_12, "Outside12")
    )
}

/**
 * Same scheme as the outside thumbnails. "PortraitN" maps to "portrait_N" in getFilterAssetName
 * for N from 1 to 12, and createColorFilter resolves it through GlPngFliter.
 */
fun getPortraitThumbOptions(): ArrayList<BottomDialogFragment.Option> {
    return arrayListOf(
        BottomDialogFragment.Option(R.drawable.thumb_portrait_1, "Portrait1"),
        BottomDialogFragment.Option(R.drawable.thumb_portrait_2, "Portrait2"),
        BottomDialogFragment.Option(R.drawable.thumb_portrait_3, "Portrait3"),
        BottomDialogFragment.Option(R.drawable.thumb_portrait_4, "Portrait4"),
        BottomDialogFragment.Option(R.drawable.thumb_portrait_5, "Portrait5"),
        BottomDialogFragment.Option(R.drawable.thumb_portrait_6, "Portrait6"),
        BottomDialogFragment.Option(R.drawable.thumb_portrait_7, "Portrait7"),
        BottomDialogFragment.Option(R.drawable.thumb_portrait_8, "Portrait8"),
        BottomDialogFragment.Option(R.drawable.thumb_portrait_9, "Portrait9"),
        BottomDialogFragment.Option(R.drawable.thumb_portrait_10, "Portrait10"),
        BottomDialogFragment.Option(R.drawable.thumb_portrait_11, "Portrait11"),
        BottomDialogFragment.Option(R.drawable.thumb_portrait_12, "Portrait12")
    )
}

/**
 * "SceneryN" maps to "scenery_N" for N from 1 to 12. A label added here without a matching key in
 * getFilterAssetName falls back to "filter_white".
 */
fun getSceneryThumbOptions(): ArrayList<BottomDialogFragment.Option> {
    return arrayListOf(
            BottomDialogFragment.Option(R.drawable.thumb_scenery_1, "Scenery1"),
            BottomDialogFragment.Option(R.drawable.thumb_scenery_2, "Scenery2"),
            BottomDialogFragment.Option(R.drawable.thumb_scenery_3, "Scenery3"),
            BottomDialogFragment.Option(R.drawable.thumb_scenery_4, "Scenery4"),
            BottomDialogFragment.Option(R.drawable.thumb_scenery_5, "Scenery5"),
            BottomDialogFragment.Option(R.drawable.thumb_scenery_6, "Scenery6"),
            BottomDialogFragment.Option(R.drawable.thumb_scenery_7, "Scenery7"),
            BottomDialogFragment.Option(R.drawable.thumb_scenery_8, "Scenery8"),
            BottomDialogFragment.Option(R.drawable.thumb_scenery_9, "Scenery9"),
            BottomDialogFragment.Option(R.drawable.thumb_scenery_10, "Scenery10"),
            BottomDialogFragment.Option(R.drawable.thumb_scenery_11, "Scenery11"),
            BottomDialogFragment.Option(R.drawable.thumb_scenery_12, "Scenery12")
    )
}


/**
 * "SeasonN" maps to "season_N" for N from 1 to 12, through the same asset lookup as the other
 * thumbnail sets.
 */
fun getSeasonThumbOptions(): ArrayList<BottomDialogFragment.Option> {
    return arrayListOf(
            BottomDialogFragment.Option(R.drawable.thumb_season_1, "Season1"),
            BottomDialogFragment.Option(R.drawable.thumb_season_2, "Season2"),
            BottomDialogFragment.Option(R.drawable.thumb_season_3, "Season3"),
            BottomDialogFragment.Option(R.drawable.thumb_season_4, "Season4"),
            BottomDialogFragment.Option(R.drawable.thumb_season_5, "Season5"),
            BottomDialogFragment.Option(R.drawable.thumb_season_6, "Season6"),
            BottomDialogFragment.Option(R.drawable.thumb_season_7, "Season7"),
            BottomDialogFragment.Option(R.drawable.thumb_season_8, "Season8"),
            BottomDialogFragment.Option(R.drawable.thumb_season_9, "Season9"),
            BottomDialogFragment.Option(R.drawable.thumb_season_10, "Season10"),
            BottomDialogFragment.Option(R.drawable.thumb_season_11, "Season11"),
            BottomDialogFragment.Option(R.drawable.thumb_season_12, "Season12")
    )
}

/**
 * This list mixes factories. "Invert" and "Sepia" have branches only in createColorFilter, and
 * every other label here has a branch only in createEffectFilter. Each name therefore has to reach
 * the factory that knows it, or it lands on that factory's fallback.
 */
fun getClassicFilterOptions(): ArrayList<BottomDialogFragment.Option> {
    return arrayListOf(
      BottomDialogFragment.Option(R.drawable.invert, "Invert"),
      BottomDialogFragment.Option(R.drawable.sepia, "Sepia"),
      BottomDialogFragment.Option(R.drawable.fx_lego, "Lego"),
      BottomDialogFragment.Option(R.drawable.fx_money, "Money"),
      BottomDialogFragment.Option(R.drawable.fx_pixel, "Pixel"),
      BottomDialogFragment.Option(R.drawable.fx_mosaic, "Mosaic"),
      BottomDialogFragment.Option(R.drawable.fx_colorize, "Colorize"),
      BottomDialogFragment.Option(R.drawable.fx_sobel, "Sobel"),
      BottomDialogFragment.Option(R.drawable.fx_ascii, "Ascii"),
      BottomDialogFragment.Option(R.drawable.fx_cga, "CGA"),
      BottomDialogFragment.Option(R.drawable.fx_quarter, "Quarter"),
      BottomDialogFragment.Option(R.drawable.fx_sphere, "Sphere"),
      BottomDialogFragment.Option(R.drawable.fx_bulge, "Bulge"),
      BottomDialogFragment.Option(R.drawable.sketch, "Sketch"),
      BottomDialogFragment.Option(R.drawable.ic_cartoon, "Cartoon"),
      BottomDialogFragment.Option(R.drawable.kuwahara, "Kuwahara"),
      BottomDialogFragment.Option(R.drawable.emboss, "Emboss"),
      BottomDialogFragment.Option(R.drawable.colorblind, "Colorblind")
    )
}

/**
 * The function is declared to return List, but it builds a mutable ArrayList with an explicit
 * element type. Entries from "Warp" onward pass a third argument of true, and the earlier entries
 * omit that argument, so they take whatever Option supplies when it is absent. Every label here
 * has a branch in createTransitionFilter.
 */
fun getTransitionOptions(): List<BottomDialogFragment.Option> {
    // The order here is the order the entries are listed in. Each label must stay spelled exactly
    // as its case in createTransitionFilter.
    return arrayListOf<BottomDialogFragment.Option>(
            BottomDialogFragment.Option(R.drawable.ic_beauty_no, "None"),
            BottomDialogFragment.Option(R.drawable.ic_wipeup, "WipeUp"),
            BottomDialogFragment.Option(R.drawable.ic_wipedown, "WipeDown"),
            BottomDialogFragment.Option(R.drawable.ic_wiperight, "WipeLeft"),
            BottomDialogFragment.Option(R.drawable.ic_wipeleft, "WipeRight"),
            BottomDialogFragment.Option(R.drawable.ic_directionalup, "DirectionalUp"),
            BottomDialogFragment.Option(R.drawable.ic_directionaldown, "DirectionalDown"),
            BottomDialogFragment.Option(R.drawable.ic_directionalright, "DirectionalLeft"),
            BottomDialogFragment.Option(R.drawable.ic_directionalleft, "DirectionalRight"),
            BottomDialogFragment.Option(R.drawable.ic_dreamy, "Dreamy"),
            BottomDialogFragment.Option(R.drawable.ic_glitchdisplace, "GlitchDisplace"),
            BottomDialogFragment.Option(R.drawable.ic_colorphase, "ColorPhase"),
            BottomDialogFragment.Option(R.drawable.ic_fadecolor, "FadeColor"),
            BottomDialogFragment.Option(R.drawable.ic_radial, "Radial"),
            BottomDialogFragment.Option(R.drawable.ic_collapse, "Collapse"),
            BottomDialogFragment.Option(R.drawable.ic_warp, "Warp",true),
            BottomDialogFragment.Option(R.drawable.ic_perlin, "Perlin",true),
            BottomDialogFragment.Option(R.drawable.ic_crosszoom, "CrossZoom",true),
            BottomDialogFragment.Option(R.drawable.ic_translation4, "Morph",true),
            BottomDialogFragment.Option(R.drawable.ic_transition5, "Mosaic",true),
            BottomDialogFragment.Option(R.drawable.ic_linear_blur, "LinearBlur",true),
            BottomDialogFragment.Option(R.drawable.ic_colourdistance, "ColourDistance",true),
            BottomDialogFragment.Option(R.drawable.ic_dots, "Dots",true),
            BottomDialogFragment.Option(R.drawable.ic_grid_flip, "GridFlip",true),
            BottomDialogFragment.Option(R.drawable.ic_cube, "Cube",true)
    )
}

/**
 * 滤镜
 */
fun createEffectFilter(name: String, context: Context): GlFilter {
    // The when expression compares name against each literal in turn and returns the first match;
    // no literal appears twice. Filters whose constructor takes a Context receive it, and the rest
    // ignore it. Any name not listed, including an empty string, falls to
    // GLImageComplexionBeautyFilter(context), so an unknown name throws no exception and still
    // yields a filter. Each call constructs a new filter object, so two calls never return the
    // same instance.
    return when (name) {
        "None" -> GlFilter()
        "HotLine" -> GlHotLineFilter()
        "Plaza" -> GlPlazaFilter()
        "Psychedlic" -> GlPsychedlicFilter()
        "Spectrum" -> GlSpectrumFilter()
        "BadTv1" -> GlBadTv1Filter()
        "BadTv2" -> GlBadTv2Filter()
        "BadTv3" -> GlBadTv3Filter()
        "Ascii" -> GlAsciiFilter()
        "Mosaic" -> GlTileMosaicFilter()
        "Money" -> GlMoneyFilter()
        "Lego" -> GlLegoFilter()
        "Circles" -> GlCircle1Filter()
        "NeuralNet" -> GlNeuralNetFilter()
        "Snowy" -> GlSnowyFilter()
        "Snowy2" -> GlSnowy2Filter()
        "Solarize" -> GlSolarizeFilter()
        "Colorize" -> GlColorizeFilter()
        "Sobel" -> GlSobelFilterGroup()
        "Interference" -> InterferenceFilter()
        "Kuwahara" -> GlKuwaharaFilter(context)
        "RGBGradient" -> GlRGBGradientFilter(context) // 彩色渐变
        "Pixel" -> GlPixelFilter(context)
        "Notebook" -> GlNoteBookFilter(context)
        "Colorblind" -> GlPinkSobelFilter(context)
        "Zoom" -> GlScaleFilter(context)
        "Quarter" -> Gl4SplitFilter(context)
        "Shake" -> GlShakeFilter(context)
        "Soul out" -> GlSoulOutFilter(context)
        "Illusion" -> GlHuanJueFliter(context)
        "Lightning" -> GlFlashFliter(context)
        "Glitch" -> GlItchFilter(context)
        "Artifact" -> GlArtifactsFilter()
        "Bulge" -> GlBulgeDistortionFilter()
        "Sphere" -> GlSphereRefractionFilter()
        "Cartoon" -> GlToonFilter()
        "CGA" -> GlCGAColorspaceFilter()
        "Sketch" -> GlSketchFilter(context)
        "Emboss" -> Gl3x3ConvolutionFilter(context)
        else -> GLImageComplexionBeautyFilter(context)
    }
}

/**
 * Only the eleven names listed here get their own filter classes. Every other name goes to
 * GlPngFliter with the base name from getFilterAssetName. For example, "Pink" becomes
 * "filter_fennen". A name that neither table knows, such as "HotLine", still produces GlPngFliter,
 * because the lookup falls back to "filter_white".
 */
fun createColorFilter(name: String, context: Context): GlFilter {
    // "None" yields the base GlFilter here as well, so all three factories agree on the no-filter
    // label.
    return when (name) {
        "None" -> GlFilter()
        "Beauty" -> GLImageComplexionBeautyFilter(context)
        "Sepia" -> GlSepiaFilter()
        "Monochrome" -> GlMonochromeFilter()
        "NeuralNet" -> GlNeuralNetFilter()
        "Sharpen" -> GlSharpen2Filter()
        "BlackWhite" -> GLImageBlackWhiteFilter()
        "Vignette" -> GlVignette2Filter()
        "Bilateral" -> GlBilateralFilter()
        "Haze" -> GlHaze2Filter()
        "Invert" -> GlInvertFilter()
        else -> GlPngFliter(context, getFilterAssetName(name))
    }
}

/**
 * This is a pure mapping from label to asset base name. Any unknown type, including an empty
 * string, returns "filter_white", the same value as "Whitening", so the result alone cannot tell
 * an unknown name from Whitening. Numbered thumbnail labels follow the pattern "PrefixN" to
 * "prefix_N" for N from 1 to 12. A thirteenth thumbnail needs a key here as well as an entry in
 * its options list.
 */
fun getFilterAssetName(type: String): String = when (type) {
    "Whitening" -> "filter_white"
    "Soft" -> "filter_nature_soft"
    "Warm" -> "filter_nature_warm"
    "Nostalgic" -> "filter_huaijiu"
    "Cool" -> "filter_qingliang"
    "Pink" -> "filter_fennen"
    "Japanese" -> "filter_rixi"
    "Blues" -> "filter_landiao"
    "Fresh" -> "filter_qingxin"
    "Beautiful" -> "filter_weimei"
    "Romantic" -> "filter_langman"
    "Portrait1" -> "portrait_1"
    "Portrait2" -> "portrait_2"
    "Portrait3" -> "portrait_3"
    "Portrait4" -> "portrait_4"
    "Portrait5" -> "portrait_5"
    "Portrait6" -> "portrait_6"
    "Portrait7" -> "portrait_7"
    "Portrait8" -> "portrait_8"
    "Portrait9" -> "portrait_9"
    "Portrait10" -> "portrait_10"
    "Portrait11" -> "portrait_11"
    "Portrait12" -> "portrait_12"

    "Scenery1" -> "scenery_1"
    "Scenery2" -> "scenery_2"
    "Scenery3" -> "scenery_3"
    "Scenery4" -> "scenery_4"
    "Scenery5" -> "scenery_5"
    "Scenery6" -> "scenery_6"
    "Scenery7" -> "scenery_7"
    "Scenery8" -> "scenery_8"
    "Scenery9" -> "scenery_9"
    "Scenery10" -> "scenery_10"
    "Scenery11" -> "scenery_11"
    "Scenery12" -> "scenery_12"

    "Season1" -> "season_1"
    "Season2" -> "season_2"
    "Season3" -> "season_3"
    "Season4" -> "season_4"
    "Season5" -> "season_5"
    "Season6" -> "season_6"
    "Season7" -> "season_7"
    "Season8" -> "season_8"
    "Season9" -> "season_9"
    "Season10" -> "season_10"
    "Season11" -> "season_11"
    "Season12" -> "season_12"

    "Outside1" -> "outside_1"
    "Outside2" -> "outside_2"
    "Outside3" -> "outside_3"
    "Outside4" -> "outside_4"
    "Outside5" -> "outside_5"
    "Outside6" -> "outside_6"
    "Outside7" -> "outside_7"
    "Outside8" -> "outside_8"
    "Outside9" -> "outside_9"
    "Outside10" -> "outside_10"
    "Outside11" -> "outside_11"
    "Outside12" -> "outside_12"
    else -> "filter_white"
}
/**
 * The function passes scale, translateX and translateY to GlScaleTranslateFilter in that order,
 * with no clamping or checks. It returns the base type GlFilter, so callers depend only on that
 * type and not on the concrete class.
 */
fun createScaleTranslateFilter(context: Context, scale: Float, translateX: Float, translateY: Float): GlFilter{
    return GlScaleTranslateFilter(context, scale, translateX, translateY)
}

/**
 * 转场
 */
fun createTransitionFilter(name: String, context: Context): GlFilter {
    // The lookup works like createEffectFilter: exact string match, first match wins, and a new
    // instance is built on each call. Every branch here passes the context. A name with no branch,
    // including an empty string, gets GLImageComplexionBeautyFilter(context) rather than a
    // transition class. The labels "Morph" and "Mosaic" resolve to GlTransition4Filter and
    // GlTransition5Filter.
    return when (name) {
        "None" -> GlFilter()
        "Water" -> GlTransition2Filter(context)
        "WipeUp" -> GlTransitionWipeUp(context)
        "WipeDown" -> GlTransitionWipeDown(context)
        "WipeLeft" -> GlTransitionWipeLeft(context)
        "WipeRight" -> GlTransitionWipeRight(context)
        "Warp" -> GlTransitionDirectionWarp(context)
        "DirectionalUp" -> GlTransitionDirectionalUp(context)
        "DirectionalDown" -> GlTransitionDirectionalDown(context)
        "DirectionalLeft" -> GlTransitionDirectionalLeft(context)
        "DirectionalRight" -> GlTransitionDirectionalRight(context)
        "Dreamy" -> GlTransitionDreamy(context)
        "ColorPhase" -> GlTransitionColorPhase(context)
        "FadeColor" -> GlTransitionFadeColor(context)
        "GlitchDisplace" -> GlTransitionGlitchDisplace(context)
        "Radial" -> GlTransitionRadial(context)
        "Collapse" -> GlTransitionCollapse(context)
        "ColourDistance" -> GlTransitionColourDistance(context)
        "CrossZoom" -> GlTransitionCrossZoom(context)
        "Perlin" ->GlTransitionPerlin(context)
        "Morph" -> GlTransition4Filter(context)
        "Mosaic" -> GlTransition5Filter(context)
        "LinearBlur"-> GlTransitionLinearBlur(context)
        "Dots"-> GlTransitionDots(context)
        "GridFlip"-> GlTransitionGridFlip(context)
        "Cube"-> GlTransitionCube(context)
        else -> GLImageComplexionBeautyFilter(context)
    }
}
