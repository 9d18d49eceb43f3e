/*
 * Enumerates every filter kind and rebuilds filters from stored kind names. Each filter reports
 * its constant through getFilterType, the constant's name is kept, and createGlFilter later turns
 * that name back into a fresh instance. assetName and context reach only the constructors that
 * take them, and a rebuilt filter has only the settings its constructor gives it. Because the
 * switch must name every constant, adding a kind means adding both a constant and a case.
 */
package com.filter.more.filter;

import android.content.Context;

import com.filter.more.animationFilter.AnimationFilter;
import com.filter.more.artFilter.GlKuwaharaFilter;
import com.filter.more.artFilter.GlNoteBookFilter;
import com.filter.more.artFilter.GlPinkSobelFilter;
import com.filter.more.artFilter.GlRGBGradientFilter;
import com.filter.more.artFilter.GlSketchFilter;
import com.filter.more.custfilter.GLImageBlackWhiteFilter;
import com.filter.more.custfilter.Gl4SplitFilter;
import com.filter.more.custfilter.GlFlashFliter;
import com.filter.more.custfilter.GlHuanJueFliter;
import com.filter.more.custfilter.GlItchFilter;
import com.filter.more.custfilter.GlPngFliter;
import com.filter.more.custfilter.GlScaleFilter;
import com.filter.more.custfilter.GlScaleTranslateFilter;
import com.filter.more.custfilter.GlShakeFilter;
import com.filter.more.custfilter.GlSoulOutFilter;
import com.filter.more.stickerfilter.StickerFilter;
import com.filter.more.transition.*;
import com.filter.mp4compose.filter.GlBadTv1Filter;
import com.util.egl.GLImageComplexionBeautyFilter;

/**
 * The kinds of filter, one per filter class; GlFilter.getFilterType names a filter's kind, and
 * createGlFilter builds a filter again from that name, as the export does from the names the
 * editor stored.
 */
public enum FilterType {
    /**
     * Stored names are resolved with valueOf, which matches exactly and case-sensitively. Renaming
     * a constant, including spellings such as TRANSITION_COLORPAHSE, stops names stored under the
     * old spelling from resolving.
     */
    DEFAULT,
    BRIGHTNESS,
    CONTRAST,
    SATURATION,
    HUE,
    HIGHLIGHT,
    SHADOWS,
    WHITE_BALANCE,
    SHARPEN,
    VIGNETTE,
    HAZE,
    SEPIA,
    MONOCHROME,
    INVERT,
    SHARPEN2,
    VIGNETTE2,
    HAZE2,
    BILATERAL,
    BLACK_WHITE,
    COMPLEXION_BEAUTY,
    PNG,
    BADTV1,
    BADTV2,
    BADTV3,
    CIRCLES1,
    COLORIZE,
    HOTLINE,
    LEGO,
    MONEY,
    NEURALNET,
    PIXEL,
    PLAZA,
    PSYCHEDILC,
    SNOWY,
    SNOWY2,
    SNOWY4,
    SOBEL,
    SOLARIZE,
    SPECTRUM,
    ASCII,
    TILE_MOSAIC,
    INTERFERENCE,
    ARTIFACTS,
    BULGE_DISTORTION,
    SPHERE_REFRACTION,
    TOON,
    CGA_COLORSPACE,
    CONVOLUTION_3X3,
    RGB_GRADIENT,
    SKETCH,
    KUWAHARA,
    NOTEBOOK,
    PINK_SOBEL,
    FOUR_SPLIT,
    FLASH,
    HUANJUE,
    ITCH,
    SCALE,
    SCALE_TRANSLATE,
    SHAKE,
    SOUL_OUT,
    IMAGE_TYPE_VIDEO,
    STICKER,
    ANIMATION,
    TRANSITION1,
    TRANSITION2,
    TRANSITION4,
    TRANSITION5,
    TRANSITION_COLLAPSE,
    TRANSITION_COLORPAHSE,
    TRANSITION_COLOURDISTANCE,
    TRANSITION_CROSSZOOM,
    TRANSITION_CUBE,
    TRANSITION_DIRECTIONWARP,
    TRANSITION_DIRECTIONAL_DOWN,
    TRANSITION_DIRECTIONAL_LEFT,
    TRANSITION_DIRECTIONAL_RIGHT,
    TRANSITION_DIRECTIONAL_UP,
    TRANSITION_DOTS,
    TRANSITION_DREAMY,
    TRANSITION_FADECOLOR,
    TRANSITION_GLITCHDISPLACE,
    TRANSITION_GRIDFLIP,
    TRANSITION_LINEARBLUR,
    TRANSITION_PERLIN,
    TRANSITION_RADIAL,
    TRANSITION_WIPE_DOWN,
    TRANSITION_WIPE_LEFT,
    TRANSITION_WIPE_RIGHT,
    TRANSITION_WIPE_UP;

