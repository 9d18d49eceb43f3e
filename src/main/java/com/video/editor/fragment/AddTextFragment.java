/*
 * Edits the style and timing of one sticker text through a panel of controls, which are the text
 * field, a color palette with recent colors, a downloaded font grid, size, letter-spacing and
 * line-height seek bars, and align, bold and italic buttons. The fragment is the listener for all
 * of these, so each UI event comes back here, is applied to the current StickerTextView and then
 * redraws it. Font data arrives asynchronously. A network callback fills three parallel lists and
 * posts a message whose handler builds the font grid. Playback and clip-range events are forwarded
 * to the host, which must implement OnStickerTextChangeListener and be a VideoEditActivity.
 */
package com.video.editor.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.common.utils.ConfigUtils;
import com.video.editor.StickerTextClipContainer;
import com.video.editor.VideoEditActivity;
import com.video.editor.adapter.FontListAdapter;
import com.video.editor.adapter.RecentColorAdapter;
import com.video.editor.adapter.RenderedStickerTextListAdapter;
import com.video.editor.adapter.TextColorAdapter;
import com.video.editor.bean.NetFont;
import com.video.editor.colorpicker.ColorPickerLayout;
import com.video.editor.colorpicker.ColorPickerPreference;
import com.video.editor.util.HttpUtil;
import com.video.editor.util.NetFontThumbnailLoader;
import com.video.editor.view.StickerTextView;
import com.video.editor.view.XCRoundRectImageView;

import java.io.IOException;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import nice.video.editor.R;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Implements every listener interface itself, so the text field, seek bars, buttons, palette
 * adapter, font adapter and clip container all call back into this one instance, and the seek bar
 * callbacks tell their source apart by reference.
 */
public class AddTextFragment extends Fragment implements TextWatcher,TextColorAdapter.TextColorAction, FontListAdapter.IFontListAction, View.OnClickListener,SeekBar.OnSeekBarChangeListener,StickerTextClipContainer.Callback {

    /**
     * Tells the sticker's action listener an edit is starting before anything changes, then
     * updates the preview swatch and the sticker. Color.parseColor throws IllegalArgumentException
     * on an unrecognised string, and that happens after the edit notification but before the
     * sticker color is set.
     */
    private void applyFontColor(String inputColor) {
        if (stickerTextView == null) return;
        stickerTextView.getOnStickerTextActionListener().onStickerTextEdit(stickerTextView);
        textColorPreview.setColor(Color.parseColor(inputColor));
        stickerTextView.setFontColor(inputColor);
        stickerTextView.invalidate();
    }

    /**
     * Static, so the cached reflective field and the enable flag are shared by every instance of
     * this fragment in the process.
     */
    private static boolean canClearInputMethod = true;
    private static Field lastServedViewField = null;

    // Clears the view reference the input method manager keeps, via reflection.
    public static void clearInputMethodLastView(Context context) {
        if (!canClearInputMethod)
            return;

        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        if (imm == null)
            return;

        // Splits a pipe-separated list of field names. With the single name given, the array has
        // one element and the loop body runs once.
        String[] windowFieldNames = ("mLastSrvView").split("\\|");
        int length = windowFieldNames.length;

        for (int i = 0; i < length; i++) {
            String fieldName = windowFieldNames[i];
            try {
                // The field is looked up only while the static cache is empty. getDeclaredField
                // throws NoSuchFieldException instead of returning null when the field is absent,
                // so that case lands in the catch below and the lookup is tried again on the next
                // call.
                if (lastServedViewField == null) lastServedViewField = imm.getClass().getDeclaredField(fieldName);
                if (lastServedViewField == null) canClearInputMethod = false;

                if (lastServedViewField != null) {
                    // Needed so the reflective write succeeds even when the field is not public.
                    lastServedViewField.setAccessible(true);
                    // Writes null into this manager instance's field, so it no longer holds the
                    // view it last served.
                    lastServedViewField.set(imm, null);
                }
            } catch (Throwable e) {
                // Any reflective failure is only printed, so callers such as onDestroy always
                // continue.
                e.printStackTrace();
            }
        }

    }

