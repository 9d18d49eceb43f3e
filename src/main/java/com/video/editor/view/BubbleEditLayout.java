/*
 * Side panel that edits the text and style of one TextSticker at a time. The constructor inflates
 * the panel layout, wires the toolbar icons and fills a six-column color grid. It then loads the
 * font list, from a cached JSON file or by download, and rebuilds a two-column font grid through
 * messageHandler. showEditor binds a sticker and shows the panel. Bold, italic, underline,
 * strikethrough, color, font and picker changes go straight to that sticker, while text edits and
 * size-bar moves go out through OnTextSendListener. setActivity should be called before use, since
 * every keyboard call passes the stored activity; hideEditor and the confirm icon hide the panel
 * and reset the tool icons and sub-panels.
 */
package com.video.editor.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.common.utils.ConfigUtils;
import com.base.common.utils.ToastDialogUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.video.editor.adapter.FontListAdapter;
import com.video.editor.adapter.TextColorAdapter;
import com.video.editor.bean.NetFont;
import com.video.editor.util.HttpUtil;
import com.video.editor.util.NetFontThumbnailLoader;
import com.video.editor.util.TypefaceResourceUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import nice.video.editor.R;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Serves as the click, color-list, font-list and color-picker callback target itself; each of
 * these paths ends at currentTextView, so they change nothing visible until showEditor has bound a
 * sticker.
 */
public class BubbleEditLayout extends LinearLayout implements View.OnClickListener, TextColorAdapter.TextColorAction, FontListAdapter.IFontListAction, PickColorView.OnNewColorChangedListener {

    private PickColorView pickColorView;
    private LinearLayout textSizeLayout;
    private SeekBar textSizeSeekBar;
    public BubbleEditLayout.OnTextSendListener textSendListener;
    private Activity activity;
    private EditText contentEdit;
    public ImageView confirmView;
    public View rootView;
    private ImageView colorView;
    private RecyclerView colorListView;
    private RecyclerView fontListView;
    private TextColorAdapter colorAdapter;
    private FontListAdapter fontAdapter;
    private LinearLayout fontListLayout;
    private ImageView fontView;
    private ScrollView colorListLayout;
    private ImageView boldView;
    private ImageView italicView;
    private ImageView underlineView;
    private ImageView strikeThruView;
    private ImageView textSizeView;
    private ImageView keyboardView;
    /**
     * Sticker that style changes are applied to; null until showEditor runs, and each apply method
     * and the style branch of onClick check it first.
     */
    private TextSticker currentTextView;
    private GridLayoutManager fontLayoutManager;
    /**
     * fontNames, fontPaths and fontUrls are parallel lists filled in place with one entry per
     * parsed font. Each loop iteration reads the element's field before adding, so a null element
     * throws before any add and the three lists stay the same length.
     */
    private List<String> fontNames = new ArrayList<>();
    private List<String> fontPaths = new ArrayList<>();
    private List<String> fontUrls = new ArrayList<>();

