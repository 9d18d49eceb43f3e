/*
 * Implements a tabbed panel that edits the current TextSticker's colors, format, label background,
 * stroke, shadow and bending. Tab clicks restyle the tab strip and show one of six sub-panels.
 * Color-list callbacks, format toggles and seek bars write their values into currentTextSticker.
 * After inflation, onFinishInflate binds views, then listeners, then adapter callbacks. The host
 * must then call setCurrentTextSticker, and setBubbleListAdapter before any background color is
 * picked. The shared seek-bar callback sends only user drags to the sticker but always refreshes
 * the percent labels, so the programmatic resets in setCurrentTextSticker and resetBending change
 * the UI without rewriting the sticker.
 */
package com.video.editor.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.common.utils.ConfigUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.video.editor.adapter.TextBackgroundColorAdapter;
import com.video.editor.adapter.TextBubbleItemAdapter;
import com.video.editor.adapter.TextShadowColorAdapter;
import com.video.editor.adapter.TextStickerColorAdapter;
import com.video.editor.adapter.TextStrokeColorAdapter;
import com.video.editor.adapter.TextStyleAdapter;
import com.video.editor.util.DisplayUtil;

import nice.video.editor.R;

/**
 * The class is the listener for the six tab clicks, the five adapters' item callbacks and ten seek
 * bars; the format toggles, align icons and the size and spacing bars get anonymous listeners in
 * setListeners instead.
 */