    /**
     * A new filter of the kind named (a FilterType name). assetName is the lookup table of a PNG
     * colour filter; the context serves the filters that read resources or assets.
     */
    public static GlFilter createGlFilter(String name, String assetName, Context context) {
        // valueOf throws IllegalArgumentException for a name that matches no constant and
        // NullPointerException for null, before any filter is built. For example "SHAKE" gives a
        // GlShakeFilter built with context, while "shake" throws.
        switch (valueOf(name)) {
            case DEFAULT:
                // DEFAULT builds the plain GlFilter, the same object the default branch returns.
                return new GlFilter();
            case BRIGHTNESS:
                return new GlBrightnessFilter();
            case CONTRAST:
                return new GlContrastFilter();
            case SATURATION:
                return new GlSaturationFilter();
            case HUE:
                return new GlHueFilter();
            case HIGHLIGHT:
                return new GlHightLightFilter();
            case SHADOWS:
                return new GlShadowFilter();
            case WHITE_BALANCE:
                return new GlWhiteBalanceFilter();
            case SHARPEN:
                return new GlSharpenFilter();
            case VIGNETTE:
                return new GlVignetteFilter();
            case HAZE:
                return new GlHazeFilter();
            case SEPIA:
                return new GlSepiaFilter();
            case MONOCHROME:
                return new GlMonochromeFilter();
            case INVERT:
                return new GlInvertFilter();
            case SHARPEN2:
                return new GlSharpen2Filter();
            case VIGNETTE2:
                return new GlVignette2Filter();
            case HAZE2:
                return new GlHaze2Filter();
            case BILATERAL:
                return new GlBilateralFilter();
            case BLACK_WHITE:
                // BLACK_WHITE and COMPLEXION_BEAUTY resolve through classes from other packages,
                // imported above, so moving those classes means updating these imports.
                return new GLImageBlackWhiteFilter();
            case COMPLEXION_BEAUTY:
                // Before RGB_GRADIENT, only COMPLEXION_BEAUTY, PNG, PIXEL and CONVOLUTION_3X3 take
                // context. From RGB_GRADIENT on, every case but IMAGE_TYPE_VIDEO takes it. The
                // other cases never touch context.
                return new GLImageComplexionBeautyFilter(context);
            case PNG:
                // Only the PNG case uses assetName. GlPngFliter opens assetName plus ".png" from
                // the assets and throws IllegalArgumentException when it is missing, so a PNG name
                // must be paired with the asset name it was stored with.
                return new GlPngFliter(context, assetName);
            case BADTV1:
                // BADTV1 builds a class from the mp4compose package, while BADTV2 and BADTV3 build
                // classes from this package.
                return new GlBadTv1Filter();
            case BADTV2:
                return new GlBadTv2Filter();
            case BADTV3:
                return new GlBadTv3Filter();
            case CIRCLES1:
                return new GlCircle1Filter();
            case COLORIZE:
                return new GlColorizeFilter();
            case HOTLINE:
                return new GlHotLineFilter();
            case LEGO:
                return new GlLegoFilter();
            case MONEY:
                return new GlMoneyFilter();
            case NEURALNET:
                return new GlNeuralNetFilter();
            case PIXEL:
                return new GlPixelFilter(context);
            case PLAZA:
                return new GlPlazaFilter();
            case PSYCHEDILC:
                return new GlPsychedlicFilter();
            case SNOWY:
                return new GlSnowyFilter();
            case SNOWY2:
                return new GlSnowy2Filter();
            case SNOWY4:
                return new GlSnowy4Filter();
            case SOBEL:
                return new GlSobelFilterGroup();
            case SOLARIZE:
                return new GlSolarizeFilter();
            case SPECTRUM:
                return new GlSpectrumFilter();
            case ASCII:
                return new GlAsciiFilter();
            case TILE_MOSAIC:
                return new GlTileMosaicFilter();
            case INTERFERENCE:
                return new InterferenceFilter();
            case ARTIFACTS:
                return new GlArtifactsFilter();
            case BULGE_DISTORTION:
                return new GlBulgeDistortionFilter();
            case SPHERE_REFRACTION:
                return new GlSphereRefractionFilter();
            case TOON:
                return new GlToonFilter();
            case CGA_COLORSPACE:
                return new GlCGAColorspaceFilter();
            case CONVOLUTION_3X3:
                return new Gl3x3ConvolutionFilter(context);
            case RGB_GRADIENT:
                return new GlRGBGradientFilter(context);
            case SKETCH:
                return new GlSketchFilter(context);
            case KUWAHARA:
                return new GlKuwaharaFilter(context);
            case NOTEBOOK:
                return new GlNoteBookFilter(context);
            case PINK_SOBEL:
                return new GlPinkSobelFilter(context);
            case FOUR_SPLIT:
                return new Gl4SplitFilter(context);
            case FLASH:
                return new GlFlashFliter(context);
            case HUANJUE:
                return new GlHuanJueFliter(context);
            case ITCH:
                return new GlItchFilter(context);
            case SCALE:
                return new GlScaleFilter(context);
            case SCALE_TRANSLATE:
                // SCALE_TRANSLATE is rebuilt with scale 1 and translate (0, 0). That maps every
                // coordinate to itself with inside 1 everywhere, so the rebuilt filter leaves the
                // frame unchanged whatever values the named instance had.
                return new GlScaleTranslateFilter(context, 1f, 0f, 0f);
            case SHAKE:
                return new GlShakeFilter(context);
            case SOUL_OUT:
                return new GlSoulOutFilter(context);
            case IMAGE_TYPE_VIDEO:
                return new ImageTypeVideoFilter();
            case STICKER:
                return new StickerFilter(context);
            case ANIMATION:
                return new AnimationFilter(context);
            case TRANSITION1:
                // Each transition case passes only the context, so a rebuilt transition starts
                // from whatever its constructor sets.
                return new GlTransition1Filter(context);
            case TRANSITION2:
                return new GlTransition2Filter(context);
            case TRANSITION4:
                return new GlTransition4Filter(context);
            case TRANSITION5:
                return new GlTransition5Filter(context);
            case TRANSITION_COLLAPSE:
                return new GlTransitionCollapse(context);
            case TRANSITION_COLORPAHSE:
                return new GlTransitionColorPhase(context);
            case TRANSITION_COLOURDISTANCE:
                return new GlTransitionColourDistance(context);
            case TRANSITION_CROSSZOOM:
                return new GlTransitionCrossZoom(context);
            case TRANSITION_CUBE:
                return new GlTransitionCube(context);
            case TRANSITION_DIRECTIONWARP:
                return new GlTransitionDirectionWarp(context);
            case TRANSITION_DIRECTIONAL_DOWN:
                return new GlTransitionDirectionalDown(context);
            case TRANSITION_DIRECTIONAL_LEFT:
                return new GlTransitionDirectionalLeft(context);
            case TRANSITION_DIRECTIONAL_RIGHT:
                return new GlTransitionDirectionalRight(context);
            case TRANSITION_DIRECTIONAL_UP:
                return new GlTransitionDirectionalUp(context);
            case TRANSITION_DOTS:
                return new GlTransitionDots(context);
            case TRANSITION_DREAMY:
                return new GlTransitionDreamy(context);
            case TRANSITION_FADECOLOR:
                return new GlTransitionFadeColor(context);
            case TRANSITION_GLITCHDISPLACE:
                return new GlTransitionGlitchDisplace(context);
            case TRANSITION_GRIDFLIP:
                return new GlTransitionGridFlip(context);
            case TRANSITION_LINEARBLUR:
                return new GlTransitionLinearBlur(context);
            case TRANSITION_PERLIN:
                return new GlTransitionPerlin(context);
            case TRANSITION_RADIAL:
                return new GlTransitionRadial(context);
            case TRANSITION_WIPE_DOWN:
                return new GlTransitionWipeDown(context);
            case TRANSITION_WIPE_LEFT:
                return new GlTransitionWipeLeft(context);
            case TRANSITION_WIPE_RIGHT:
                return new GlTransitionWipeRight(context);
            case TRANSITION_WIPE_UP:
                return new GlTransitionWipeUp(context);
            default:
                // Every constant has its own case, so this branch runs only if a constant is added
                // without one. It then falls back to the plain GlFilter instead of returning null.
                return new GlFilter();
        }
    }
}