    /**
     * Hex color strings, newest first, seeded with five entries in onCreate and passed to
     * RecentColorAdapter. The picker dialog keeps it at five entries at most.
     */
    private ArrayList<String> recentColors = new ArrayList<>();
    private TextColorAdapter textColorAdapter;
    private Context context;
    private FontListAdapter fontListAdapter;
    private GridLayoutManager fontGridLayoutManager;
    /**
     * This list and the next two are parallel, with index i of each describing the same downloaded
     * font. They are rebuilt together in loadNetFonts and handed to FontListAdapter.
     */
    private List<String> netFontNames = new ArrayList<>();
    private List<String> netFontExtras = new ArrayList<>();
    private List<String> netFontUrls = new ArrayList<>();
    private ImageView fontButton;
    private LinearLayout fontListLayout;
    private ScrollView colorListLayout;
    private LinearLayout seekBarTouchLayout;
    private SeekBar textSizeSeekBar;
    private TextView textSizeValue;
    private ImageView alignButton;
    private ImageView boldButton;
    private ImageView italicButton;
    private ImageView sizeButton;
    private TextView spacingButton;
    public EditText inputText;
    private InputMethodManager inputMethodManager;
    private LinearLayout spacingLayout;
    private SeekBar letterSpacingSeekBar;
    private TextView letterSpacingValue;
    private SeekBar lineHeightSeekBar;
    private TextView lineHeightValue;
    private View rootView;
    private RecyclerView colorListView;
    private RecyclerView fontListView;
    private ImageView confirmButton;
    private ImageView cancelButton;
    private RelativeLayout textTrimLayout;
    private LinearLayout textEditLayout;
    private RecyclerView renderedTextListView;
    private RenderedStickerTextListAdapter renderedTextAdapter;
    private LinearLayoutManager renderedTextLayoutManager;
    /**
     * Panel modes for switchPanel and panelMode. The edit layout holds the styling controls and
     * the trim layout holds the timing controls.
     */
    public static int PANEL_EDIT = 0, PANEL_TRIM = 1;
    public int panelMode = PANEL_EDIT;
    private RecentColorAdapter recentColorAdapter;
    private RecyclerView recentColorList;
    private XCRoundRectImageView textColorPreview;
    /**
     * Message code 1 means the font lists are ready. Both network outcomes send it, so the font
     * grid is built even when the download fails, using whatever the lists already hold.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == 1) {
                initFontLists();
            }
        }
    };

    /**
     * When both flags are false, meaning the color or spacing panel is open, both buttons show
     * their unselected icons.
     */
    private void updateFontButtons() {
        fontButton.setImageResource(fontPanelSelected ? R.drawable.btn_font_sel : R.drawable.btn_font_unsel);
        sizeButton.setImageResource(sizePanelSelected ? R.drawable.edit_btn_sel_fontsize : R.drawable.edit_btn_fontsize);
    }

    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean firstCreate = true;
    private boolean fontPanelSelected = true;
    private boolean sizePanelSelected = false;
    public final static String TAG = AddTextFragment.class.getName();
    /**
     * ARGB int used to seed the color picker dialog. onCreate overwrites it from the saved
     * preference and the picker's Done button updates it.
     */
    private int currentTextColor = ColorPickerPreference.convertToColorInt("#FFFFFFFF");
    private float fontSize;
    private float letterSpacing;
    private float lineSpacingMult;
    private String textContent;
    public int fontSelectedIndex;
    /**
     * Offset between slider and label. Progress 34 shows "40" while the value passed to the
     * sticker equals the progress, 34.
     */
    private int sizeBase = 6;
    private StickerTextView stickerTextView;
    private OnStickerTextChangeListener stickerTextChangeListener;
    private View anchorView;
    private String fontConfigUrl = "https://cdn.example/fonts_cfg/fonts_cfg.txt";
    /**
     * Syncs the seek bars and labels to values sent with the RECEIVER_ADDTEXTFRAGMENT action. Each
     * setProgress here also fires onProgressChanged, which pushes the same values back to the
     * current sticker.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("RECEIVER_ADDTEXTFRAGMENT".equals(intent.getAction())) {
                fontSize = intent.getFloatExtra("fontSize", 40);
                letterSpacing = intent.getFloatExtra("letterSpacing", 0);
                lineSpacingMult = intent.getFloatExtra("spacingMult", 0);
                textContent = intent.getStringExtra("textcontent");
                // The font size is truncated to an int, so 40.7 becomes progress 40.
                textSizeSeekBar.setProgress((int) fontSize);
                // At most one fraction digit, formatted with the default locale, so the decimal
                // separator may be a comma.
                NumberFormat format = NumberFormat.getNumberInstance();
                format.setMaximumFractionDigits(1);
                // Letter spacing is stored on the slider times 100, so 0.05 becomes progress 5.
                letterSpacingSeekBar.setProgress((int) (letterSpacing * 100));
                letterSpacingValue.setText(String.valueOf(format.format(letterSpacing)));
                // Inverse of the line-height mapping in onProgressChanged. A multiplier of 1.2
                // gives (1.2 - 0.5) * 10 = 7, and progress 7 maps back to 1.2.
                lineHeightSeekBar.setProgress((int) ((lineSpacingMult - 0.5) * 10));
                lineHeightValue.setText(String.valueOf(format.format(lineSpacingMult)));
            }
        }
    };

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Log.d(TAG, "onTextChanged: " + s);
        // Pushes the whole current text on every change instead of applying the changed range.
        if (stickerTextView != null)
            stickerTextView.updateText(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The same full text is pushed again once the edit has been applied to the Editable.
        if (stickerTextView != null)
            stickerTextView.updateText(s.toString());
    }

    /**
     * Runs for programmatic setProgress calls as well as drags, since fromUser is not checked.
     * Opening a panel or receiving a broadcast therefore reapplies values to the sticker.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (stickerTextView != null) {
            if (seekBar == textSizeSeekBar) {
                textSizeValue.setText("" + (sizeBase + progress));
                stickerTextView.setFontSize(progress + sizeBase - sizeBase);
                stickerTextView.invalidate();
            } else if (seekBar == letterSpacingSeekBar) {
                NumberFormat format = NumberFormat.getNumberInstance();
                format.setMaximumFractionDigits(1);
                // Slider units are hundredths. Progress 37 sets 0.37 on the sticker and the label
                // shows 0.4.
                letterSpacingValue.setText("" + (format.format(progress * 0.01f)));
                stickerTextView.setLetterSpacing(progress * 0.01f);
                stickerTextView.invalidate();
            } else if (seekBar == lineHeightSeekBar) {
                // Slider 0 maps to 0.5, and each step adds 0.1. Progress 7 gives 12 * 0.1 =
                // 1.2000000000000002, which BigDecimal rounds HALF_UP at scale 1 to the label
                // "1.2".
                int value = progress + 5;
                BigDecimal bigDecimal = new BigDecimal(value * 0.1);
                lineHeightValue.setText("" + bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP));
                Log.d(TAG, "onProgressChanged: " + value * 0.1);
                stickerTextView.setspacingMult(value * 0.1f);
                stickerTextView.invalidate();
            }
        }
    }

    /**
     * Notifies the action listener once when a drag starts, before any value changes, for all
     * three seek bars alike.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (stickerTextView != null) {
            if (seekBar == textSizeSeekBar) {
                stickerTextView.getOnStickerTextActionListener().onStickerTextEdit(stickerTextView);
            } else if (seekBar == letterSpacingSeekBar) {
                stickerTextView.getOnStickerTextActionListener().onStickerTextEdit(stickerTextView);
            } else if (seekBar == lineHeightSeekBar) {
                stickerTextView.getOnStickerTextActionListener().onStickerTextEdit(stickerTextView);
            }
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onTimeChanged(long currentPlaySeconds, boolean seeking) {
        // Forwards the playback position directly to the host listener.
        stickerTextChangeListener.onStickerTextStartChanged(currentPlaySeconds, seeking);

    }

    /**
     * Forwards the current and total seconds to the host and drops clipPlaySeconds.
     */
    @Override
    public void onClipRangeChanged(int clipPlaySeconds, long currentPlaySeconds, long totalSeconds, boolean seeking) {
        if (stickerTextChangeListener != null) {
            stickerTextChangeListener.onStickerTextRangeChanged(currentPlaySeconds, totalSeconds, seeking);
        }
    }