public class TextColorFunctionLayout extends RelativeLayout implements View.OnClickListener,
        TextStickerColorAdapter.OnTextColorItemClickListener,
        TextBackgroundColorAdapter.OnTextBackgroundColorItemClickListener,
        SeekBar.OnSeekBarChangeListener,
        TextStrokeColorAdapter.OnTextStrokeColorItemClickListener,
        TextShadowColorAdapter.OnTextShadowColorItemClickListener,
        TextStyleAdapter.OnTextStyleItemClickListener {

    public boolean textEditing;
    /**
     * Kept from the constructor and used only to resolve the tab colors in selectTab and
     * resetTabs.
     */
    private Context context;
    private RecyclerView textStyleRecycler;
    private RecyclerView textColorRecycler;
    private RecyclerView labelColorRecycler;
    private RecyclerView strokeColorRecycler;
    private RecyclerView shadowColorRecycler;

    /**
     * One decoration instance, with 12 dp left and right offsets, is added to all five horizontal
     * lists.
     */
    private VideoThumbSpacingItemDecoration thumbSpacingDecoration;
    private TextStyleAdapter textStyleAdapter;
    private TextStickerColorAdapter textStickerColorAdapter;
    public TextBackgroundColorAdapter textBackgroundColorAdapter;
    private TextStrokeColorAdapter textStrokeColorAdapter;
    private TextShadowColorAdapter textShadowColorAdapter;

    private TextView textAlphaPercent;
    private TextView labelAlphaPercent;

    private SeekBar textAlphaSeekBar;
    private SeekBar bgAlphaSeekBar;
    private SeekBar strokeSeekBar;
    private SeekBar bgCornerSeekBar;
    private SeekBar shadowDistanceSeekBar;
    private SeekBar shadowXSeekBar;
    private SeekBar shadowYSeekBar;

    private LinearLayout backgroundSeekbarLayout;
    private LinearLayout strokeSeekbarLayout;
    private LinearLayout shadowSeekbarLayout;

    private RelativeLayout textFunctionLayout;
    private RelativeLayout labelFunctionLayout;
    private RelativeLayout strokeFunctionLayout;
    private RelativeLayout shadowFunctionLayout;

    private TextView bgCornerPercent;
    private TextView strokePercent;
    private TextView shadowPercent;
    private TextView shadowXPercent;
    private TextView shadowYPercent;
    private TextView bendingPercent;

    //text format
    private ScrollView formatLayout;
    private FrameLayout boldItem;
    private FrameLayout italicItem;
    private FrameLayout underlineItem;
    private FrameLayout strikeThruItem;
    private ImageView alignLeftIcon;
    private ImageView alignCenterIcon;
    private ImageView alignRightIcon;
    private SeekBar textSizeSeekBar;
    private SeekBar charSpacingSeekBar;
    private SeekBar lineSpacingSeekBar;
    private TextBubbleItemAdapter bubbleListAdapter;
    private RelativeLayout bendingFunctionLayout;
    private TextView bendingTab;
    private SeekBar bendingSeekBar;
    private SeekBar bendingOffsetXSeekBar;
    private SeekBar bendingOffsetYSeekBar;

    /**
     * Target of every edit made by this panel, null until setCurrentTextSticker runs; the seek-bar
     * callbacks check for null, while the toggles, align icons and adapter callbacks dereference
     * it directly and so assume a sticker is set.
     */
    private TextSticker currentTextSticker;

    private TextView textTab;
    private TextView formatTab;
    private TextView strokeTab;
    private TextView labelTab;
    private TextView shadowTab;

    /**
     * Latch flags: the first shadow or stroke color pick reveals its seek-bar row and applies a
     * default; later picks only change the color, and nothing in this class sets them back to
     * false.
     */
    private boolean shadowShown;
    private boolean strokeShown;

    /**
     * Only attribute-set constructors exist, so the panel is built by layout inflation; children
     * are looked up later in onFinishInflate because they do not exist yet here.
     */
    public TextColorFunctionLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public TextColorFunctionLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Must run after bindViews, since every view it touches is assigned there; tab clicks all
     * route to this class's onClick.
     */
    private void setListeners() {
        textTab.setOnClickListener(this);
        formatTab.setOnClickListener(this);
        labelTab.setOnClickListener(this);
        strokeTab.setOnClickListener(this);
        shadowTab.setOnClickListener(this);
        bendingTab.setOnClickListener(this);

        italicItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Java treats -0f and 0f as equal, so any zero skew counts as upright and a tap
                // applies -0.25 to slant the text; any nonzero skew, not only -0.25, is reset to
                // zero on the next tap.
                if (currentTextSticker.getSkewX() == -0f) {
                    currentTextSticker.setSkewX(-0.25f);
                    currentTextSticker.invalidate();
                    italicItem.setBackgroundResource(R.drawable.shape_text_bold_selected);
                } else {
                    currentTextSticker.setSkewX(-0f);
                    currentTextSticker.invalidate();
                    italicItem.setBackgroundResource(R.drawable.shape_text_bold_unselected);
                }
            }
        });

        boldItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toggle decides from the sticker's own flag, sets the opposite value, redraws
                // the sticker via invalidate and swaps the item between the selected and
                // unselected drawables.
                if (!currentTextSticker.isBold()) {
                    currentTextSticker.setBold(true);
                    currentTextSticker.invalidate();
                    boldItem.setBackgroundResource(R.drawable.shape_text_bold_selected);
                } else {
                    currentTextSticker.setBold(false);
                    currentTextSticker.invalidate();
                    boldItem.setBackgroundResource(R.drawable.shape_text_bold_unselected);
                }
            }
        });

        underlineItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same toggle pattern as bold, driven by the sticker's underline flag.
                if (!currentTextSticker.isUnderline()) {
                    currentTextSticker.setUnderLine(true);
                    currentTextSticker.invalidate();
                    underlineItem.setBackgroundResource(R.drawable.shape_text_bold_selected);
                } else {
                    currentTextSticker.setUnderLine(false);
                    currentTextSticker.invalidate();
                    underlineItem.setBackgroundResource(R.drawable.shape_text_bold_unselected);
                }
            }
        });

        strikeThruItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same toggle pattern again, driven by the strike-through flag.
                if (!currentTextSticker.isStrikeThru()) {
                    currentTextSticker.setStrikeThru(true);
                    currentTextSticker.invalidate();
                    strikeThruItem.setBackgroundResource(R.drawable.shape_text_bold_selected);
                } else {
                    currentTextSticker.setStrikeThru(false);
                    currentTextSticker.invalidate();
                    strikeThruItem.setBackgroundResource(R.drawable.shape_text_bold_unselected);
                }
            }
        });

        // The three align icons behave as a radio group: each sets one Layout.Alignment and shows
        // its own selected drawable while resetting the other two; ALIGN_NORMAL and ALIGN_OPPOSITE
        // mean start and end, which are left and right for left-to-right text.
        alignLeftIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                currentTextSticker.setAlignment(Layout.Alignment.ALIGN_NORMAL);
                alignLeftIcon.setImageResource(R.drawable.ic_align_left_selected);
                alignCenterIcon.setImageResource(R.drawable.ic_align_center);
                alignRightIcon.setImageResource(R.drawable.ic_align_right);
            }
        });

        alignCenterIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                currentTextSticker.setAlignment(Layout.Alignment.ALIGN_CENTER);
                alignLeftIcon.setImageResource(R.drawable.ic_align_left);
                alignCenterIcon.setImageResource(R.drawable.ic_align_center_selected);
                alignRightIcon.setImageResource(R.drawable.ic_align_right);
            }
        });

        alignRightIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                currentTextSticker.setAlignment(Layout.Alignment.ALIGN_OPPOSITE);
                alignLeftIcon.setImageResource(R.drawable.ic_align_left);
                alignCenterIcon.setImageResource(R.drawable.ic_align_center);
                alignRightIcon.setImageResource(R.drawable.ic_align_right_selected);
            }
        });


        textSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // This listener has no fromUser check, so programmatic setProgress calls such as
                // those in adjustTextSizeByScreen also resize the sticker; the +1 keeps the size
                // at least 1: progress 0 gives 1, phone max 40 gives 41, tablet max 120 gives 121.
                if (currentTextSticker != null) {
                    currentTextSticker.setTextSize(i + 1);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        charSpacingSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if (currentTextSticker != null) {
                    // Progress 0..10 maps to spacing 0.0..1.0 in steps of 0.1, so progress 3 gives
                    // 0.3.
                    currentTextSticker.setCharSpacing(i * 1.0f / 10);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        lineSpacingSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if (currentTextSticker != null) {
                    // Progress 0..100 maps to 0.0..10.0, but 0 is replaced with 0.1 so spacing
                    // never reaches zero; progress 0 and 1 both give 0.1, and the initial progress
                    // 10 gives 1.0.
                    if (i == 0) {
                        currentTextSticker.setLineSpacing(0.1f);
                    } else {
                        currentTextSticker.setLineSpacing(i * 1.0f / 10);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }

    /**
     * Registers this panel as the item callback of all five adapters; the adapters are created in
     * bindViews, which onFinishInflate runs first.
     */
    private void bindAdapters() {
        textStyleAdapter.setOnItemClickListener(this);
        textStickerColorAdapter.setOnItemClickListener(this);
        textBackgroundColorAdapter.setOnColorItemClickListener(this);
        textStrokeColorAdapter.setOnItemClickListener(this);
        textShadowColorAdapter.setOnItemClickListener(this);
    }

    /**
     * Looks up every child by id, creates the five adapters with the application context, gives
     * each list a horizontal layout, and sets seek-bar ranges, starting positions and the shared
     * listener.
     */
    private void bindViews() {
        textStyleRecycler = (RecyclerView) findViewById(R.id.rv_textstyle);
        textStyleAdapter = new TextStyleAdapter(getContext().getApplicationContext());
        textStyleRecycler.setAdapter(textStyleAdapter);

        textColorRecycler = (RecyclerView) findViewById(R.id.rv_textcolor);
        textStickerColorAdapter = new TextStickerColorAdapter(getContext().getApplicationContext());
        textColorRecycler.setAdapter(textStickerColorAdapter);

        labelColorRecycler = (RecyclerView) findViewById(R.id.rv_labelcolor);
        textBackgroundColorAdapter = new TextBackgroundColorAdapter(getContext().getApplicationContext());
        labelColorRecycler.setAdapter(textBackgroundColorAdapter);

        strokeColorRecycler = (RecyclerView) findViewById(R.id.rv_strokecolor);
        textStrokeColorAdapter = new TextStrokeColorAdapter(getContext().getApplicationContext());
        strokeColorRecycler.setAdapter(textStrokeColorAdapter);

        shadowColorRecycler = (RecyclerView) findViewById(R.id.rv_shadowcolor);
        textShadowColorAdapter = new TextShadowColorAdapter(getContext().getApplicationContext());
        shadowColorRecycler.setAdapter(textShadowColorAdapter);

        thumbSpacingDecoration = new VideoThumbSpacingItemDecoration();
        thumbSpacingDecoration.setLeftOffset(DisplayUtil.dpToPx(12));
        thumbSpacingDecoration.setRightOffset(DisplayUtil.dpToPx(12));

        // Each RecyclerView gets its own LinearLayoutManager because a layout manager can be
        // attached to only one RecyclerView at a time; only the decoration object is shared.
        LinearLayoutManager textStyleManager = new LinearLayoutManager(getContext());
        textStyleManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        textStyleRecycler.setLayoutManager(textStyleManager);
        textStyleRecycler.addItemDecoration(thumbSpacingDecoration);

        LinearLayoutManager textColorManager = new LinearLayoutManager(getContext());
        textColorManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        textColorRecycler.setLayoutManager(textColorManager);
        textColorRecycler.addItemDecoration(thumbSpacingDecoration);

        LinearLayoutManager labelTextColorManager = new LinearLayoutManager(getContext());
        labelTextColorManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        labelColorRecycler.setLayoutManager(labelTextColorManager);
        labelColorRecycler.addItemDecoration(thumbSpacingDecoration);

        LinearLayoutManager strokeColorManager = new LinearLayoutManager(getContext());
        strokeColorManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        strokeColorRecycler.setLayoutManager(strokeColorManager);
        strokeColorRecycler.addItemDecoration(thumbSpacingDecoration);

        LinearLayoutManager shadowColorManager = new LinearLayoutManager(getContext());
        shadowColorManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        shadowColorRecycler.setLayoutManager(shadowColorManager);
        shadowColorRecycler.addItemDecoration(thumbSpacingDecoration);

        textTab = (TextView) findViewById(R.id.tab_text);
        formatTab = (TextView) findViewById(R.id.tab_format);
        labelTab = (TextView) findViewById(R.id.tab_label);
        strokeTab = (TextView) findViewById(R.id.tab_stroke);
        shadowTab = (TextView) findViewById(R.id.tab_shadow);
        bendingTab = (TextView) findViewById(R.id.tab_bending);

        textFunctionLayout = (RelativeLayout) findViewById(R.id.text_function_layout);

        formatLayout = (ScrollView) findViewById(R.id.text_format_layout);
        boldItem = (FrameLayout) findViewById(R.id.text_bold_item);
        italicItem = (FrameLayout) findViewById(R.id.text_italic_item);
        underlineItem = (FrameLayout) findViewById(R.id.text_underline_item);
        strikeThruItem = (FrameLayout) findViewById(R.id.text_strikethru_item);
        alignLeftIcon = (ImageView) findViewById(R.id.text_align_left);
        alignCenterIcon = (ImageView) findViewById(R.id.text_align_center);
        alignRightIcon = (ImageView) findViewById(R.id.text_align_right);
        textSizeSeekBar = (SeekBar) findViewById(R.id.text_size_seekbar);
        // The starting size depends on the device class: tablet progress 80 of 120 means size 81
        // through the +1 in the size listener, and phone progress 28 of 40 means 29. These calls
        // run before setListeners attaches that listener, so no sticker is touched.
        if (ConfigUtils.isTablet()) {
            textSizeSeekBar.setMax(120);
            textSizeSeekBar.setProgress(80);
        } else {
            textSizeSeekBar.setMax(40);
            textSizeSeekBar.setProgress(28);
        }
        charSpacingSeekBar = (SeekBar) findViewById(R.id.text_charspac_seekbar);
        // Character spacing starts at 0.0 and line spacing at 10, which the line-spacing listener
        // reads as 1.0.
        charSpacingSeekBar.setMax(10);
        charSpacingSeekBar.setProgress(0);
        lineSpacingSeekBar = (SeekBar) findViewById(R.id.text_linespac_seekbar);
        lineSpacingSeekBar.setMax(100);
        lineSpacingSeekBar.setProgress(10);

        labelFunctionLayout = (RelativeLayout) findViewById(R.id.label_function_layout);
        strokeFunctionLayout = (RelativeLayout) findViewById(R.id.stroke_function_layout);
        shadowFunctionLayout = (RelativeLayout) findViewById(R.id.shadow_function_layout);
        // These bars feed the class-level onProgressChanged; the alpha, corner, stroke,
        // shadow-distance and bending bars run 0..100, so their progress doubles as the percent
        // shown.
        textAlphaSeekBar = (SeekBar) findViewById(R.id.text_alpha_seekbar);
        textAlphaSeekBar.setOnSeekBarChangeListener(this);
        textAlphaSeekBar.setMax(100);

        bgAlphaSeekBar = (SeekBar) findViewById(R.id.text_bg_alpha_seekbar);
        bgAlphaSeekBar.setOnSeekBarChangeListener(this);
        bgAlphaSeekBar.setMax(100);

        bgCornerSeekBar = (SeekBar) findViewById(R.id.text_bg_corner_seekbar);
        bgCornerSeekBar.setOnSeekBarChangeListener(this);
        bgCornerSeekBar.setMax(100);

        strokeSeekBar = (SeekBar) findViewById(R.id.text_stroke_seekbar);
        strokeSeekBar.setOnSeekBarChangeListener(this);
        strokeSeekBar.setMax(100);

        shadowDistanceSeekBar = (SeekBar) findViewById(R.id.shadow_distance_seekbar);
        shadowDistanceSeekBar.setOnSeekBarChangeListener(this);
        shadowDistanceSeekBar.setMax(100);

        shadowXSeekBar = (SeekBar) findViewById(R.id.shadow_x_seekbar);
        // Shadow X and Y run 0..200 with 100 as the center, so the offset can go either way;
        // onProgressChanged subtracts 100 before using the value.
        shadowXSeekBar.setMax(200);
        shadowXSeekBar.setOnSeekBarChangeListener(this);

        shadowYSeekBar = (SeekBar) findViewById(R.id.shadow_y_seekbar);
        shadowYSeekBar.setMax(200);
        shadowYSeekBar.setOnSeekBarChangeListener(this);

        backgroundSeekbarLayout = (LinearLayout) findViewById(R.id.background_seekbar_layout);
        strokeSeekbarLayout = (LinearLayout) findViewById(R.id.stroke_seekbar_layout);
        shadowSeekbarLayout = (LinearLayout) findViewById(R.id.shadow_seekbar_layout);

        // labelAlphaPercent mirrors bgAlphaSeekBar; the two bending-offset bars have no label.
        textAlphaPercent = (TextView) findViewById(R.id.tv_text_alpha_precent);
        bgCornerPercent = (TextView) findViewById(R.id.tv_bg_corner_precent);
        strokePercent = (TextView) findViewById(R.id.tv_stroke_precent);
        labelAlphaPercent = (TextView) findViewById(R.id.tv_label_alpha_precent);
        shadowPercent = (TextView) findViewById(R.id.tv_shadow_precent);
        shadowXPercent = (TextView) findViewById(R.id.shadow_x_precent);
        shadowYPercent = (TextView) findViewById(R.id.shadow_y_precent);

        bendingFunctionLayout = (RelativeLayout) findViewById(R.id.bending_function_layout);
        bendingPercent = (TextView) findViewById(R.id.tv_bending_precent);
        bendingSeekBar = (SeekBar) findViewById(R.id.text_bending_seekbar);
        bendingSeekBar.setOnSeekBarChangeListener(this);
        bendingSeekBar.setMax(100);
        bendingOffsetXSeekBar = (SeekBar) findViewById(R.id.text_bending_offsetx_seekbar);
        bendingOffsetXSeekBar.setOnSeekBarChangeListener(this);
        bendingOffsetXSeekBar.setMax(100);
        bendingOffsetYSeekBar = (SeekBar) findViewById(R.id.text_bending_offsety_seekbar);
        bendingOffsetYSeekBar.setOnSeekBarChangeListener(this);
        bendingOffsetYSeekBar.setMax(100);
    }

    /**
     * Shows exactly one of the six sub-panels and hides the other five; these views do not
     * override equals, so the match is by identity, and an unknown view changes nothing.
     */
    private void showFunctionLayout(ViewGroup view) {
        if (view.equals(textFunctionLayout)) {
            textFunctionLayout.setVisibility(View.VISIBLE);
            formatLayout.setVisibility(View.GONE);
            labelFunctionLayout.setVisibility(View.GONE);
            strokeFunctionLayout.setVisibility(View.GONE);
            shadowFunctionLayout.setVisibility(View.GONE);
            bendingFunctionLayout.setVisibility(View.GONE);
        } else if (view.equals(formatLayout)) {
            textFunctionLayout.setVisibility(View.GONE);
            formatLayout.setVisibility(View.VISIBLE);
            labelFunctionLayout.setVisibility(View.GONE);
            strokeFunctionLayout.setVisibility(View.GONE);
            shadowFunctionLayout.setVisibility(View.GONE);
            bendingFunctionLayout.setVisibility(View.GONE);
        } else if (view.equals(labelFunctionLayout)) {
            textFunctionLayout.setVisibility(View.GONE);
            formatLayout.setVisibility(View.GONE);
            labelFunctionLayout.setVisibility(View.VISIBLE);
            strokeFunctionLayout.setVisibility(View.GONE);
            shadowFunctionLayout.setVisibility(View.GONE);
            bendingFunctionLayout.setVisibility(View.GONE);
        } else if (view.equals(strokeFunctionLayout)) {
            textFunctionLayout.setVisibility(View.GONE);
            formatLayout.setVisibility(View.GONE);
            labelFunctionLayout.setVisibility(View.GONE);
            strokeFunctionLayout.setVisibility(View.VISIBLE);
            shadowFunctionLayout.setVisibility(View.GONE);
            bendingFunctionLayout.setVisibility(View.GONE);
        } else if (view.equals(shadowFunctionLayout)) {
            textFunctionLayout.setVisibility(View.GONE);
            formatLayout.setVisibility(View.GONE);
            labelFunctionLayout.setVisibility(View.GONE);
            strokeFunctionLayout.setVisibility(View.GONE);
            shadowFunctionLayout.setVisibility(View.VISIBLE);
            bendingFunctionLayout.setVisibility(View.GONE);
        } else if (view.equals(bendingFunctionLayout)) {
            textFunctionLayout.setVisibility(View.GONE);
            formatLayout.setVisibility(View.GONE);
            labelFunctionLayout.setVisibility(View.GONE);
            strokeFunctionLayout.setVisibility(View.GONE);
            shadowFunctionLayout.setVisibility(View.GONE);
            bendingFunctionLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Every case first clears all tabs, then bolds the matching tab and gives it the accent color;
     * an id matching no case leaves the tab strip as it was.
     */
    private void selectTab(int id) {
        switch (id) {
            case R.id.tab_text:
                resetTabs();
                textTab.setTypeface(Typeface.DEFAULT_BOLD);
                textTab.setTextColor(context.getResources().getColor(R.color.nice_accent_color));
                break;
            case R.id.tab_format:
                resetTabs();
                formatTab.setTypeface(Typeface.DEFAULT_BOLD);
                formatTab.setTextColor(context.getResources().getColor(R.color.nice_accent_color));
                break;
            case R.id.tab_label:
                resetTabs();
                labelTab.setTypeface(Typeface.DEFAULT_BOLD);
                labelTab.setTextColor(context.getResources().getColor(R.color.nice_accent_color));
                break;
            case R.id.tab_stroke:
                resetTabs();
                strokeTab.setTypeface(Typeface.DEFAULT_BOLD);
                strokeTab.setTextColor(context.getResources().getColor(R.color.nice_accent_color));
                break;
            case R.id.tab_shadow:
                resetTabs();
                shadowTab.setTypeface(Typeface.DEFAULT_BOLD);
                shadowTab.setTextColor(context.getResources().getColor(R.color.nice_accent_color));
                break;
            case R.id.tab_bending:
                resetTabs();
                bendingTab.setTypeface(Typeface.DEFAULT_BOLD);
                bendingTab.setTextColor(context.getResources().getColor(R.color.nice_accent_color));
                break;

        }
    }

    /**
     * Gives all six tabs regular weight and the summary color; it is called only from selectTab,
     * before one tab is highlighted.
     */
    private void resetTabs() {
        labelTab.setTypeface(Typeface.DEFAULT);
        strokeTab.setTypeface(Typeface.DEFAULT);
        textTab.setTypeface(Typeface.DEFAULT);
        formatTab.setTypeface(Typeface.DEFAULT);
        shadowTab.setTypeface(Typeface.DEFAULT);
        bendingTab.setTypeface(Typeface.DEFAULT);
        labelTab.setTextColor(context.getResources().getColor(R.color.theme_default_summary_text_color));
        strokeTab.setTextColor(context.getResources().getColor(R.color.theme_default_summary_text_color));
        textTab.setTextColor(context.getResources().getColor(R.color.theme_default_summary_text_color));
        formatTab.setTextColor(context.getResources().getColor(R.color.theme_default_summary_text_color));
        shadowTab.setTextColor(context.getResources().getColor(R.color.theme_default_summary_text_color));
        bendingTab.setTextColor(context.getResources().getColor(R.color.theme_default_summary_text_color));
    }

    @Override
    public void onStyleSelected(int type, int color1, int color2) {

        if (type == 0) {
            strokeSeekBar.setProgress(0);
            currentTextSticker.clearStroke();
            textStickerColorAdapter.setSelectedPosition(1);
            textStrokeColorAdapter.setSelectedPosition(-1);
        } else {
            strokeSeekBar.setProgress(50);
            currentTextSticker.setTextAndStrokeColor(color1, color2);
        }

    }

    @Override
    public void onStickerColorSelected(int color) {
        currentTextSticker.setTextColor(color);
    }

    @Override
    public void onColorSelected(int color) {
        currentTextSticker.setBackgroundColor(color);
        currentTextSticker.setBackgroundAlphaValue(currentTextSticker.getLastBackgroundAlpha(), false);
        bgAlphaSeekBar.setProgress((int) (currentTextSticker.getLastBackgroundAlpha() / 2.55f));
        bubbleListAdapter.setSelectedPosition(0);
        backgroundSeekbarLayout.setVisibility(VISIBLE);
    }

    @Override
    public void onShadowColorSelected(int color) {
        currentTextSticker.setShadowColor(color);
        if (!shadowShown) {
            shadowShown = true;
            shadowSeekbarLayout.setVisibility(VISIBLE);
            shadowDistanceSeekBar.setProgress(50);
            currentTextSticker.setShadowRadius(5.0f);
        }
    }

    @Override
    public void onStrokeColorSelected(int color) {
        currentTextSticker.setStrokeColor(color);
        if (!strokeShown) {
            strokeShown = true;
            strokeSeekbarLayout.setVisibility(VISIBLE);
            strokeSeekBar.setProgress(50);
            currentTextSticker.setStrokeSize(12.5f);
        }
    }

    /**
     * Returns the sticker last passed to setCurrentTextSticker, or null before the first call.
     */
    public TextSticker getmCurrentTextSticker() {
        return currentTextSticker;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tab_text:
                selectTab(view.getId());
                showFunctionLayout(textFunctionLayout);
                break;
            case R.id.tab_format:
                selectTab(view.getId());
                showFunctionLayout(formatLayout);
                break;
            case R.id.tab_label:
                selectTab(view.getId());
                showFunctionLayout(labelFunctionLayout);
                break;
            case R.id.tab_stroke:
                selectTab(view.getId());
                showFunctionLayout(strokeFunctionLayout);
                break;
            case R.id.tab_shadow:
                selectTab(view.getId());
                showFunctionLayout(shadowFunctionLayout);
                break;
            case R.id.tab_bending:
                selectTab(view.getId());
                showFunctionLayout(bendingFunctionLayout);
                break;

        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
        setListeners();
        bindAdapters();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
        if (b) {
            if (currentTextSticker != null && seekBar.equals(textAlphaSeekBar)) {
                // Alpha 0..100 is scaled to 0..255 and truncated: 100 gives 255 and 50 gives 127.
                currentTextSticker.setTextAlpha((int) (progress * 2.55f));
            } else if (currentTextSticker != null && seekBar.equals(bgAlphaSeekBar)) {
                currentTextSticker.setBackgroundAlphaValue((int) (progress * 2.55f), false);
            } else if (currentTextSticker != null && seekBar.equals(bgCornerSeekBar)) {
                // Corner radius is the progress percent of 10 dp in pixels, truncated to int;
                // progress 50 gives half of dpToPx(10).
                currentTextSticker.setBgCornerRadius((int) (DisplayUtil.dpToPx(10) * (progress / 100f)));
            } else if (currentTextSticker != null && seekBar.equals(shadowDistanceSeekBar)) {
                // Shadow radius spans 0..10, so 50 gives 5.0, the same default that
                // onShadowColorSelected applies.
                currentTextSticker.setShadowRadius(progress / 10f);
            } else if (currentTextSticker != null && seekBar.equals(shadowXSeekBar)) {
                // Progress 0..200 maps to -10..10: 100 gives 0, 150 gives 5.0 and 30 gives -7.0.
                currentTextSticker.setShadowX((progress-100) / 10f);
            } else if (currentTextSticker != null && seekBar.equals(shadowYSeekBar)) {
                currentTextSticker.setShadowY((progress-100) / 10f);
            } else if (currentTextSticker != null && seekBar.equals(strokeSeekBar)) {
                // Stroke size spans 0..25, so 50 gives 12.5, the same default that
                // onStrokeColorSelected applies.
                currentTextSticker.setStrokeSize(progress * 1f / 4);
            } else if (currentTextSticker != null && seekBar.equals(bendingSeekBar)) {
                // The bending bars pass their raw progress 0..100 with no scaling.
                currentTextSticker.setBendingValue(progress);
            } else if (currentTextSticker != null && seekBar.equals(bendingOffsetXSeekBar)) {
                currentTextSticker.setBendingOffsetXValue(progress);
            } else if (currentTextSticker != null && seekBar.equals(bendingOffsetYSeekBar)) {
                currentTextSticker.setBendingOffsetYValue(progress);
            }
        }

        if( textAlphaPercent != null && seekBar.equals(textAlphaSeekBar)){
            textAlphaPercent.setText(textAlphaSeekBar.getProgress() + "%");
        } else if( labelAlphaPercent != null && seekBar.equals(bgAlphaSeekBar)){
            labelAlphaPercent.setText(bgAlphaSeekBar.getProgress() + "%");
        } else if( bgCornerPercent != null && seekBar.equals(bgCornerSeekBar)){
            bgCornerPercent.setText(bgCornerSeekBar.getProgress() + "%");
        } else if( shadowPercent != null && seekBar.equals(shadowDistanceSeekBar)){
            shadowPercent.setText(shadowDistanceSeekBar.getProgress() + "%");
        } else if( strokePercent != null && seekBar.equals(strokeSeekBar)){
            strokePercent.setText(strokeSeekBar.getProgress() + "%");
        } else if( shadowXPercent != null && seekBar.equals(shadowXSeekBar)){
            // Every branch shows progress minus 100: 150 shows 50%, 100 shows 0% and 30 shows
            // -70%.
            int progressValue = shadowXSeekBar.getProgress();
            if (progressValue == 100){
                shadowXPercent.setText(0 + "%");
            }else if (progressValue > 100){
                shadowXPercent.setText((progressValue - 100) + "%");
            }else if (progressValue < 100){
                shadowXPercent.setText((0 - (100 - progressValue)) + "%");
            }
        } else if( shadowYPercent != null && seekBar.equals(shadowYSeekBar)){
            int progressValue = shadowYSeekBar.getProgress();
            if (progressValue == 100){
                shadowYPercent.setText(0 + "%");
            }else if (progressValue > 100){
                shadowYPercent.setText((progressValue - 100) + "%");
            }else if (progressValue < 100){
                shadowYPercent.setText((0 - (100 - progressValue)) + "%");
            }
        } else if( bendingPercent != null && seekBar.equals(bendingSeekBar)) {
            bendingPercent.setText(bendingSeekBar.getProgress() + "%");
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Moves the three bending bars to 0, but these programmatic changes do not write to the
     * sticker. The label is set explicitly because SeekBar skips onProgressChanged when the
     * progress is already 0. performClick runs onClick for the text tab, returning to that
     * sub-panel, and the null checks let this run before inflation without effect.
     */
    public void resetBending(){
        if (bendingSeekBar != null){
            bendingSeekBar.setProgress(0);
        }

        if (bendingOffsetXSeekBar != null){
            bendingOffsetXSeekBar.setProgress(0);
        }

        if (bendingOffsetYSeekBar != null){
            bendingOffsetYSeekBar.setProgress(0);
        }

        if (bendingPercent != null){
            bendingPercent.setText("0%");
        }

        if (textTab != null){
            textTab.performClick();
        }
    }

    public void adjustTextSizeByScreen() {

        // Tablets get progress 24, meaning size 25. On phones a height-to-width ratio outside
        // 1.92..1.93 gives 14 (size 15), for example 1920 by 1080 at 1.78, and a ratio inside it
        // gives 10 (size 11). Because the size listener has no fromUser check, the current sticker
        // is resized as well.
        if (ConfigUtils.isTablet()) {
            if (textSizeSeekBar != null) {
                textSizeSeekBar.setProgress(24);
            }
        } else {
            if (textSizeSeekBar != null) {
                if (ScreenUtils.getScreenHeight() * 1.0f / ScreenUtils.getScreenWidth() * 1.0f < 1.92
                        || ScreenUtils.getScreenHeight() * 1.0f / ScreenUtils.getScreenWidth() * 1.0f > 1.93) {
                    textSizeSeekBar.setProgress(14);
                } else {
                    textSizeSeekBar.setProgress(10);
                }
            }
        }
    }

    /**
     * Must be called before any background color pick, because onColorSelected calls
     * setSelectedPosition(0) on this adapter.
     */
    public void setBubbleListAdapter(TextBubbleItemAdapter bubbleListAdapter) {
        this.bubbleListAdapter = bubbleListAdapter;
    }

    /**
     * Switches the target and moves the bars to neutral positions: text alpha 100, shadow X and Y
     * to center 100 (zero offset), and the other color, shape and bending bars to 0. These changes
     * are programmatic, so the new sticker's values are not rewritten and only the labels update.
     * The size and spacing bars, toggle drawables and latch flags stay as they were. Inflation
     * must be complete, since the bars are used without null checks.
     */
    public void setCurrentTextSticker(TextSticker currentTextSticker) {
        this.currentTextSticker = currentTextSticker;
        textAlphaSeekBar.setProgress(100);
        bgAlphaSeekBar.setProgress(0);
        bgCornerSeekBar.setProgress(0);
        strokeSeekBar.setProgress(0);
        shadowDistanceSeekBar.setProgress(0);
        shadowXSeekBar.setProgress(100);
        shadowYSeekBar.setProgress(100);
        bendingSeekBar.setProgress(0);
        bendingOffsetXSeekBar.setProgress(0);
        bendingOffsetYSeekBar.setProgress(0);

        // A new sticker always opens on the text tab and its sub-panel.
        selectTab(R.id.tab_text);
        showFunctionLayout(textFunctionLayout);

    }
}