    //在这里配置一份字体的配置文本路径
    private String fontConfigUrl = "https://config.example/fonts_cfg/fonts_cfg.txt";
    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * created this view. Message what 1 rebuilds the font grid there, which lets the OkHttp
     * callback, running on a background thread, hand over the result instead of touching the
     * RecyclerView itself.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                //初始化字体列表
                setupFontList();
            }
        }
    };
    public List<NetFont> netFonts = new ArrayList<>();
    private TextWatcher textWatcher;
    private Context context;

    public BubbleEditLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must be assigned before initViews, which registers this field on the edit box.
        // afterTextChanged forwards the whole current text on every change, including programmatic
        // setText calls such as those in showEditor.
        this.textWatcher = new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (BubbleEditLayout.this.textSendListener != null) {
                    String text = editable.toString();
                    BubbleEditLayout.this.textSendListener.onTextSend(text);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                // The length filter set in initViews caps the box at 60 characters, so this toast
                // fires once the text is exactly 60 long and on each further change while it stays
                // there. A failure to reach the top activity or its window is swallowed.
                if (BubbleEditLayout.this.contentEdit.getText().toString().length() >= 60) {
                    try {
                        ToastDialogUtils.showToast(BubbleEditLayout.this.context, ActivityUtils.getTopActivity().getWindow().getDecorView(), "Enter no more than 40 characters", ToastDialogUtils.Toast_LENGTH);
                    } catch (Exception e) {
                    }
                }
            }
        };
        // Order matters: initViews inflates with this context, setupColorList needs the list views
        // that initViews looked up, and loadFontList fills the lists the font adapter was built
        // with.
        this.context = context;
        this.initViews();
        this.setupColorList();
        this.loadFontList(this.fontConfigUrl);
        int halfHeight = ScreenUtils.getScreenHeight() / 2;
        ConvertUtils.dp2px(50.0F);
        int layoutHeight;
        // The panel height is half of ScreenUtils.getScreenHeight() plus 30dp when the app screen
        // height over the screen width exceeds 1.9, and plus 50dp otherwise. For example, a ratio
        // of 2.0 gets the smaller 30dp margin.
        if (ScreenUtils.getAppScreenHeight() * 1.0F / ScreenUtils.getScreenWidth() * 1.0F > 1.9F) {
            layoutHeight = ScreenUtils.getScreenHeight() / 2 + ConvertUtils.dp2px(30.0F);
        } else {
            layoutHeight = ScreenUtils.getScreenHeight() / 2 + ConvertUtils.dp2px(50.0F);
        }

        // rootView was inflated without a parent, so it gets explicit params here; it starts GONE
        // until showEditor.
        this.addView(this.rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, layoutHeight));
        // Returning true consumes every touch that reaches this layout, so taps on the panel area
        // do not fall through to views behind it.
        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * Resets all four tool icons to their plain images, then highlights only the one passed;
     * passing any other view leaves all four plain.
     */
    private void selectToolIcon(ImageView view) {
        this.keyboardView.setImageResource(R.drawable.ic_keyboard);
        this.colorView.setImageResource(R.drawable.ic_color);
        this.fontView.setImageResource(R.drawable.ic_font);
        this.textSizeView.setImageResource(R.drawable.ic_text_size);
        if (view.equals(this.keyboardView)) {
            this.keyboardView.setImageResource(R.drawable.ic_keyboard_selected);
        } else if (view.equals(this.colorView)) {
            this.colorView.setImageResource(R.drawable.ic_color_selected);
        } else if (view.equals(this.fontView)) {
            this.fontView.setImageResource(R.drawable.ic_text_selected);
        } else if (view.equals(this.textSizeView)) {
            this.textSizeView.setImageResource(R.drawable.ic_text_size_selected);
        }

    }

    /**
     * Builds a two-column grid on each call but creates the adapter only once, so a later call
     * after loading reattaches the same adapter with a fresh layout manager. It first runs from
     * setupColorList while the font lists are still empty.
     */
    private void setupFontList() {
        this.fontListView.setHasFixedSize(false);
        this.fontLayoutManager = new GridLayoutManager(this.context, 2);
        this.fontListView.setLayoutManager(this.fontLayoutManager);
        if (this.fontAdapter == null) {
            this.fontAdapter = new FontListAdapter(this.context, this, this.fontUrls, this.fontNames, this.fontPaths, 0);
        }

        this.fontListView.setAdapter(this.fontAdapter);
    }

    /**
     * Cache first: if fontJson.json exists in the fonts config directory, it is read and parsed on
     * the calling thread and no request is made, so this method never refreshes a cached list.
     * Otherwise the file is downloaded. On a failed call or a non-2xx response nothing is posted,
     * and the font grid keeps whatever the lists hold.
     */
    private void loadFontList(String url) {
        File cacheFile = new File(TypefaceResourceUtils.getFontsConfigDir(this.context) + File.separator + "fontJson.json");
        if (cacheFile.exists()) { // 读取字体列表文件
            String jsonText = FileIOUtils.readFile2String(cacheFile);
            this.netFonts = NetFontThumbnailLoader.parseFonts(jsonText);
            if (netFonts != null && netFonts.size() != 0) {
                for (int i = 0; i < netFonts.size(); i++) {
                    try {
                        fontUrls.add(netFonts.get(i).url);
                        fontNames.add(netFonts.get(i).name);
                        fontPaths.add(netFonts.get(i).path);
                    } catch (Exception e) {
                    }
                }
            }

            // Posting rather than calling setupFontList directly defers the rebuild until the
            // constructor has returned and the handler's looper takes the message.
            Message message = messageHandler.obtainMessage();
            message.what = 1;
            messageHandler.sendMessage(message);
        } else {
            // 下载字体列表文件
            HttpUtil.downloadWithProgress(ConfigUtils.materialUrl(url), null, new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (!response.isSuccessful()) {
                        response.close();
                        return;
                    }
                    // The whole body is read into memory as one string. A failure to write the
                    // cache is swallowed, so the downloaded list is still shown, and the next
                    // construction downloads again.
                    String json = response.body().string();
                    try {
                        // 缓存字体列表文件
                        saveFontJson(json, TypefaceResourceUtils.getFontsConfigDir(context), "fontJson.json");
                    } catch (Exception e) {

                    }


                    // Cleared before refilling so entries from an earlier load are not duplicated;
                    // if the body is empty the lists stay empty and the grid is rebuilt with no
                    // fonts.
                    fontUrls.clear();
                    fontNames.clear();
                    fontPaths.clear();

                    if (!TextUtils.isEmpty(json)) {
                        netFonts = NetFontThumbnailLoader.parseFonts(json);
                        if (netFonts != null && netFonts.size() != 0) {
                            for (int i = 0; i < netFonts.size(); i++) {
                                try {
                                    fontUrls.add(netFonts.get(i).url);
                                    fontNames.add(netFonts.get(i).name);
                                    fontPaths.add(netFonts.get(i).path);
                                } catch (Exception e) {
                                }
                            }
                        }
                    }

                    Message message = messageHandler.obtainMessage();
                    message.what = 1;
                    messageHandler.sendMessage(message);
                }
            });
        }
    }

    /**
     * Creates the directory chain if needed, then writes the string's bytes in the platform
     * default charset. FileOutputStream opened without append truncates, so an existing file is
     * fully replaced; any I/O failure propagates to the caller.
     */
    public static void saveFontJson(String jsonStr, String path, String fileName) throws Exception {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(path + "/" + fileName);
        if (!file.exists()) {
            file.createNewFile();
        }
        byte[] bytes = jsonStr.getBytes();
        FileOutputStream fos = new FileOutputStream(file);
        fos.write(bytes);
        fos.flush();
        fos.close();
    }

    /**
     * Shared by the color grid and the color picker; the sticker takes the color as a string and
     * is redrawn.
     */
    private void applyTextColor(String colorValue) {
        if (this.currentTextView != null) {
            this.currentTextView.setStringFontColor(colorValue);
            this.currentTextView.invalidate();
        }
    }

    /**
     * Resolves the adapter's path through TypefaceResourceUtils.getFontPath with the application
     * context and 0, then hands the result to the sticker; without a bound sticker the selection
     * is ignored.
     */
    private void applyFontPath(String fontPath) {
        if (this.currentTextView != null) {
            String fontPath2 = TypefaceResourceUtils.getFontPath(context.getApplicationContext(), 0, fontPath);
            this.currentTextView.setFontPathFromAsset(fontPath2);
            this.currentTextView.invalidate();
        }

    }

    /**
     * Six colors per row, with the adapter created once and reused. Ending with setupFontList
     * means fontAdapter exists once the constructor returns, so setActivity finds it non-null.
     */
    public void setupColorList() {
        this.colorListView.setHasFixedSize(false);
        GridLayoutManager layoutManager = new GridLayoutManager(this.context, 6);
        this.colorListView.setLayoutManager(layoutManager);
        if (this.colorAdapter == null) {
            this.colorAdapter = new TextColorAdapter(this.context, this);
        }

        this.colorListView.setAdapter(this.colorAdapter);
        this.setupFontList();
    }

    public void initViews() {
        // Inflated with a null parent, so layout params from the XML root are dropped; the
        // constructor adds rootView with its own size.
        this.rootView = LayoutInflater.from(this.context).inflate(R.layout.pop_bubble_edit_view, (ViewGroup) null);
        // Returning false leaves touches on the panel to normal child handling.
        this.rootView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return false;
            }
        });
        this.rootView.setVisibility(View.GONE);
        this.contentEdit = this.rootView.findViewById(R.id.ed_content);
        this.confirmView = this.rootView.findViewById(R.id.iv_confirm);
        this.colorView = this.rootView.findViewById(R.id.text_color);
        this.colorView.setOnClickListener(new BubbleEditLayout.SelectColorBtnClick());
        this.colorListLayout = this.rootView.findViewById(R.id.colorlist_layout);
        this.fontListLayout = this.rootView.findViewById(R.id.fontlist_layout);
        this.fontView = this.rootView.findViewById(R.id.text_font);
        this.fontView.setOnClickListener(new BubbleEditLayout.SelectFontBtnClick());
        this.colorListView = this.rootView.findViewById(R.id.paint_color_list);
        this.fontListView = this.rootView.findViewById(R.id.paint_font_list);
        this.boldView = this.rootView.findViewById(R.id.text_bold);
        this.italicView = this.rootView.findViewById(R.id.text_italic);
        this.underlineView = this.rootView.findViewById(R.id.text_underline);
        this.strikeThruView = this.rootView.findViewById(R.id.text_strikethru);
        this.keyboardView = this.rootView.findViewById(R.id.text_keyboard);
        this.pickColorView = this.rootView.findViewById(R.id.pick_color_view);
        this.textSizeView = this.rootView.findViewById(R.id.text_size);
        this.textSizeLayout = this.rootView.findViewById(R.id.text_size_layout);
        this.textSizeSeekBar = this.rootView.findViewById(R.id.text_size_seekbar);
        this.contentEdit.setOnClickListener(this);
        this.confirmView.setOnClickListener(this);
        this.italicView.setOnClickListener(this);
        this.boldView.setOnClickListener(this);
        this.underlineView.setOnClickListener(this);
        this.strikeThruView.setOnClickListener(this);
        this.keyboardView.setOnClickListener(this);
        this.textSizeView.setOnClickListener(this);
        this.contentEdit.addTextChangedListener(this.textWatcher);
        this.pickColorView.setOnColorChangedListener(this);
        // Hard limit of 60 characters; longer pasted text is cut to fit.
        this.contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(60)});
        // Range 0 to 20 with a start of 11; the listener sends progress + 1, so sizes run from 1
        // to 21, e.g. progress 11 maps to size 12. The start value is set before the listener is
        // attached, so it reports nothing.
        this.textSizeSeekBar.setMax(20);
        this.textSizeSeekBar.setProgress(11);
        this.textSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (BubbleEditLayout.this.textSendListener != null) {
                    BubbleEditLayout.this.textSendListener.onTextSizeChange(progress + 1);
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
     * Shows the panel and binds textView as the target of all style changes. Whatever the optional
     * first setText does, the box ends up holding the sticker's own getText result. Each setText
     * also runs textWatcher and so onTextSend. Any exception, such as from a null text or sticker,
     * is swallowed and stops the remaining steps.
     */
    public void showEditor(String text, TextSticker textView) {
        try {
            this.rootView.setVisibility(View.VISIBLE);
            this.currentTextView = textView;
            // text is copied into the box only when it differs from the fixed string compared
            // here.
            if (!text.equals("点击输入文字")) {
                this.contentEdit.setText(text);
                if (text.length() < 40) {
                    this.contentEdit.setSelection(text.length());
                }
            }

            this.contentEdit.setText(this.currentTextView.getText());
            this.contentEdit.setFocusable(true);
            this.contentEdit.setSelectAllOnFocus(true);
            this.contentEdit.selectAll();
            this.contentEdit.requestFocus();
            this.contentEdit.performClick();
            // After 150 ms the soft keyboard is opened if it is not already visible, and the bold,
            // italic, underline and strikethrough icons are synced from the sticker's current
            // state.
            this.contentEdit.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!KeyboardUtils.isSoftInputVisible(BubbleEditLayout.this.activity)) {
                        KeyboardUtils.showSoftInput(BubbleEditLayout.this.activity);
                        BubbleEditLayout.this.keyboardView.setImageResource(R.drawable.ic_keyboard_selected);
                    }

                    if (!BubbleEditLayout.this.currentTextView.isBold()) {
                        BubbleEditLayout.this.boldView.setImageResource(R.drawable.ic_bold);
                    } else {
                        BubbleEditLayout.this.boldView.setImageResource(R.drawable.ic_bold_selected);
                    }

                    // Italic is read from the skew: -0.0 compares equal to 0.0, so any zero skew
                    // counts as upright and any other value, such as -0.25, as italic.
                    if (BubbleEditLayout.this.currentTextView.getSkewX() == -0.0D) {
                        BubbleEditLayout.this.italicView.setImageResource(R.drawable.ic_italic);
                    } else {
                        BubbleEditLayout.this.italicView.setImageResource(R.drawable.ic_italic_selected);
                    }

                    if (!BubbleEditLayout.this.currentTextView.isUnderline()) {
                        BubbleEditLayout.this.underlineView.setImageResource(R.drawable.ic_underline);
                    } else {
                        BubbleEditLayout.this.underlineView.setImageResource(R.drawable.ic_underline_selected);
                    }

                    if (!BubbleEditLayout.this.currentTextView.isStrikeThru()) {
                        BubbleEditLayout.this.strikeThruView.setImageResource(R.drawable.ic_strikethru);
                    } else {
                        BubbleEditLayout.this.strikeThruView.setImageResource(R.drawable.ic_strikethru_selected);
                    }

                }
            }, 150L);
        } catch (Exception e) {
        }

    }

    /**
     * The grid position is not used; only the font path matters.
     */
    @Override
    public void onFontSelected(int position, String fontPath) {
        this.applyFontPath(fontPath);
    }

    /**
     * Converts the picked int color to an RGB string with ColorUtils, so it follows the same path
     * as colors chosen from the grid.
     */
    @Override
    public void onColorChanged(int color) {
        String colorValue = ColorUtils.int2RgbString(color);
        this.applyTextColor(colorValue);
    }

    @Override
    public void onClick(View view) {
        // Confirm sends the close broadcast at once. Hiding and resetting wait 300 ms if the
        // keyboard had to be closed, and otherwise run on the next pass of the message loop. There
        // is no return, but this view matches none of the style branches below.
        if (view.getId() == R.id.iv_confirm) {
            long delay = 0L;
            if (KeyboardUtils.isSoftInputVisible(this.activity)) {
                KeyboardUtils.hideSoftInput(this.activity);
                delay = 300L;
            }

            LocalBroadcastManager.getInstance(this.getContext()).sendBroadcast(new Intent("close_text_view_layout"));
            (new Handler()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    BubbleEditLayout.this.rootView.setVisibility(GONE);
                    BubbleEditLayout.this.keyboardView.setImageResource(R.drawable.ic_keyboard);
                    BubbleEditLayout.this.colorView.setImageResource(R.drawable.ic_color);
                    BubbleEditLayout.this.fontView.setImageResource(R.drawable.ic_font);
                    BubbleEditLayout.this.textSizeView.setImageResource(R.drawable.ic_text_size);
                    BubbleEditLayout.this.textSizeLayout.setVisibility(GONE);
                    BubbleEditLayout.this.fontListLayout.setVisibility(GONE);
                    BubbleEditLayout.this.colorListLayout.setVisibility(GONE);
                }
            }, delay);
        }

        // Each style button toggles one sticker property, redraws the sticker and swaps the icon
        // to match; without a bound sticker these clicks do nothing.
        if (this.currentTextView != null) {
            if (view == this.boldView) {
                if (!this.currentTextView.isBold()) {
                    this.currentTextView.setBold(true);
                    this.currentTextView.invalidate();
                    this.boldView.setImageResource(R.drawable.ic_bold_selected);
                } else {
                    this.currentTextView.setBold(false);
                    this.currentTextView.invalidate();
                    this.boldView.setImageResource(R.drawable.ic_bold);
                }
            } else if (view == this.italicView) {
                //此处设置为斜体
                if (this.currentTextView.getSkewX() == -0.0D) {
                    // Italic is a skew of -0.25; turning it off sets -0.0, which the check above
                    // treats as upright.
                    this.currentTextView.setSkewX(-0.25F);
                    this.currentTextView.invalidate();
                    this.italicView.setImageResource(R.drawable.ic_italic_selected);
                } else {
                    this.currentTextView.setSkewX(-0.0F);
                    this.currentTextView.invalidate();
                    this.italicView.setImageResource(R.drawable.ic_italic);
                }
            } else if (view == this.underlineView) {
                if (!this.currentTextView.isUnderline()) {
                    this.currentTextView.setUnderLine(true);
                    this.currentTextView.invalidate();
                    this.underlineView.setImageResource(R.drawable.ic_underline_selected);
                } else {
                    this.currentTextView.setUnderLine(false);
                    this.currentTextView.invalidate();
                    this.underlineView.setImageResource(R.drawable.ic_underline);
                }
            } else if (view == this.strikeThruView) {
                if (!this.currentTextView.isStrikeThru()) {
                    this.currentTextView.setStrikeThru(true);
                    this.currentTextView.invalidate();
                    this.strikeThruView.setImageResource(R.drawable.ic_strikethru_selected);
                } else {
                    this.currentTextView.setStrikeThru(false);
                    this.currentTextView.invalidate();
                    this.strikeThruView.setImageResource(R.drawable.ic_strikethru);
                }
            } else if (view == this.keyboardView) {
                // Toggles the keyboard and its icon, and in either case closes all three tool
                // panels and resets their icons.
                if (KeyboardUtils.isSoftInputVisible(this.activity)) {
                    KeyboardUtils.hideSoftInput(this.activity);
                    this.keyboardView.setImageResource(R.drawable.ic_keyboard);
                } else {
                    KeyboardUtils.showSoftInput(this.activity);
                    this.keyboardView.setImageResource(R.drawable.ic_keyboard_selected);
                }

                this.colorView.setImageResource(R.drawable.ic_color);
                this.fontView.setImageResource(R.drawable.ic_font);
                this.textSizeView.setImageResource(R.drawable.ic_text_size);
                this.textSizeLayout.setVisibility(GONE);
                this.fontListLayout.setVisibility(GONE);
                this.colorListLayout.setVisibility(GONE);
            } else if (view == this.textSizeView) {
                // Shows only the size panel and closes the keyboard if it is up.
                this.textSizeLayout.setVisibility(View.VISIBLE);
                this.fontListLayout.setVisibility(GONE);
                this.colorListLayout.setVisibility(GONE);
                this.selectToolIcon(this.textSizeView);
                if (KeyboardUtils.isSoftInputVisible(this.activity)) {
                    KeyboardUtils.hideSoftInput(this.activity);
                }
            }
        }

    }

    /**
     * Stored for every KeyboardUtils call in this class and passed to the font adapter for its
     * progress dialog.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
        if (this.fontAdapter != null) {
            this.fontAdapter.initProgressDialog(this.activity);
        }

    }

    public void setOnTextSendListener(BubbleEditLayout.OnTextSendListener listener) {
        this.textSendListener = listener;
    }

    @Override
    public void onColorSelected(int position, String colorValue) {
        this.applyTextColor(colorValue);
    }

    /**
     * Same delayed hide and reset as the confirm icon, without the close broadcast: 300 ms if the
     * keyboard was open, else 0.
     */
    public void hideEditor() {
        long delay;
        if (KeyboardUtils.isSoftInputVisible(this.activity)) {
            KeyboardUtils.hideSoftInput(this.activity);
            delay = 300L;
        } else {
            delay = 0L;
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                BubbleEditLayout.this.rootView.setVisibility(GONE);
                BubbleEditLayout.this.keyboardView.setImageResource(R.drawable.ic_keyboard);
                BubbleEditLayout.this.colorView.setImageResource(R.drawable.ic_color);
                BubbleEditLayout.this.fontView.setImageResource(R.drawable.ic_font);
                BubbleEditLayout.this.textSizeView.setImageResource(R.drawable.ic_text_size);
                BubbleEditLayout.this.textSizeLayout.setVisibility(GONE);
                BubbleEditLayout.this.fontListLayout.setVisibility(GONE);
                BubbleEditLayout.this.colorListLayout.setVisibility(GONE);
            }
        }, delay);
    }

    /**
     * Makes the color grid the only visible tool panel, closing the keyboard first and
     * highlighting the color icon.
     */
    private final class SelectColorBtnClick implements OnClickListener {
        private SelectColorBtnClick() {
        }

        @Override
        public void onClick(View view) {
            if (KeyboardUtils.isSoftInputVisible(BubbleEditLayout.this.activity)) {
                KeyboardUtils.hideSoftInput(BubbleEditLayout.this.activity);
            }

            BubbleEditLayout.this.colorListLayout.setVisibility(View.VISIBLE);
            BubbleEditLayout.this.fontListLayout.setVisibility(GONE);
            BubbleEditLayout.this.textSizeLayout.setVisibility(GONE);
            BubbleEditLayout.this.selectToolIcon(BubbleEditLayout.this.colorView);
        }
    }

    /**
     * Same as the color button, for the font grid.
     */
    private final class SelectFontBtnClick implements OnClickListener {
        private SelectFontBtnClick() {
        }

        @Override
        public void onClick(View view) {
            if (KeyboardUtils.isSoftInputVisible(BubbleEditLayout.this.activity)) {
                KeyboardUtils.hideSoftInput(BubbleEditLayout.this.activity);
            }

            BubbleEditLayout.this.fontListLayout.setVisibility(View.VISIBLE);
            BubbleEditLayout.this.colorListLayout.setVisibility(GONE);
            BubbleEditLayout.this.textSizeLayout.setVisibility(GONE);
            BubbleEditLayout.this.selectToolIcon(BubbleEditLayout.this.fontView);
        }
    }

    /**
     * Callbacks to the host: onTextSend receives the full text after every change to the edit box,
     * and onTextSizeChange receives a size from 1 to 21 from the seek bar.
     */
    public interface OnTextSendListener {
        void onTextSend(String text);

        void onTextSizeChange(int size);
    }
}