    @Override
    public void onFontSelected(int position, String fontStyle) {

    }

    /**
     * Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS. inputMethodManager must still be set, which is
     * why onDestroy calls this before clearing it.
     */
    public void hideKeyboard() {
        if (getActivity() != null && getActivity().getCurrentFocus() != null && isKeyboardActive()) {
            inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 2);
        }
    }

    @Override

    public void onColorSelected(int position, String stickerTextColor) {
        applyFontColor(stickerTextColor);
        Log.d(TAG, "onLacalFontSelected: finalStringColor = " + stickerTextColor);
    }

    public boolean isKeyboardActive() {
        return inputMethodManager.isActive();
    }

    /**
     * The host context is cast to the listener type, so attaching to a host that does not
     * implement OnStickerTextChangeListener throws ClassCastException.
     * setOnStickerTextChangeListener can replace it later.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        stickerTextChangeListener = (OnStickerTextChangeListener) context;
    }

    /**
     * Resolves every view from the cached rootView and wires the listeners, so it needs
     * onCreateView to have run first. It runs once per instance, guarded by firstCreate.
     */
    private void initViews() {
        textColorPreview = rootView.findViewById(R.id.text_color);
        textColorPreview.setColor(Color.parseColor("#ffffff"));
        textColorPreview.setRadius(6);
        // The swatch doubles as the button that opens the color panel.
        textColorPreview.setOnClickListener(new SelectColorBtnClick());
        colorListLayout = rootView.findViewById(R.id.colorlist_layout);
        fontListLayout = rootView.findViewById(R.id.fontlist_layout);
        textTrimLayout = rootView.findViewById(R.id.rl_text_trim);
        textEditLayout = rootView.findViewById(R.id.ll_text_edit);
        fontButton = rootView.findViewById(R.id.text_font);
        fontButton.setOnClickListener(new SelectFontBtnClick());
        colorListView = rootView.findViewById(R.id.paint_color_list);
        fontListView = rootView.findViewById(R.id.paint_font_list);
        alignButton = rootView.findViewById(R.id.text_align);
        boldButton = rootView.findViewById(R.id.text_bold);
        italicButton = rootView.findViewById(R.id.text_italic);
        sizeButton = rootView.findViewById(R.id.text_size);
        confirmButton = rootView.findViewById(R.id.iv_text_confirm);
        cancelButton = rootView.findViewById(R.id.iv_text_cancel);
        renderedTextListView = rootView.findViewById(R.id.rv_rendered_textlist);
        renderedTextLayoutManager = new LinearLayoutManager(context);
        // Requires the host to be VideoEditActivity. The adapter is built over the activity's
        // sticker text list.
        renderedTextAdapter = new RenderedStickerTextListAdapter(context, ((VideoEditActivity) context).getStickerTextList());
        renderedTextListView.setAdapter(renderedTextAdapter);
        renderedTextLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        renderedTextListView.setLayoutManager(renderedTextLayoutManager);
        renderedTextAdapter.setItemClickListener(new RenderedStickerTextListAdapter.OnRenderedStickerTextItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (context instanceof VideoEditActivity) {
                }
            }
        });
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        alignButton.setOnClickListener(this);
        boldButton.setOnClickListener(this);
        italicButton.setOnClickListener(this);
        sizeButton.setOnClickListener(this);
        textSizeSeekBar = rootView.findViewById(R.id.text_size_seekbar);
        textSizeValue = rootView.findViewById(R.id.tv_text_size);
        letterSpacingValue = rootView.findViewById(R.id.tv_letter_spacing);
        lineHeightValue = rootView.findViewById(R.id.tv_line_height);
        textSizeSeekBar.setOnSeekBarChangeListener(this);
        seekBarTouchLayout = rootView.findViewById(R.id.seekbar_touch_layout);
        spacingButton = rootView.findViewById(R.id.btn_spacing);
        spacingButton.setOnClickListener(this);
        spacingLayout = rootView.findViewById(R.id.spacing);
        recentColorList = rootView.findViewById(R.id.paint_recent_color);
        letterSpacingSeekBar = rootView.findViewById(R.id.letter_spacing_seekbar);
        letterSpacingSeekBar.setOnSeekBarChangeListener(this);
        lineHeightSeekBar = rootView.findViewById(R.id.text_line_height);
        lineHeightSeekBar.setOnSeekBarChangeListener(this);
        // Runs last because it uses colorListView and recentColorList, found above. It also
        // creates recentColorAdapter, which initFontLists depends on.
        initColorLists();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recentColors.add(0, "#f6e6c7");
        recentColors.add(1, "#70d3db");
        recentColors.add(2, "#e6c5e0");
        recentColors.add(3, "#d2ddf5");
        recentColors.add(4, "#c1e3e5");
        // Uses the context stored in onAttach, which runs before onCreate. A malformed saved value
        // makes parseColor throw.
        String savedColor = PreferenceManager.getDefaultSharedPreferences(context).getString("text_color", "#ffffff");
        currentTextColor = Color.parseColor(savedColor);
        // "#ffffff" parses to Color.WHITE, so the default saved value leaves the seeds unchanged.
        if (currentTextColor != Color.WHITE) {
            // Drops the last seed and puts the saved color first, keeping five entries. A saved
            // "#ff0000" gives [#ff0000, #f6e6c7, #70d3db, #e6c5e0, #d2ddf5].
            recentColors.remove(4);
            recentColors.add(0, savedColor);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        try {
            // Starts a new font-config download every time the view is created. Any synchronous
            // failure is swallowed so view creation continues.
            loadNetFonts(fontConfigUrl);
        } catch (Exception | OutOfMemoryError e) {
        }
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getContext().getApplicationContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        if (rootView == null) {
            // Inflated once and reused when the view is recreated, which is why initViews runs
            // only the first time.
            rootView = inflater.inflate(R.layout.fragment_edit_collage_add_text, null);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Matches the cached rootView, so listeners and adapters are wired once even if
        // onActivityCreated runs again.
        if (firstCreate) {
            initViews();
            firstCreate = false;
        }
        if (stickerTextView != null) {
            Log.d(TAG, "onActivityCreated: stickerTextView = " + stickerTextView);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume: mInputText = " + inputText);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Returns to the edit panel before telling the host, so the panel is in a known state whatever
     * the host does with anchorView.
     */
    public void cancelEditing() {
        Log.d(TAG, "onClick: mCancel");
        switchPanel(PANEL_EDIT);
        if (stickerTextChangeListener != null)
            stickerTextChangeListener.onStickerTextCancel(anchorView);
    }

    /**
     * Values other than the two panel constants are ignored and leave panelMode unchanged.
     */
    public void switchPanel(int mode) {
        if (mode == PANEL_EDIT) {
            panelMode = PANEL_EDIT;
            textEditLayout.setVisibility(View.VISIBLE);
            textTrimLayout.setVisibility(View.GONE);
        } else if (mode == PANEL_TRIM) {
            panelMode = PANEL_TRIM;
            textEditLayout.setVisibility(View.GONE);
            textTrimLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // The guard applies to every button, including confirm and cancel, so nothing here
        // responds while no sticker with an action listener is set.
        if (stickerTextView == null || stickerTextView.getOnStickerTextActionListener() == null) return;
        if (v == alignButton) {
            stickerTextView.getOnStickerTextActionListener().onStickerTextEdit(stickerTextView);
            // Cycles left to center to right to left, and the icon shows the new alignment. Any
            // other alignment string falls through unchanged.
            if (stickerTextView.getAlign().equals("left")) {
                alignButton.setImageResource(R.drawable.edit_btn_center);
                stickerTextView.setAlign("center");
                stickerTextView.invalidate();
            } else if (stickerTextView.getAlign().equals("center")) {
                stickerTextView.setAlign("right");
                alignButton.setImageResource(R.drawable.edit_btn_right);
                stickerTextView.invalidate();
            } else if (stickerTextView.getAlign().equals("right")) {
                alignButton.setImageResource(R.drawable.edit_btn_left);
                stickerTextView.setAlign("left");
                stickerTextView.invalidate();
            }
        } else if (v == boldButton) {
            stickerTextView.getOnStickerTextActionListener().onStickerTextEdit(stickerTextView);
            if (!stickerTextView.getIsBold()) {
                stickerTextView.setBold(true);
                stickerTextView.invalidate();
                boldButton.setImageResource(R.drawable.edit_btn_sel_bold);
                italicButton.setImageResource(R.drawable.edit_btn_unsel_italic);
            } else {
                stickerTextView.setBold(false);
                spacingButton.setTextColor(Color.parseColor("#ffffff"));
                boldButton.setImageResource(R.drawable.edit_btn_unsel_bold);
                italicButton.setImageResource(R.drawable.edit_btn_unsel_italic);
                stickerTextView.invalidate();
            }
        } else if (v == italicButton) {
            stickerTextView.getOnStickerTextActionListener().onStickerTextEdit(stickerTextView);
            // In Java -0.0 == 0.0 is true, so any zero skew counts as upright. A slant of -0.2
            // marks italic.
            if (stickerTextView.getSkewX() == -0.0) {
                stickerTextView.setSkewX(-0.2f);
                stickerTextView.invalidate();
                italicButton.setImageResource(R.drawable.edit_btn_sel_italic);
                boldButton.setImageResource(R.drawable.edit_btn_unsel_bold);
            } else {
                stickerTextView.setSkewX(-0.0f);
                stickerTextView.invalidate();
                italicButton.setImageResource(R.drawable.edit_btn_unsel_italic);
                boldButton.setImageResource(R.drawable.edit_btn_unsel_bold);
            }
        } else if (v == sizeButton) {
            stickerTextView.getOnStickerTextActionListener().onStickerTextEdit(stickerTextView);
            fontPanelSelected = false;
            sizePanelSelected = true;
            updateFontButtons();
            // The slider is set only when the panel goes from hidden to visible, which also pushes
            // the sticker's size back through onProgressChanged.
            if (seekBarTouchLayout.getVisibility() == View.GONE) {
                seekBarTouchLayout.setVisibility(View.VISIBLE);
                textSizeSeekBar.setProgress((int) stickerTextView.getFontSize());
            }
            spacingButton.setTextColor(Color.parseColor("#ffffff"));
            fontListLayout.setVisibility(View.GONE);
            colorListLayout.setVisibility(View.GONE);
            spacingLayout.setVisibility(View.GONE);
            // Shows the raw float string, not the one-digit format the seek bar paths use.
            letterSpacingValue.setText(stickerTextView.getLetterSpacing() + "");
        } else if (v == spacingButton) {
            fontPanelSelected = false;
            sizePanelSelected = false;
            updateFontButtons();
            spacingButton.setTextColor(Color.parseColor("#828dff"));
            // As with the size panel, the slider is loaded from the sticker only when the layout
            // goes from hidden to visible, scaled by 100.
            if (spacingLayout.getVisibility() == View.GONE) {
                spacingLayout.setVisibility(View.VISIBLE);
                letterSpacingSeekBar.setProgress((int) (stickerTextView.getLetterSpacing() * 100));
            }
            fontListLayout.setVisibility(View.GONE);
            colorListLayout.setVisibility(View.GONE);
            seekBarTouchLayout.setVisibility(View.GONE);
        } else if (v == confirmButton) {
            // Confirm is two-step. From edit it opens trim, and from trim it returns to edit and
            // tells the host editing has ended.
            if (panelMode == PANEL_EDIT) {
                switchPanel(PANEL_TRIM);
            } else {
                switchPanel(PANEL_EDIT);
                if (stickerTextChangeListener != null)
                    stickerTextChangeListener.onStickerTextEditToggled(false);
            }
        } else if (v == cancelButton) {
            cancelEditing();
        }
    }

    public void setOnStickerTextChangeListener(OnStickerTextChangeListener onStickerTextChangeListener) {
        this.stickerTextChangeListener = onStickerTextChangeListener;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        clearInputMethodLastView(context);
        hideKeyboard();
        inputMethodManager = null;
        Log.d(TAG, "onDestroy: addTextFragment");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * The callbacks mutate the shared font lists, and only the handler message leads to the grid
     * being built.
     */
    private void loadNetFonts(String netfontsCfgUrl) {
        Log.d(TAG, "loadNetPhoto: " + netfontsCfgUrl);
        HttpUtil.downloadWithProgress(ConfigUtils.materialUrl(netfontsCfgUrl), null, new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                Message msg = messageHandler.obtainMessage();
                msg.what = 1;
                messageHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                try {
                    String cfgContent = response.body().string();
                    // Clearing first makes a repeated load replace the lists instead of appending
                    // to them.
                    netFontUrls.clear();
                    netFontNames.clear();
                    netFontExtras.clear();
                    if (!TextUtils.isEmpty(cfgContent)) {
                        List<NetFont> netWindItems = NetFontThumbnailLoader.parseFonts(cfgContent);
                        if (netWindItems != null && netWindItems.size() != 0) {
                            for (int index = 0; index < netWindItems.size(); index++) {
                                // A failure on one font is skipped and the remaining fonts are
                                // still added.
                                try {
                                    netFontUrls.add(netWindItems.get(index).url);
                                    netFontNames.add(netWindItems.get(index).name);
                                    netFontExtras.add(netWindItems.get(index).extra);
                                } catch (Exception e) {

                                }
                            }
                        }
                    }
                    // Sent even when the content is empty, so the grid is still built. An
                    // exception above, including from reading the body, skips the message.
                    Message msg = messageHandler.obtainMessage();
                    msg.what = 1;
                    messageHandler.sendMessage(msg);
                } catch (Exception | OutOfMemoryError e) {
                }
            }
        });
    }

    /**
     * Two-column font grid. The adapter is created once over the same list objects, so later
     * reloads reuse it. recentColorAdapter must already exist, which requires initViews to have
     * run before the handler message arrives.
     */
    private void initFontLists() {
        fontListView.setHasFixedSize(false);

        fontGridLayoutManager = new GridLayoutManager(getContext(), 2);
        fontListView.setLayoutManager(fontGridLayoutManager);

        if (fontListAdapter == null) {
            fontListAdapter = new FontListAdapter(context, this, netFontUrls, netFontNames, netFontExtras, fontSelectedIndex);
        }
        fontListView.setAdapter(fontListAdapter);
        recentColorAdapter.setOnItemClickListener(new RecentColorAdapter.OnItemClickListner() {
            @Override
            public void onColorSelected(int position) {
                // Opens a picker dialog seeded with currentTextColor, with the alpha slider shown.
                ColorPickerLayout colorPicker = ColorPickerLayout.newInstance(getActivity());
                colorPicker.setAlphaSliderVisible(true);
                colorPicker.setColor(currentTextColor);
                new AlertDialog.Builder(getActivity())
                        .setView(colorPicker)
                        .setPositiveButton(R.string.done, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                currentTextColor = Color.parseColor(colorPicker.getColorValue());
                                textColorPreview.setColor(currentTextColor);
                                stickerTextView.setFontColor(colorPicker.getColorValue());
                                stickerTextView.invalidate();
                                // Keeps at most five entries. With [a, b, c, d, e], choosing x
                                // removes e and gives [x, a, b, c, d].
                                if (recentColors.size() < 5) {
                                    recentColors.add(0, colorPicker.getColorValue());
                                } else {
                                    recentColors.remove(4);
                                    recentColors.add(0, colorPicker.getColorValue());
                                }
                                recentColorAdapter.setSelectedPosition(1);
                                recentColorAdapter.notifyDataSetChanged();
                            }
                        })
                        .show();
            }

            @Override
            public void onAddColor(int color) {
                stickerTextView.getOnStickerTextActionListener().onStickerTextEdit(stickerTextView);
                textColorPreview.setColor(color);
                stickerTextView.setFontColor(ColorPickerPreference.convertToARGB(color).toUpperCase(Locale.getDefault()));
                stickerTextView.invalidate();
            }
        });
    }

    /**
     * Six-column grids for the palette and the recent colors. Nested scrolling is off on the
     * recent list so it scrolls with the enclosing ScrollView.
     */
    private void initColorLists() {
        colorListView.setHasFixedSize(false);

        GridLayoutManager fontGridLayoutManager = new GridLayoutManager(getContext(), 6);
        colorListView.setLayoutManager(fontGridLayoutManager);

        if (textColorAdapter == null) {
            textColorAdapter = new TextColorAdapter(getContext(), this);
        }
        colorListView.setAdapter(textColorAdapter);

        recentColorList.setNestedScrollingEnabled(false);
        GridLayoutManager colorGridLayoutManager = new GridLayoutManager(getContext(), 6);
        if (recentColorAdapter == null) {
            recentColorAdapter = new RecentColorAdapter(recentColors);
        }
        recentColorList.setAdapter(recentColorAdapter);
        recentColorList.setLayoutManager(colorGridLayoutManager);
    }

    /**
     * Shows the color panel and hides the font, size and spacing panels. Clearing both flags
     * leaves both icons unselected.
     */
    private final class SelectColorBtnClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            sizePanelSelected = false;
            fontPanelSelected = false;
            updateFontButtons();
            spacingButton.setTextColor(Color.parseColor("#ffffff"));
            colorListLayout.setVisibility(View.VISIBLE);
            fontListLayout.setVisibility(View.GONE);
            seekBarTouchLayout.setVisibility(View.GONE);
            spacingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the font panel, marks only the font button as selected and hides the other panels.
     */
    private final class SelectFontBtnClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            sizePanelSelected = false;
            fontPanelSelected = true;
            updateFontButtons();
            spacingButton.setTextColor(Color.parseColor("#ffffff"));
            fontListLayout.setVisibility(View.VISIBLE);
            colorListLayout.setVisibility(View.GONE);
            seekBarTouchLayout.setVisibility(View.GONE);
            spacingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Callbacks to the host, usually the attached activity. The times are boxed Long, so
     * onTimeChanged's long argument is autoboxed.
     */
    public interface OnStickerTextChangeListener {
        void onStickerTextStartChanged(Long startSeconds, boolean seeking);
        void onStickerTextRangeChanged(Long startSeconds, Long endSeconds, boolean seeking);
        void onStickerTextEditToggled(boolean isEdit);
        void onStickerTextCancel(View anchorView);
    }
}
