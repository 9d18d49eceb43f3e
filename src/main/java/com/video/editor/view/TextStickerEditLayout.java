/*
 * A panel that edits one TextSticker. It inflates a layout with a text field, style toggles,
 * alignment icons, three sliders and six tabs, and each tab shows one sub-panel while hiding the
 * rest. show() binds the sticker, and from then on every toggle, slider, font, color, bubble or
 * art choice is written straight onto that sticker, while each text change goes to
 * OnTextSendListener. The font grid is filled from a cached JSON file or, when that file is
 * missing, from a download, and a handler message then rebinds it. Keyboard checks use the
 * activity given to setActivity, so that call belongs before show().
 */
package com.video.editor.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Layout;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.base.common.helper.GridSpacingItemDecoration;
import com.base.common.utils.ConfigUtils;
import com.base.common.utils.ToastDialogUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.video.editor.adapter.FontListAdapter;
import com.video.editor.adapter.StickerListAdapter;
import com.video.editor.adapter.TextArtItemAdapter;
import com.video.editor.adapter.TextBubbleItemAdapter;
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
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Acts as its own click listener for the style toggles, alignment icons, keyboard, size and
 * confirm views. It also receives color picks through TextColorAction and font picks through
 * IFontListAction, and both are applied to the bound sticker.
 */
public class TextStickerEditLayout extends LinearLayout implements View.OnClickListener, TextColorAdapter.TextColorAction , FontListAdapter.IFontListAction{

    /**
     * Inflated once in initViews and added as the only child in the constructor. Its visibility is
     * the panel's open or closed state: show() makes it VISIBLE and hideEditor or confirm make it
     * GONE.
     */
    public View rootView;
    public ImageView confirmButton;
    private EditText editText;
    private TextView keyboardButton;
    private TextView colorButton;
    private TextView bubbleButton;
    private TextView artButton;
    private RecyclerView bubbleList;
    private RecyclerView artList;
    private ImageView alignLeftView;
    private ImageView alignRightView;
    private ImageView alignCenterView;
    private FrameLayout italicItem;
    private FrameLayout boldItem;
    private FrameLayout underlineItem;
    private FrameLayout strikethruItem;
    private LinearLayout textSizeLayout;
    private LinearLayout fontListLayout;
    private LinearLayout bubbleListLayout;
    private LinearLayout artListLayout;
    private SeekBar textSizeSeekBar;
    private SeekBar lineSpacingSeekBar;
    private SeekBar charSpacingSeekBar;
    /**
     * The sticker being edited, set by show() and also handed to colorLayout. Handlers that test
     * it for null do nothing before the first show().
     */
    private TextSticker sticker;
    private TextView fontButton;
    private TextView sizeButton;
    private Activity activity;
    /**
     * Receives the field's text after every change, including the programmatic setText in show().
     */
    public TextStickerEditLayout.OnTextSendListener textSendListener;
    private RecyclerView fontList;
    private TextColorFunctionLayout colorLayout;
    private TextBubbleItemAdapter bubbleAdapter;
    private TextArtItemAdapter artAdapter;

    /**
     * The sticker's text when show() ran. afterTextChanged sends it back in place of an empty
     * field.
     */
    private String originalText;
    /**
     * Built once in initFontList with the three font lists below. loadFontList only adds to or
     * clears those same list objects and never reassigns them, so the adapter keeps working with
     * the lists it was given.
     */
    private FontListAdapter mAdapter;

    private Context context;
    /**
     * The three lists are parallel. One NetFont's url, name and thumbnail are appended together in
     * one loop step, so index i describes the same font in each list.
     */
    private List<String> fontNames = new ArrayList();       /*字体名称*/
    private List<String> fontThumbnails = new ArrayList();  /*字体缩略图*/
    private List<String> fontUrls = new ArrayList();        /*字体下载路由*/

    /**
     * Passed to loadFontList from the constructor, and downloaded through ConfigUtils.materialUrl
     * only when no cached config file exists.
     */
    private String configUrl = "https://assets.example/posterMake/new_fonts/fonts_cfg.txt";

    /**
     * The four paddings are last written by setBubbleRange1, 2 or 3 and read by the bubble click
     * handler for setImageSticker. A position that no range method matches leaves the previous
     * bubble's values in place.
     */
    private int bubblePadLeft = 0;
    private int bubblePadTop = 0;
    private int bubblePadRight = 0;
    private int bubblePadBottom = 0;

    /**
     * Created with the looper of the thread that builds the view. Message what == 1 re-runs
     * initFontList there, so a font list filled inside a download callback is bound to the
     * RecyclerView on this handler's thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Other message codes are ignored.
            if(msg.what == 1){
                initFontList();
            }
        }
    };

    /**
     * The order is required: initViews must create fontList and the other views before
     * initFontList binds the adapter. loadFontList runs after that, and its message binds again
     * once the lists are filled. Any exception in this block is swallowed, which can leave a
     * partly built view with no child added.
     */
    public TextStickerEditLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        try{
            this.context = context;
            initViews();
            initFontList();
            loadFontList(configUrl);

            // The panel height is half of ScreenUtils.getScreenHeight() plus an extra 30 dp or 50 dp. The
            // smaller extra is chosen when the ratio of ScreenUtils.getAppScreenHeight() to ScreenUtils.getScreenWidth() is
            // above 1.9. updateLayoutHeight uses the same rule, so both must change together.
            // screenHeight and keyBoardHeight are not read afterwards.
            int screenHeight = ScreenUtils.getScreenHeight() /2;
            int keyBoardHeight = ConvertUtils.dp2px(50);

            int newHeight;
            if((ScreenUtils.getAppScreenHeight()*1.0f/ScreenUtils.getScreenWidth()*1.0f) > 1.9f){
                newHeight = (ScreenUtils.getScreenHeight() /2) + ConvertUtils.dp2px(30);
            }else{
                newHeight = (ScreenUtils.getScreenHeight() /2) + ConvertUtils.dp2px(50);
            }

            ViewGroup.LayoutParams layoutParams =
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, newHeight);
            // The panel gets MATCH_PARENT width and the computed height. updateLayoutHeight and
            // updateLayoutHeightCompact later change these same params on rootView.
            addView(rootView, layoutParams);
            // Returning true consumes every touch that reaches this outer layout unhandled, so it
            // is not passed to views behind the panel. rootView's own listener returns false, so
            // its children still get their events first.
            setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        }catch (Exception e){

        }
    }

    /**
     * Loads the four bubble paddings for bubble positions 1 to 25. Each position owns four
     * consecutive entries of bubbleSizes in left, top, right, bottom order, starting at index
     * (value - 1) * 4. For example, value 3 reads indices 8 to 11. Any other value leaves all four
     * fields unchanged.
     */
    private void setBubbleRange1(int value){
        if(value == 1){
            bubblePadLeft = TextBubbleItemAdapter.bubbleSizes[0];
            bubblePadTop = TextBubbleItemAdapter.bubbleSizes[1];
            bubblePadRight = TextBubbleItemAdapter.bubbleSizes[2];
            bubblePadBottom = TextBubbleItemAdapter.bubbleSizes[3];
        }else if(value == 2){
            bubblePadLeft = TextBubbleItemAdapter.bubbleSizes[4];
            bubblePadTop = TextBubbleItemAdapter.bubbleSizes[5];
            bubblePadRight = TextBubbleItemAdapter.bubbleSizes[6];
            bubblePadBottom = TextBubbleItemAdapter.bubbleSizes[7];
        }else if(value == 3){
            bubblePadLeft = TextBubbleItemAdapter.bubbleSizes[8];
            bubblePadTop = TextBubbleItemAdapter.bubbleSizes[9];
            bubblePadRight = TextBubbleItemAdapter.bubbleSizes[10];
            bubblePadBottom = TextBubbleItemAdapter.bubbleSizes[11];
        }else if(value == 4){
            bubblePadLeft = TextBubbleItemAdapter.bubbleSizes[12];
            bubblePadTop = TextBubbleItemAdapter.bubbleSizes[13];
            bubblePadRight = TextBubbleItemAdapter.bubbleSizes[14];
            bubblePadBottom = TextBubbleItemAdapter.bubbleSizes[15];
        }else if(value == 5){
            bubblePadLeft = TextBubbleItemAdapter.bubbleSizes[16];
            bubblePadTop = TextBubbleItemAdapter.bubbleSizes[17];
            bubblePadRight = TextBubbleItemAdapter.bubbleSizes[18];
            bubblePadBottom = TextBubbleItemAdapter.bubbleSizes[19];
        }else if(value == 6){
            bubblePadLeft = TextBubbleItemAdapter.bubbleSizes[20];
            bubblePadTop = TextBubbleItemAdapter.bubbleSizes[21];
            bubblePadRight = TextBubbleItemAdapter.bubbleSizes[22];
            bubblePadBottom = TextBubbleItemAdapter.bubbleSizes[23];
        }else if(value == 7){
            bubblePadLeft = TextBubbleItemAdapter.bubbleSizes[24];
            bubblePadTop = TextBubbleItemAdapter.bubbleSizes[25];
            bubblePadRight = TextBubbleItemAdapter.bubbleSizes[26];
            bubblePadBottom = TextBubbleItemAdapter.bubbleSizes[27];
        }else if(value == 8){
            bubblePadLeft = TextBubbleItemAdapter.bubbleSizes[28];
            bubblePadTop = TextBubbleItemAdapter.bubbleSizes[29];
            bubblePadRight = TextBubbleItemAdapter.bubbleSizes[30];
            bubblePadBottom = TextBubbleItemAdapter.bubbleSizes[31];
        }else if(value == 9){
            bubblePadLeft = TextBubbleItemAdapter.bubbleSizes[32];
            bubblePadTop = TextBubbleItemAdapter.bubbleSizes[33];
            bubblePadRight = TextBubbleItemAdapter.bubbleSizes[34];
            bubblePadBottom = TextBubbleItemAdapter.bubbleSizes[35];
        }else if(value == 10){
            bubblePadLeft = TextBubbleItemAdapter.bubbleSizes[36];
            bubblePadTop = TextBubbleItemAdapter.bubbleSizes[37];
            bubblePadRight = TextBubbleItemAdapter.bubbleSizes[38];
            bubblePadBottom = TextBubbleItemAdapter.bubbleSizes[39];
        }else if(value == 11){
            bubblePadLeft = TextBubbleItemAdapter.bubbleSizes[40];
            bubblePadTop = TextBubbleItemAdapter.bubbleSizes[41];
            bubblePadRight = TextBubbleItemAdapter.bubbleSizes[42];
            bubblePadBottom = TextBubbleItemAdapter.bubbleSizes[43];
        }else if(value == 12){
            bubblePadLeft = TextBubbleItemAdapter.bubbleSizes[44];
            bubblePadTop = TextBubbleItemAdapter.bubbleSizes[45];
            bubblePadRight = TextBubbleItemAdapter.bubbleSizes[46];
            bubblePadBottom = TextBubbleItemAdapter.bubbleSizes[47];
        }else if(value == 13){
            bubblePadLeft = TextBubbleItemAdapter.bubbleSizes[48];
            bubblePadTop = TextBubbleItemAdapter.bubbleSizes[49];
            bubblePadRight = TextBubbleItemAdapter.bubbleSizes[50];
            bubblePadBottom = TextBubbleItemAdapter.bubbleSizes[51];
        }else if(value == 14){
            bubblePadLeft = TextBubbleItemAdapter.bubbleSizes[52];
            bubblePadTop = TextBubbleItemAdapter.bubbleSizes[53];
            bubblePadRight = TextBubbleItemAdapter.bubbleSizes[54];
            bubblePadBottom = TextBubbleItemAdapter.bubbleSizes[55];
        }else if(value == 15){
            bubblePadLeft = TextBubbleItemAdapter.bubbleSizes[56];
            bubblePadTop = TextBubbleItemAdapter.bubbleSizes[57];
            bubblePadRight = TextBubbleItemAdapter.bubbleSizes[58];
            bubblePadBottom = TextBubbleItemAdapter.bubbleSizes[59];
        }else if(value == 16){
            bubblePadLeft = TextBubbleItemAdapter.bubbleSizes[60];
            bubblePadTop = TextBubbleItemAdapter.bubbleSizes[61];
            bubblePadRight = TextBubbleItemAdapter.bubbleSizes[62];
            bubblePadBottom = TextBubbleItemAdapter.bubbleSizes[63];
        }else if(value == 17){
            bubblePadLeft = TextBubbleItemAdapter.bubbleSizes[64];
            bubblePadTop = TextBubbleItemAdapter.bubbleSizes[65];
            bubblePadRight = TextBubbleItemAdapter.bubbleSizes[66];
            bubblePadBottom = TextBubbleItemAdapter.bubbleSizes[67];
        }else if(value == 18){
            bubblePadLeft = TextBubbleItemAdapter.bubbleSizes[68];
            bubblePadTop = TextBubbleItemAdapter.bubbleSizes[69];
            bubblePadRight = TextBubbleItemAdapter.bubbleSizes[70];
            bubblePadBottom = TextBubbleItemAdapter.bubbleSizes[71];
        }else if(value == 19){
            bubblePadLeft = TextBubbleItemAdapter.bubbleSizes[72];
            bubblePadTop = TextBubbleItemAdapter.bubbleSizes[73];
            bubblePadRight = TextBubbleItemAdapter.bubbleSizes[74];
            bubblePadBottom = TextBubbleItemAdapter.bubbleSizes[75];
        }else if(value == 20){
            bubblePadLeft = TextBubbleItemAdapter.bubbleSizes[76];
            bubblePadTop = TextBubbleItemAdapter.bubbleSizes[77];
            bubblePadRight = TextBubbleItemAdapter.bubbleSizes[78];
            bubblePadBottom = TextBubbleItemAdapter.bubbleSizes[79];
        }else if(value == 21){
            bubblePadLeft = TextBubbleItemAdapter.bubbleSizes[80];
            bubblePadTop = TextBubbleItemAdapter.bubbleSizes[81];
            bubblePadRight = TextBubbleItemAdapter.bubbleSizes[82];
            bubblePadBottom = TextBubbleItemAdapter.bubbleSizes[83];
        }else if(value == 22){
            bubblePadLeft = TextBubbleItemAdapter.bubbleSizes[84];
            bubblePadTop = TextBubbleItemAdapter.bubbleSizes[85];
            bubblePadRight = TextBubbleItemAdapter.bubbleSizes[86];
            bubblePadBottom = TextBubbleItemAdapter.bubbleSizes[87];
        }else if(value == 23){
            bubblePadLeft = TextBubbleItemAdapter.bubbleSizes[88];
            bubblePadTop = TextBubbleItemAdapter.bubbleSizes[89];
            bubblePadRight = TextBubbleItemAdapter.bubbleSizes[90];
            bubblePadBottom = TextBubbleItemAdapter.bubbleSizes[91];
        }else if(value == 24){
            bubblePadLeft = TextBubbleItemAdapter.bubbleSizes[92];
            bubblePadTop = TextBubbleItemAdapter.bubbleSizes[93];
            bubblePadRight = TextBubbleItemAdapter.bubbleSizes[94];
            bubblePadBottom = TextBubbleItemAdapter.bubbleSizes[95];
        }else if(value == 25){
            bubblePadLeft = TextBubbleItemAdapter.bubbleSizes[96];
            bubblePadTop = TextBubbleItemAdapter.bubbleSizes[97];
            bubblePadRight = TextBubbleItemAdapter.bubbleSizes[98];
            bubblePadBottom = TextBubbleItemAdapter.bubbleSizes[99];
        }
    }

    /**
     * Same layout as setBubbleRange1 for positions 26 to 50: the four entries start at index
     * (value - 1) * 4. For example, 26 reads indices 100 to 103 and 50 reads 196 to 199. Any other
     * value leaves the four fields unchanged.
     */
    private void setBubbleRange2(int value){
        if(value == 26){
            bubblePadLeft = TextBubbleItemAdapter.bubbleSizes[100];
            bubblePadTop = TextBubbleItemAdapter.bubbleSizes[101];
            bubblePadRight = TextBubbleItemAdapter.bubbleSizes[102];
            bubblePadBottom = TextBubbleItemAdapter.bubbleSizes[103];
        }else if(value == 27){
            bubblePadLeft = TextBubbleItemAdapter.bubbleSizes[104];
            bubblePadTop = TextBubbleItemAdapter.bubbleSizes[105];
            bubblePadRight = TextBubbleItemAdapter.bubbleSizes[106];
            bubblePadBottom = TextBubbleItemAdapter.bubbleSizes[107];
        }else if(value == 28){
            bubblePadLeft = TextBubbleItemAdapter.bubbleSizes[108];
            bubblePadTop = TextBubbleItemAdapter.bubbleSizes[109];
            bubblePadRight = TextBubbleItemAdapter.bubbleSizes[110];
            bubblePadBottom = TextBubbleItemAdapter.bubbleSizes[111];
        }else if(value == 29){
            bubblePadLeft = TextBubbleItemAdapter.bubbleSizes[112];
            bubblePadTop = TextBubbleItemAdapter.bubbleSizes[113];
            bubblePadRight = TextBubbleItemAdapter.bubbleSizes[114];
            bubblePadBottom = TextBubbleItemAdapter.bubbleSizes[115];
        }else if(value == 30){
            bubblePadLeft = TextBubbleItemAdapter.bubbleSizes[116];
            bubblePadTop = TextBubbleItemAdapter.bubbleSizes[117];
            bubblePadRight = TextBubbleItemAdapter.bubbleSizes[118];
            bubblePadBottom = TextBubbleItemAdapter.bubbleSizes[119];
        }else if(value == 31){
            bubblePadLeft = TextBubbleItemAdapter.bubbleSizes[120];
            bubblePadTop = TextBubbleItemAdapter.bubbleSizes[121];
            bubblePadRight = TextBubbleItemAdapter.bubbleSizes[122];
            bubblePadBottom = TextBubbleItemAdapter.bubbleSizes[123];
        }else if(value == 32){
            bubblePadLeft = TextBubbleItemAdapter.bubbleSizes[124];
            bubblePadTop = TextBubbleItemAdapter.bubbleSizes[125];
            bubblePadRight = TextBubbleItemAdapter.bubbleSizes[126];
            bubblePadBottom = TextBubbleItemAdapter.bubbleSizes[127];
        }else if(value == 33){
            bubblePadLeft = TextBubbleItemAdapter.bubbleSizes[128];
            bubblePadTop = TextBubbleItemAdapter.bubbleSizes[129];
            bubblePadRight = TextBubbleItemAdapter.bubbleSizes[130];
            bubblePadBottom = TextBubbleItemAdapter.bubbleSizes[131];
        }else if(value == 34){
            bubblePadLeft = TextBubbleItemAdapter.bubbleSizes[132];
            bubblePadTop = TextBubbleItemAdapter.bubbleSizes[133];
            bubblePadRight = TextBubbleItemAdapter.bubbleSizes[134];
            bubblePadBottom = TextBubbleItemAdapter.bubbleSizes[135];
        }else if(value == 35){
            bubblePadLeft = TextBubbleItemAdapter.bubbleSizes[136];
            bubblePadTop = TextBubbleItemAdapter.bubbleSizes[137];
            bubblePadRight = TextBubbleItemAdapter.bubbleSizes[138];
            bubblePadBottom = TextBubbleItemAdapter.bubbleSizes[139];
        }else if(value == 36){
            bubblePadLeft = TextBubbleItemAdapter.bubbleSizes[140];
            bubblePadTop = TextBubbleItemAdapter.bubbleSizes[141];
            bubblePadRight = TextBubbleItemAdapter.bubbleSizes[142];
            bubblePadBottom = TextBubbleItemAdapter.bubbleSizes[143];
        }else if(value == 37){
            bubblePadLeft = TextBubbleItemAdapter.bubbleSizes[144];
            bubblePadTop = TextBubbleItemAdapter.bubbleSizes[145];
            bubblePadRight = TextBubbleItemAdapter.bubbleSizes[146];
            bubblePadBottom = TextBubbleItemAdapter.bubbleSizes[147];
        }else if(value == 38){
            bubblePadLeft = TextBubbleItemAdapter.bubbleSizes[148];
            bubblePadTop = TextBubbleItemAdapter.bubbleSizes[149];
            bubblePadRight = TextBubbleItemAdapter.bubbleSizes[150];
            bubblePadBottom = TextBubbleItemAdapter.bubbleSizes[151];
        }else if(value == 39){
            bubblePadLeft = TextBubbleItemAdapter.bubbleSizes[152];
            bubblePadTop = TextBubbleItemAdapter.bubbleSizes[153];
            bubblePadRight = TextBubbleItemAdapter.bubbleSizes[154];
            bubblePadBottom = TextBubbleItemAdapter.bubbleSizes[155];
        }else if(value == 40){
            bubblePadLeft = TextBubbleItemAdapter.bubbleSizes[156];
            bubblePadTop = TextBubbleItemAdapter.bubbleSizes[157];
            bubblePadRight = TextBubbleItemAdapter.bubbleSizes[158];
            bubblePadBottom = TextBubbleItemAdapter.bubbleSizes[159];
        }else if(value == 41){
            bubblePadLeft = TextBubbleItemAdapter.bubbleSizes[160];
            bubblePadTop = TextBubbleItemAdapter.bubbleSizes[161];
            bubblePadRight = TextBubbleItemAdapter.bubbleSizes[162];
            bubblePadBottom = TextBubbleItemAdapter.bubbleSizes[163];
        }else if(value == 42){
            bubblePadLeft = TextBubbleItemAdapter.bubbleSizes[164];
            bubblePadTop = TextBubbleItemAdapter.bubbleSizes[165];
            bubblePadRight = TextBubbleItemAdapter.bubbleSizes[166];
            bubblePadBottom = TextBubbleItemAdapter.bubbleSizes[167];
        }else if(value == 43){
            bubblePadLeft = TextBubbleItemAdapter.bubbleSizes[168];
            bubblePadTop = TextBubbleItemAdapter.bubbleSizes[169];
            bubblePadRight = TextBubbleItemAdapter.bubbleSizes[170];
            bubblePadBottom = TextBubbleItemAdapter.bubbleSizes[171];
        }else if(value == 44){
            bubblePadLeft = TextBubbleItemAdapter.bubbleSizes[172];
            bubblePadTop = TextBubbleItemAdapter.bubbleSizes[173];
            bubblePadRight = TextBubbleItemAdapter.bubbleSizes[174];
            bubblePadBottom = TextBubbleItemAdapter.bubbleSizes[175];
        }else if(value == 45){
            bubblePadLeft = TextBubbleItemAdapter.bubbleSizes[176];
            bubblePadTop = TextBubbleItemAdapter.bubbleSizes[177];
            bubblePadRight = TextBubbleItemAdapter.bubbleSizes[178];
            bubblePadBottom = TextBubbleItemAdapter.bubbleSizes[179];
        }else if(value == 46){
            bubblePadLeft = TextBubbleItemAdapter.bubbleSizes[180];
            bubblePadTop = TextBubbleItemAdapter.bubbleSizes[181];
            bubblePadRight = TextBubbleItemAdapter.bubbleSizes[182];
            bubblePadBottom = TextBubbleItemAdapter.bubbleSizes[183];
        }else if(value == 47){
            bubblePadLeft = TextBubbleItemAdapter.bubbleSizes[184];
            bubblePadTop = TextBubbleItemAdapter.bubbleSizes[185];
            bubblePadRight = TextBubbleItemAdapter.bubbleSizes[186];
            bubblePadBottom = TextBubbleItemAdapter.bubbleSizes[187];
        }else if(value == 48){
            bubblePadLeft = TextBubbleItemAdapter.bubbleSizes[188];
            bubblePadTop = TextBubbleItemAdapter.bubbleSizes[189];
            bubblePadRight = TextBubbleItemAdapter.bubbleSizes[190];
            bubblePadBottom = TextBubbleItemAdapter.bubbleSizes[191];
        }else if(value == 49){
            bubblePadLeft = TextBubbleItemAdapter.bubbleSizes[192];
            bubblePadTop = TextBubbleItemAdapter.bubbleSizes[193];
            bubblePadRight = TextBubbleItemAdapter.bubbleSizes[194];
            bubblePadBottom = TextBubbleItemAdapter.bubbleSizes[195];
        }else if(value == 50){
            bubblePadLeft = TextBubbleItemAdapter.bubbleSizes[196];
            bubblePadTop = TextBubbleItemAdapter.bubbleSizes[197];
            bubblePadRight = TextBubbleItemAdapter.bubbleSizes[198];
            bubblePadBottom = TextBubbleItemAdapter.bubbleSizes[199];
        }
    }

    /**
     * Covers positions 51 to 74 with the same (value - 1) * 4 rule, for example 74 reads indices
     * 292 to 295. The bubble click handler sends every position of 51 or more here, so a position
     * of 75 or above matches no branch and the previous paddings stay in the fields.
     */
    private void setBubbleRange3(int value){
        if(value == 51){
            bubblePadLeft = TextBubbleItemAdapter.bubbleSizes[200];
            bubblePadTop = TextBubbleItemAdapter.bubbleSizes[201];
            bubblePadRight = TextBubbleItemAdapter.bubbleSizes[202];
            bubblePadBottom = TextBubbleItemAdapter.bubbleSizes[203];
        }else if(value == 52){
            bubblePadLeft = TextBubbleItemAdapter.bubbleSizes[204];
            bubblePadTop = TextBubbleItemAdapter.bubbleSizes[205];
            bubblePadRight = TextBubbleItemAdapter.bubbleSizes[206];
            bubblePadBottom = TextBubbleItemAdapter.bubbleSizes[207];
        }else if(value == 53){
            bubblePadLeft = TextBubbleItemAdapter.bubbleSizes[208];
            bubblePadTop = TextBubbleItemAdapter.bubbleSizes[209];
            bubblePadRight = TextBubbleItemAdapter.bubbleSizes[210];
            bubblePadBottom = TextBubbleItemAdapter.bubbleSizes[211];
        }else if(value == 54){
            bubblePadLeft = TextBubbleItemAdapter.bubbleSizes[212];
            bubblePadTop = TextBubbleItemAdapter.bubbleSizes[213];
            bubblePadRight = TextBubbleItemAdapter.bubbleSizes[214];
            bubblePadBottom = TextBubbleItemAdapter.bubbleSizes[215];
        }else if(value == 55){
            bubblePadLeft = TextBubbleItemAdapter.bubbleSizes[216];
            bubblePadTop = TextBubbleItemAdapter.bubbleSizes[217];
            bubblePadRight = TextBubbleItemAdapter.bubbleSizes[218];
            bubblePadBottom = TextBubbleItemAdapter.bubbleSizes[219];
        }else if(value == 56){
            bubblePadLeft = TextBubbleItemAdapter.bubbleSizes[220];
            bubblePadTop = TextBubbleItemAdapter.bubbleSizes[221];
            bubblePadRight = TextBubbleItemAdapter.bubbleSizes[222];
            bubblePadBottom = TextBubbleItemAdapter.bubbleSizes[223];
        }else if(value == 57){
            bubblePadLeft = TextBubbleItemAdapter.bubbleSizes[224];
            bubblePadTop = TextBubbleItemAdapter.bubbleSizes[225];
            bubblePadRight = TextBubbleItemAdapter.bubbleSizes[226];
            bubblePadBottom = TextBubbleItemAdapter.bubbleSizes[227];
        }else if(value == 58){
            bubblePadLeft = TextBubbleItemAdapter.bubbleSizes[228];
            bubblePadTop = TextBubbleItemAdapter.bubbleSizes[229];
            bubblePadRight = TextBubbleItemAdapter.bubbleSizes[230];
            bubblePadBottom = TextBubbleItemAdapter.bubbleSizes[231];
        }else if(value == 59){
            bubblePadLeft = TextBubbleItemAdapter.bubbleSizes[232];
            bubblePadTop = TextBubbleItemAdapter.bubbleSizes[233];
            bubblePadRight = TextBubbleItemAdapter.bubbleSizes[234];
            bubblePadBottom = TextBubbleItemAdapter.bubbleSizes[235];
        }else if(value == 60){
            bubblePadLeft = TextBubbleItemAdapter.bubbleSizes[236];
            bubblePadTop = TextBubbleItemAdapter.bubbleSizes[237];
            bubblePadRight = TextBubbleItemAdapter.bubbleSizes[238];
            bubblePadBottom = TextBubbleItemAdapter.bubbleSizes[239];
        }else if(value == 61){
            bubblePadLeft = TextBubbleItemAdapter.bubbleSizes[240];
            bubblePadTop = TextBubbleItemAdapter.bubbleSizes[241];
            bubblePadRight = TextBubbleItemAdapter.bubbleSizes[242];
            bubblePadBottom = TextBubbleItemAdapter.bubbleSizes[243];
        }else if(value == 62){
            bubblePadLeft = TextBubbleItemAdapter.bubbleSizes[244];
            bubblePadTop = TextBubbleItemAdapter.bubbleSizes[245];
            bubblePadRight = TextBubbleItemAdapter.bubbleSizes[246];
            bubblePadBottom = TextBubbleItemAdapter.bubbleSizes[247];
        }else if(value == 63){
            bubblePadLeft = TextBubbleItemAdapter.bubbleSizes[248];
            bubblePadTop = TextBubbleItemAdapter.bubbleSizes[249];
            bubblePadRight = TextBubbleItemAdapter.bubbleSizes[250];
            bubblePadBottom = TextBubbleItemAdapter.bubbleSizes[251];
        }else if(value == 64){
            bubblePadLeft = TextBubbleItemAdapter.bubbleSizes[252];
            bubblePadTop = TextBubbleItemAdapter.bubbleSizes[253];
            bubblePadRight = TextBubbleItemAdapter.bubbleSizes[254];
            bubblePadBottom = TextBubbleItemAdapter.bubbleSizes[255];
        }else if(value == 65){
            bubblePadLeft = TextBubbleItemAdapter.bubbleSizes[256];
            bubblePadTop = TextBubbleItemAdapter.bubbleSizes[257];
            bubblePadRight = TextBubbleItemAdapter.bubbleSizes[258];
            bubblePadBottom = TextBubbleItemAdapter.bubbleSizes[259];
        }else if(value == 66){
            bubblePadLeft = TextBubbleItemAdapter.bubbleSizes[260];
            bubblePadTop = TextBubbleItemAdapter.bubbleSizes[261];
            bubblePadRight = TextBubbleItemAdapter.bubbleSizes[262];
            bubblePadBottom = TextBubbleItemAdapter.bubbleSizes[263];
        }else if(value == 67){
            bubblePadLeft = TextBubbleItemAdapter.bubbleSizes[264];
            bubblePadTop = TextBubbleItemAdapter.bubbleSizes[265];
            bubblePadRight = TextBubbleItemAdapter.bubbleSizes[266];
            bubblePadBottom = TextBubbleItemAdapter.bubbleSizes[267];
        }else if(value == 68){
            bubblePadLeft = TextBubbleItemAdapter.bubbleSizes[268];
            bubblePadTop = TextBubbleItemAdapter.bubbleSizes[269];
            bubblePadRight = TextBubbleItemAdapter.bubbleSizes[270];
            bubblePadBottom = TextBubbleItemAdapter.bubbleSizes[271];
        }else if(value == 69){
            bubblePadLeft = TextBubbleItemAdapter.bubbleSizes[272];
            bubblePadTop = TextBubbleItemAdapter.bubbleSizes[273];
            bubblePadRight = TextBubbleItemAdapter.bubbleSizes[274];
            bubblePadBottom = TextBubbleItemAdapter.bubbleSizes[275];
        }else if(value == 70){
            bubblePadLeft = TextBubbleItemAdapter.bubbleSizes[276];
            bubblePadTop = TextBubbleItemAdapter.bubbleSizes[277];
            bubblePadRight = TextBubbleItemAdapter.bubbleSizes[278];
            bubblePadBottom = TextBubbleItemAdapter.bubbleSizes[279];
        }else if(value == 71){
            bubblePadLeft = TextBubbleItemAdapter.bubbleSizes[280];
            bubblePadTop = TextBubbleItemAdapter.bubbleSizes[281];
            bubblePadRight = TextBubbleItemAdapter.bubbleSizes[282];
            bubblePadBottom = TextBubbleItemAdapter.bubbleSizes[283];
        }else if(value == 72){
            bubblePadLeft = TextBubbleItemAdapter.bubbleSizes[284];
            bubblePadTop = TextBubbleItemAdapter.bubbleSizes[285];
            bubblePadRight = TextBubbleItemAdapter.bubbleSizes[286];
            bubblePadBottom = TextBubbleItemAdapter.bubbleSizes[287];
        }else if(value == 73){
            bubblePadLeft = TextBubbleItemAdapter.bubbleSizes[288];
            bubblePadTop = TextBubbleItemAdapter.bubbleSizes[289];
            bubblePadRight = TextBubbleItemAdapter.bubbleSizes[290];
            bubblePadBottom = TextBubbleItemAdapter.bubbleSizes[291];
        }else if(value == 74){
            bubblePadLeft = TextBubbleItemAdapter.bubbleSizes[292];
            bubblePadTop = TextBubbleItemAdapter.bubbleSizes[293];
            bubblePadRight = TextBubbleItemAdapter.bubbleSizes[294];
            bubblePadBottom = TextBubbleItemAdapter.bubbleSizes[295];
        }
    }


    /**
     * The color string from the color adapter goes straight to the sticker, followed by a redraw.
     * Before show() binds a sticker this does nothing.
     */
    private void applyFontColor(String color) {
        if (sticker != null) {
            sticker.setStringFontColor(color);
            sticker.invalidate();
        }
    }

    /**
     * The literal "system" restores the sticker's default font. Any other value is turned into a
     * file path by TypefaceResourceUtils.getFontPath with index 0. With a bound sticker, a null
     * fontPath throws a NullPointerException at equals.
     */
    private void applyFont(String fontPath) {
        if (sticker != null) {
            if(fontPath.equals("system")){
                sticker.resetFont();
            }else{
                sticker.setFontPathFromFile(TypefaceResourceUtils.getFontPath(context.getApplicationContext(), 0, fontPath));
            }
            sticker.invalidate();
        }
    }

    /**
     * Called by FontListAdapter. The position is not used; only the file path decides the font.
     */
    @Override
    public void onFontSelected(int position, String filePath) {
        applyFont(filePath);
    }


    /**
     * When the keyboard is open, the hide is delayed 300 ms after closing it; otherwise it runs at
     * once. The posted task hides the panel, resets all six tab labels to the plain color and
     * hides every sub-panel, matching the confirm branch of onClick. The Handler is created on the
     * calling thread, so this must be called from a thread with a looper.
     */
    public void hideEditor() {
        long delayTimes = 0L;
        if (KeyboardUtils.isSoftInputVisible(activity)) {
            delayTimes = 300L;
            KeyboardUtils.hideSoftInput(activity);
        }

        (new Handler()).postDelayed(new Runnable() {
            @Override
            public void run() {
                rootView.setVisibility(View.GONE);
                keyboardButton.setTextColor(getResources().getColor(R.color.white_text_color));
                colorButton.setTextColor(getResources().getColor(R.color.white_text_color));
                bubbleButton.setTextColor(getResources().getColor(R.color.white_text_color));
                fontButton.setTextColor(getResources().getColor(R.color.white_text_color));
                sizeButton.setTextColor(getResources().getColor(R.color.white_text_color));
                artButton.setTextColor(getResources().getColor(R.color.white_text_color));
                textSizeLayout.setVisibility(View.GONE);
                fontListLayout.setVisibility(View.GONE);
                bubbleListLayout.setVisibility(View.GONE);
                artListLayout.setVisibility(View.GONE);
                colorLayout.setVisibility(View.GONE);
            }
        },delayTimes);
    }

    /**
     * All six labels are first reset to the plain color, then only the one matching tabBtn gets
     * the accent color. A view that is none of the six leaves every tab plain.
     */
    private void highlightTab(TextView tabBtn) {
        keyboardButton.setTextColor(getResources().getColor(R.color.white_text_color));
        colorButton.setTextColor(getResources().getColor(R.color.white_text_color));
        artButton.setTextColor(getResources().getColor(R.color.white_text_color));
        fontButton.setTextColor(getResources().getColor(R.color.white_text_color));
        sizeButton.setTextColor(getResources().getColor(R.color.white_text_color));
        bubbleButton.setTextColor(getResources().getColor(R.color.white_text_color));

        // equals is not overridden by these TextViews, so this compares identity, just like ==
        // would.
        if (tabBtn.equals(keyboardButton)) {
            keyboardButton.setTextColor(getResources().getColor(R.color.nice_accent_color));
        } else if (tabBtn.equals(colorButton)) {
            colorButton.setTextColor(getResources().getColor(R.color.nice_accent_color));
        } else if (tabBtn.equals(artButton)) {
            artButton.setTextColor(getResources().getColor(R.color.nice_accent_color));
        } else if (tabBtn.equals(fontButton)) {
            fontButton.setTextColor(getResources().getColor(R.color.nice_accent_color));
        } else if (tabBtn.equals(sizeButton)) {
            sizeButton.setTextColor(getResources().getColor(R.color.nice_accent_color));
        } else if (tabBtn.equals(bubbleButton)) {
            bubbleButton.setTextColor(getResources().getColor(R.color.nice_accent_color));
        }
    }


    /**
     * Reapplies the full panel size using the same ratio rule as the constructor: half of
     * ScreenUtils.getScreenHeight() plus 30 dp or 50 dp, with width ScreenUtils.getScreenWidth(). This needs rootView to
     * already have layout params, which it gets once it has been added in the constructor.
     */
    public void updateLayoutHeight() {
        int height = 0;
        if((ScreenUtils.getAppScreenHeight()*1.0f/ScreenUtils.getScreenWidth()*1.0f) > 1.9f){
            height = (ScreenUtils.getScreenHeight()/2) + ConvertUtils.dp2px(30);
        }else{
            height = (ScreenUtils.getScreenHeight() /2) + ConvertUtils.dp2px(50);
        }
        // Both resize methods also replace the MATCH_PARENT width set in the constructor with a
        // fixed pixel width equal to the screen width.
        int width = ScreenUtils.getScreenWidth();
        // getLayoutParams is non-null only after the constructor's addView. A call before that
        // point would fail at lp.width.
        if (rootView != null) {
            ViewGroup.LayoutParams lp = rootView.getLayoutParams(); // 获取布局的LayoutParams
            lp.width = width; // 设置宽度
            lp.height = height; // 设置高度
            rootView.setLayoutParams(lp); // 重新设置布局的LayoutParams
        }
    }

    /**
     * Smaller panel: 36% of ScreenUtils.getScreenHeight(), rounded, plus 35 dp. For example, 2000 px gives 720
     * px plus 35 dp.
     */
    public void updateLayoutHeightCompact() {
        int width = ScreenUtils.getScreenWidth();
        int height = Math.round(ScreenUtils.getScreenHeight() * 0.36f) + ConvertUtils.dp2px(35);

        // The same rootView null guard and layout-params requirement apply here as in
        // updateLayoutHeight.
        if (rootView != null) {
            ViewGroup.LayoutParams lp = rootView.getLayoutParams(); // 获取布局的LayoutParams
            lp.width = width; // 设置宽度
            lp.height = height; // 设置高度
            rootView.setLayoutParams(lp); // 重新设置布局的LayoutParams
        }
    }

    /**
     * Opens the panel for one sticker. It binds the sticker and shares it with colorLayout, fills
     * and selects the field, and focuses it. After 150 ms it shows the keyboard, syncs every
     * toggle and alignment icon to the sticker's current style, and opens the font tab. A null
     * defaultText or sticker throws inside the try and is swallowed, leaving the panel visible but
     * not fully set up.
     */
    public void show(String defaultText, TextSticker sticker) {
        try{
            rootView.setVisibility(View.VISIBLE);
            this.sticker = sticker;
            colorLayout.setCurrentTextSticker(sticker);
            // The fixed placeholder literal is never copied into the field. For other text, the
            // cursor moves to the end only when the text is shorter than 40 characters.
            if (!defaultText.equals("点击输入文字")) {
                editText.setText(defaultText);

                if(defaultText.length() < 40){
                    editText.setSelection(defaultText.length());
                }
            }

            // originalText is captured before the field is overwritten, so the field ends up
            // holding the sticker's current text. That setText fires textWatcher, so the listener
            // receives this text immediately.
            originalText = this.sticker.getText();
            editText.setText(this.sticker.getText());
            editText.setFocusable(true);
            // Selecting all on focus and selecting all now means the first key the user types
            // replaces the whole existing text.
            editText.setSelectAllOnFocus(true);
            editText.selectAll();
            editText.requestFocus();
            editText.performClick();
            keyboardButton.setTextColor(getResources().getColor(R.color.nice_accent_color));
            // The toggle and alignment sync below runs 150 ms later, after focus has been
            // requested. It reads the sticker through the outer instance, so it sees whichever
            // sticker is bound when it runs.
            editText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The keyboard is opened only if it is not already showing, so a second show()
                    // does not toggle it closed.
                    if (!KeyboardUtils.isSoftInputVisible(activity)) {
                        KeyboardUtils.showSoftInput(activity);
                    }

                    if (TextStickerEditLayout.this.sticker.isBold()) {
                        boldItem.setBackgroundResource(R.drawable.shape_text_bold_selected);
                    } else {
                        boldItem.setBackgroundResource(R.drawable.shape_text_bold_unselected);
                    }

                    // Italic is stored as a horizontal skew. In Java -0.0f == 0.0f is true, so a
                    // skew of either zero shows as not italic and any other skew shows as italic.
                    if (TextStickerEditLayout.this.sticker.getSkewX() == -0.0f) {
                        italicItem.setBackgroundResource(R.drawable.shape_text_bold_unselected);
                    } else {
                        italicItem.setBackgroundResource(R.drawable.shape_text_bold_selected);
                    }

                    if (TextStickerEditLayout.this.sticker.isUnderline()) {
                        underlineItem.setBackgroundResource(R.drawable.shape_text_bold_selected);
                    } else {
                        underlineItem.setBackgroundResource(R.drawable.shape_text_bold_unselected);
                    }

                    if (TextStickerEditLayout.this.sticker.isStrikeThru()) {
                        strikethruItem.setBackgroundResource(R.drawable.shape_text_bold_selected);
                    } else {
                        strikethruItem.setBackgroundResource(R.drawable.shape_text_bold_unselected);
                    }


                    // The three alignment checks are independent ifs. An alignment matching none
                    // of them leaves the icons as they were.
                    if (TextStickerEditLayout.this.sticker.getAlignment() == Layout.Alignment.ALIGN_NORMAL) {
                        alignLeftView.setImageResource(R.drawable.ic_align_left_selected);
                        alignCenterView.setImageResource(R.drawable.ic_align_center);
                        alignRightView.setImageResource(R.drawable.ic_align_right);
                    }


                    if (TextStickerEditLayout.this.sticker.getAlignment() == Layout.Alignment.ALIGN_CENTER) {
                        alignLeftView.setImageResource(R.drawable.ic_align_left);
                        alignCenterView.setImageResource(R.drawable.ic_align_center_selected);
                        alignRightView.setImageResource(R.drawable.ic_align_right);
                    }

                    if (TextStickerEditLayout.this.sticker.getAlignment() == Layout.Alignment.ALIGN_OPPOSITE) {
                        alignLeftView.setImageResource(R.drawable.ic_align_left);
                        alignCenterView.setImageResource(R.drawable.ic_align_center);
                        alignRightView.setImageResource(R.drawable.ic_align_right_selected);
                    }
                    // Clicking the font tab runs SelectFontBtnClick. It makes the font list the
                    // open sub-panel and hides the keyboard if the keyboard already reports as
                    // visible at that moment.
                    fontButton.performClick();
                }
            }, 150L);
        }catch (Exception e){

        }
    }

    /**
     * Builds the view tree and wires every listener once; it is called by the constructor. The
     * adapters and sliders created here stay for the life of the view, and only the bound sticker
     * changes.
     */
    public void initViews() {
        // Inflating with a null parent drops the layout root's XML layout params. The size comes
        // from the params the constructor passes to addView.
        rootView = LayoutInflater.from(context).inflate(R.layout.pop_textsticker_edit_view, null);

        // Returning false lets rootView and its children handle their own touches. Only touches
        // left unhandled reach the outer layout's consuming listener.
        rootView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // Hidden until show().
        rootView.setVisibility(GONE);
        colorLayout = rootView.findViewById(R.id.textcolor_layout);
        editText = rootView.findViewById(R.id.ed_content);
        confirmButton = rootView.findViewById(R.id.iv_confirm);
        colorButton = rootView.findViewById(R.id.text_color);
        colorButton.setOnClickListener(new SelectColorBtnClick());

        fontListLayout = rootView.findViewById(R.id.fontlist_layout);
        fontButton = rootView.findViewById(R.id.text_font);
        fontButton.setOnClickListener(new SelectFontBtnClick());
        fontList = rootView.findViewById(R.id.paint_font_list);
        boldItem = rootView.findViewById(R.id.text_bold_item);
        italicItem = rootView.findViewById(R.id.text_italic_item);
        underlineItem = rootView.findViewById(R.id.text_underline_item);
        strikethruItem = rootView.findViewById(R.id.text_strikethru_item);
        keyboardButton = rootView.findViewById(R.id.text_keyboard);

        alignLeftView = rootView.findViewById(R.id.text_align_left);
        alignCenterView = rootView.findViewById(R.id.text_align_center);
        alignRightView = rootView.findViewById(R.id.text_align_right);
        sizeButton = rootView.findViewById(R.id.text_size);


        bubbleButton = rootView.findViewById(R.id.text_bubble);
        bubbleButton.setOnClickListener(new SelectBubbleBtnClick());
        bubbleListLayout = rootView.findViewById(R.id.bubblelist_layout);
        bubbleList = rootView.findViewById(R.id.bubble_list);


        artButton = rootView.findViewById(R.id.text_art);
        artButton.setOnClickListener(new SelectArtBtnClick());
        artListLayout = rootView.findViewById(R.id.artlist_layout);
        artList = rootView.findViewById(R.id.art_list);

        textSizeLayout = rootView.findViewById(R.id.text_size_layout);
        textSizeSeekBar = rootView.findViewById(R.id.text_size_seekbar);
        // The slider range depends on the device: tablets get 0 to 120 starting at 80, phones get
        // 0 to 40 starting at 28. Progress is set before the listener is attached, so this initial
        // value changes no sticker.
        if(ConfigUtils.isTablet()){
            textSizeSeekBar.setMax(120);
            textSizeSeekBar.setProgress(80);
        }else{
            textSizeSeekBar.setMax(40);
            textSizeSeekBar.setProgress(28);
        }

        textSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Adding 1 keeps the smallest size at 1, not 0. For example, progress 28 sets size
                // 29 and the phone maximum of 40 sets size 41.
                int FinalValue = progress + 1;
                if (sticker != null) {
                    sticker.setTextSize(FinalValue);
                }
            }
        });

        lineSpacingSeekBar = rootView.findViewById(R.id.text_linespac_seekbar);
        lineSpacingSeekBar.setMax(100);
        lineSpacingSeekBar.setProgress(10);
        lineSpacingSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                if (sticker != null) {
                    // Progress 0 maps to 0.1 instead of 0; any other value is divided by 10. For
                    // example, the starting progress 10 gives 1.0 and the maximum 100 gives 10.0.
                    if (progress == 0) {
                        sticker.setLineSpacing((float) 0.1);
                    } else {
                        sticker.setLineSpacing((float) progress * 1.0f / 10.0f);
                    }
                }
            }
        });

        charSpacingSeekBar = rootView.findViewById(R.id.text_charspac_seekbar);
        // The range is 0 to 10 and starts at 0, set before the listener exists.
        charSpacingSeekBar.setMax(10);
        charSpacingSeekBar.setProgress(0);
        charSpacingSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                if (sticker != null) {
                    // Progress is divided by 10, giving 0.0 to 1.0 in steps of 0.1. For example, 3
                    // gives 0.3.
                    sticker.setCharSpacing((float) progress * 1.0f / 10.0f);
                }
            }
        });

        // All of these are routed to this class's onClick. The color, font, bubble and art tabs
        // have their own inner listeners instead.
        editText.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        italicItem.setOnClickListener(this);
        boldItem.setOnClickListener(this);
        underlineItem.setOnClickListener(this);
        strikethruItem.setOnClickListener(this);
        keyboardButton.setOnClickListener(this);
        alignLeftView.setOnClickListener(this);
        alignCenterView.setOnClickListener(this);
        alignRightView.setOnClickListener(this);
        sizeButton.setOnClickListener(this);
        // The watcher sees every change, including setText calls made in show().
        editText.addTextChangedListener(textWatcher);

        // The field is capped at 60 characters, so the watcher's length check at 60 is reached
        // exactly when the cap is hit.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(60)});

        bubbleAdapter = new TextBubbleItemAdapter(getContext().getApplicationContext());
        // Four columns with 10 dp spacing. The same px value is reused for the art grid.
        bubbleList.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        bubbleList.setAdapter(bubbleAdapter);
        int px = ConvertUtils.dp2px(10);
        bubbleList.addItemDecoration(new GridSpacingItemDecoration(4, px, false));
        bubbleAdapter.setOnBubbleItemClickListener(new TextBubbleItemAdapter.OnTextBubbleItemClickListener() {
            @Override
            public void onBubbleClick(int position, String assetName) {
                // The asset bitmap is loaded for every position, including 0, and the sticker
                // receives it in both branches below.
                Bitmap bgBitmap = StickerListAdapter.loadAssetBitmap(getContext(), assetName);

                // Position 0 passes zero paddings and sets textEditing to false on colorLayout.
                // Any other position sets textEditing to true, sets bending to 0 on the sticker
                // and in colorLayout, and looks up its four paddings.
                if(position == 0){
                    colorLayout.textEditing = false;
                    sticker.setImageSticker(position,bgBitmap,0,0,0,0);
                }else{
                    colorLayout.textEditing = true;
                    sticker.setBendingValue(0);
                    colorLayout.resetBending();
                    // The position decides which range method is used: 1 to 25, 26 to 50, or 51
                    // and above. Each method fills the four padding fields for its own positions
                    // only.
                    if(position >= 1 && position <= 25){
                        setBubbleRange1(position);
                    }else if(position >= 26 && position <= 50){
                        setBubbleRange2(position);
                    }else if(position >= 51){
                        setBubbleRange3(position);
                    }
                    sticker.setImageSticker(position,bgBitmap,bubblePadLeft,bubblePadTop,bubblePadRight,bubblePadBottom);
                }

                // -1 leaves no background color selected in colorLayout after a bubble is picked.
                colorLayout.textBackgroundColorAdapter.setSelectedPosition(-1);
                colorLayout.adjustTextSizeByScreen();

                // Each non-zero bubble resets the text size. The slider is set first, and its
                // listener adds 1, so progress 24, 14 or 10 yields sizes 25, 15 or 11. The
                // explicit setTextSize below repeats that same value, so the size also applies
                // when the slider already sat at that progress and no change event fires.
                if(position != 0){
                    if(ConfigUtils.isTablet()){
                        textSizeSeekBar.setProgress(24);
                    }else{
                        float percent = ScreenUtils.getScreenHeight()*1.0f/ScreenUtils.getAppScreenWidth()*1.0f;
                        // The smaller size is used only when ScreenUtils.getScreenHeight() divided by
                        // ScreenUtils.getAppScreenWidth() falls in the closed range 1.92 to 1.93. Any other ratio
                        // gets the larger size.
                        if(percent < 1.92 || percent > 1.93){
                            textSizeSeekBar.setProgress(14);
                        }else{
                            textSizeSeekBar.setProgress(10);
                        }
                    }

                    // The ratio test is the same as above. For example, 2340 / 1080 is about 2.17,
                    // which lies outside 1.92 to 1.93, so size 15 is used.
                    if(ConfigUtils.isTablet()){
                        sticker.setTextSize(25);
                    }else{
                        float percent = ScreenUtils.getScreenHeight()*1.0f/ScreenUtils.getAppScreenWidth()*1.0f;
                        if(percent < 1.92 || percent > 1.93){
                            sticker.setTextSize(15);
                        }else{
                            sticker.setTextSize(11);
                        }
                    }
                }

            }
        });

        colorLayout.setBubbleListAdapter(bubbleAdapter);

        // The art grid uses the same four-column layout and 10 dp spacing as the bubble grid.
        artAdapter = new TextArtItemAdapter(getContext().getApplicationContext());
        artList.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        artList.setAdapter(artAdapter);
        artList.addItemDecoration(new GridSpacingItemDecoration(4, px, false));
        artAdapter.setOnItemClickListener(new TextArtItemAdapter.OnTextArtItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Position 0 clears all effects. Positions 1 to 23 each pass their own position
                // and five fixed color values to setColorsAndEffects. Any other position does
                // nothing, so the previous effect stays.
                if (position == 0) {
                    sticker.clearEffects();
                } else if (position == 1) {
                    sticker.setColorsAndEffects(position ,0xFF000000, 0xFFFFFFFF, 0xFF17FFFC, 0, 0);
                } else if (position == 2) {
                    sticker.setColorsAndEffects(position, 0xFF000000, 0xFFFFFFFF, 0xFFFF17F7, 0, 0);
                } else if (position == 3) {
                    sticker.setColorsAndEffects(position, 0xFF000000, 0xFFFFFFFF, 0xFFFFF117, 0, 0);
                } else if (position == 4) {
                    sticker.setColorsAndEffects(position, 0xFFFFFFFF, 0x00000000, 0xFFFF755A, 0, 0);
                } else if (position == 5) {
                    sticker.setColorsAndEffects(position, 0xFFFFFFFF, 0x00000000, 0xFFF95CFF, 0, 0);
                } else if (position == 6) {
                    sticker.setColorsAndEffects(position, 0xFFFFFFFF, 0x00000000, 0xFF574AFF, 0, 0);
                } else if (position == 7) {
                    sticker.setColorsAndEffects(position, 0xFFFFFFFF, 0x00000000, 0xFF5CFFB8, 0, 0);
                } else if (position == 8) {
                    sticker.setColorsAndEffects(position, 0xFFFFFFFF, 0x00000000, 0xFFFFE064, 0xFF7776FF, 0xFFAE2CF1);
                } else if (position == 9) {
                    sticker.setColorsAndEffects(position, 0xFFFFFFFF, 0x00000000, 0xFFE430FF, 0xFF0DCCFF, 0xFF4760FF);
                } else if (position == 10) {
                    sticker.setColorsAndEffects(position, 0xFFFFFFFF, 0x00000000, 0xFF2EB8FF, 0xFFFACC22, 0xFFF83600);
                } else if (position == 11) {
                    sticker.setColorsAndEffects(position, 0xFFFFFFFF, 0x00000000, 0xFF503EFF, 0xFFF43254, 0xFFFE988B);
                } else if (position == 12) {
                    sticker.setColorsAndEffects(position, 0xFFFFFFFF, 0xFFFFFFFF, 0xFF36FFF3, 0xFFC8E3FA, 0xFFE62490);
                } else if (position == 13) {
                    sticker.setColorsAndEffects(position, 0xFFFFFFFF, 0xFFFFFFFF, 0xFFFF3678, 0xFF2FB383, 0xFF18A86B);
                } else if (position == 14) {
                    sticker.setColorsAndEffects(position, 0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFB244, 0xFF29F19C, 0xFF02A1F9);
                } else if (position == 15) {
                    sticker.setColorsAndEffects(position, 0xFFFFFFFF, 0xFFBC22E3, 0xFF1DFFC2, 0xFFC1FDC9, 0xFF57F5A1);
                } else if (position == 16) {
                    sticker.setColorsAndEffects(position, 0xFFFFFFFF, 0xFFFFFFFF, 0x00000000, 0xFFF70FFF, 0xFF12D6DF);
                } else if (position == 17) {
                    sticker.setColorsAndEffects(position, 0xFFFFFFFF, 0xFFFFFFFF, 0x00000000, 0xFFCD408F, 0xFF094FC3);
                } else if (position == 18) {
                    sticker.setColorsAndEffects(position, 0xFFFFFFFF, 0xFFFFFFFF, 0x00000000, 0xFFFF934C, 0xFFFF4750);
                } else if (position == 19) {
                    sticker.setColorsAndEffects(position, 0xFFFFFFFF, 0xFFFFFFFF, 0x00000000, 0xFFFF748D, 0xFFFF7DAF);
                } else if (position == 20) {
                    sticker.setColorsAndEffects(position, 0xFFFFFFFF, 0xFFFF3E8B, 0x00000000, 0xFFA9F1DF, 0xFFFFBBBB);
                } else if (position == 21) {
                    sticker.setColorsAndEffects(position, 0xFFFFFFFF, 0xFFFF3A89, 0x00000000, 0xFF38ADAE, 0xFFCC295A);
                } else if (position == 22) {
                    sticker.setColorsAndEffects(position, 0xFFFFFFFF, 0xFF2B9BDB, 0x00000000, 0xFFA890FE, 0xFFEA8D8D);
                } else if (position == 23) {
                    sticker.setColorsAndEffects(position, 0xFFFFFFFF, 0xFFFF78AE, 0x00000000, 0xFFD8B5FF, 0xFF1EAE98);
                }
            }
        });

    }

    /**
     * Replaces any earlier listener. Passing null stops all text sends from afterTextChanged.
     */
    public void setOnTextSendListener(TextStickerEditLayout.OnTextSendListener l) {
        textSendListener = l;
    }

    /**
     * Also hands the activity to the font adapter for its progress dialog. The adapter normally
     * exists already, since the constructor creates it through initFontList.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
        if (null != mAdapter) {
            mAdapter.initProgressDialog(activity);
        }
    }

    /**
     * Runs in the constructor and again each time a message with what == 1 arrives. Each run sets
     * a new three-column GridLayoutManager and reuses the one adapter. It also adds one more
     * GridSpacingItemDecoration on every call.
     */
    private void initFontList() {
        fontList.setHasFixedSize(false);
        fontList.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // The adapter is created only on the first call, so later calls keep the same adapter and
        // the lists it holds.
        if (mAdapter == null) {
            mAdapter = new FontListAdapter(context, TextStickerEditLayout.this, fontUrls,fontNames,fontThumbnails,0);
        }
        // Setting the adapter again makes the grid rebind, so rows reflect whatever the lists hold
        // now.
        fontList.setAdapter(mAdapter);

        int px = ConvertUtils.dp2px(10);
        fontList.addItemDecoration(new GridSpacingItemDecoration(3, px, false));
    }

    /**
     * Fills the three font lists either from the cached newfontJson.json in the fonts config
     * directory, read synchronously on the calling thread, or from a download when that file does
     * not exist. Both paths finish by posting message 1 so the grid is rebound. The cached path
     * appends without clearing, which relies on the lists still being empty at construction.
     */
    private void loadFontList(String url){
        File fontJsonFile = new File(TypefaceResourceUtils.getFontsConfigDir(context)+ File.separator+"newfontJson.json");
        // Once a cached file exists it is always used, and the download is skipped.
        if(fontJsonFile.exists()){
            List<NetFont> fonts = NetFontThumbnailLoader.parseFonts(FileIOUtils.readFile2String(fontJsonFile));
            // A null or empty parse result adds nothing, but the message is still sent, so the
            // grid binds with whatever the lists hold.
            if(fonts != null && fonts.size() != 0){
                for(int i=0; i<fonts.size(); i++){
                    // An exception while reading one entry skips only the field additions that
                    // come after the failure. The loop then moves on to the next font.
                    try {
                        fontUrls.add(fonts.get(i).url);
                        fontNames.add(fonts.get(i).name);
                        fontThumbnails.add(fonts.get(i).thumbnail);
                    } catch (Exception e) {

                    }
                }
            }
            // The rebind is posted to the handler instead of calling initFontList directly, so it
            // runs later on the handler's thread.
            Message message = handler.obtainMessage();
            message.what = 1;
            handler.sendMessage(message);
        }else{
            // onFailure is empty, so a failed download leaves the lists unchanged, sends no
            // message, and writes no cache file.
            HttpUtil.downloadWithProgress(ConfigUtils.materialUrl(url), null, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                }
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    try{
                        // The body can be read only once, so the same string is used both for
                        // caching and for parsing.
                        String resultStr = response.body().string();

                        // The response body is cached before it is parsed, so the next
                        // construction reads it from disk without a network call. Only a
                        // successful, non-empty body is cached.
                        if(response.isSuccessful() && !TextUtils.isEmpty(resultStr)){
                            // If saving throws, the outer catch swallows it, and parsing and
                            // rebinding are skipped for this response.
                            saveToFile(resultStr, TypefaceResourceUtils.getFontsConfigDir(context),"newfontJson.json");
                        }

                        // Clearing first means a parsed response replaces the lists instead of
                        // adding to entries already there.
                        fontUrls.clear();
                        fontNames.clear();
                        fontThumbnails.clear();

                        // An empty body leaves the lists cleared, yet the message below is still
                        // sent, so the grid rebinds with no fonts.
                        if(!TextUtils.isEmpty(resultStr)){
                            List<NetFont> fonts = NetFontThumbnailLoader.parseFonts(resultStr);
                            if(fonts != null && fonts.size() != 0){
                                for(int i=0; i<fonts.size(); i++){
                                    try {
                                        fontUrls.add(fonts.get(i).url);
                                        fontNames.add(fonts.get(i).name);
                                        fontThumbnails.add(fonts.get(i).thumbnail);
                                    } catch (Exception e) {

                                    }
                                }
                            }
                        }

                        Message message = handler.obtainMessage();
                        message.what = 1;
                        handler.sendMessage(message);
                    }catch (Exception e){

                    }
                }
            });
        }
    }

    /**
     * Creates the directory and the file when missing, then writes the whole string as bytes in
     * the platform default charset. A new FileOutputStream without append replaces any earlier
     * content. Any IO error is thrown to the caller.
     */
    public static void saveToFile(String strContent, String strFilePath, String strFileName) throws Exception{
        File fileDir = new File(strFilePath);
        if(!fileDir.exists()){
            fileDir.mkdirs();
        }
        File file = new File(strFilePath+"/"+strFileName);
        if(!file.exists()){
            file.createNewFile();
        }
        byte[] bytes = strContent.getBytes();
        FileOutputStream fileOutputStream = new FileOutputStream(file);
        fileOutputStream.write(bytes);

        fileOutputStream.flush();
        fileOutputStream.close();
    }


    /**
     * Called by TextColorAdapter. The position is not used; only the color string is applied.
     */
    @Override
    public void onColorSelected(int position, String colorStr) {
        applyFontColor(colorStr);
    }

    /**
     * Opens the art tab. It closes the keyboard if open, hides the color, font, size and bubble
     * panels, shows the art list and accents only the art label. The bubble, font and color tab
     * listeners below follow the same pattern for their own panel.
     */
    private final class SelectArtBtnClick implements OnClickListener {


        @Override
        public void onClick(View v) {
            if (KeyboardUtils.isSoftInputVisible(activity)) {
                KeyboardUtils.hideSoftInput(activity);
            }

            colorLayout.setVisibility(GONE);
            fontListLayout.setVisibility(GONE);
            textSizeLayout.setVisibility(GONE);
            bubbleListLayout.setVisibility(View.GONE);
            artListLayout.setVisibility(View.VISIBLE);
            highlightTab(artButton);
        }
    }

    /**
     * Opens the bubble tab: it closes the keyboard if open, shows only the bubble grid and accents
     * the bubble label.
     */
    private final class SelectBubbleBtnClick implements OnClickListener {


        @Override
        public void onClick(View v) {
            if (KeyboardUtils.isSoftInputVisible(activity)) {
                KeyboardUtils.hideSoftInput(activity);
            }

            colorLayout.setVisibility(GONE);
            fontListLayout.setVisibility(GONE);
            textSizeLayout.setVisibility(GONE);
            bubbleListLayout.setVisibility(View.VISIBLE);
            artListLayout.setVisibility(View.GONE);
            highlightTab(bubbleButton);
        }
    }


    /**
     * Opens the font tab: it closes the keyboard if open, shows only the font list and accents the
     * font label. show() also triggers this tab through performClick.
     */
    private final class SelectFontBtnClick implements OnClickListener {


        @Override
        public void onClick(View v) {
            if (KeyboardUtils.isSoftInputVisible(activity)) {
                KeyboardUtils.hideSoftInput(activity);
            }

            fontListLayout.setVisibility(View.VISIBLE);
            colorLayout.setVisibility(GONE);
            textSizeLayout.setVisibility(GONE);
            bubbleListLayout.setVisibility(View.GONE);
            artListLayout.setVisibility(View.GONE);
            highlightTab(fontButton);
        }
    }

    /**
     * Opens the color tab: it closes the keyboard if open, shows only colorLayout and accents the
     * color label.
     */
    private final class SelectColorBtnClick implements OnClickListener {


        @Override
        public void onClick(View v) {
            if (KeyboardUtils.isSoftInputVisible(activity)) {
                KeyboardUtils.hideSoftInput(activity);
            }

            colorLayout.setVisibility(View.VISIBLE);
            fontListLayout.setVisibility(GONE);
            textSizeLayout.setVisibility(GONE);
            bubbleListLayout.setVisibility(View.GONE);
            artListLayout.setVisibility(View.GONE);
            highlightTab(colorButton);
        }
    }

    /**
     * The confirm check runs for any view. The style chain after it runs only when a sticker is
     * bound, and it matches none of the confirm view's branches. Each toggle reads the current
     * state from the sticker, flips it, redraws and updates its own background, so the sticker is
     * the only record of that state.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_confirm) {
            long delayTimes = 0L;
            if (KeyboardUtils.isSoftInputVisible(activity)) {
                KeyboardUtils.hideSoftInput(activity);
                delayTimes = 300L;
            }
            // The close broadcast goes out at once, before the delayed hide. It is skipped when
            // the Add_TEXT_IN_TITLE_FRAME preference is true, and a missing key counts as false.
            SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
            if(!sharedpreferences.getBoolean("Add_TEXT_IN_TITLE_FRAME", false)){
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("close_text_view_layout"));
            }
            (new Handler()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Same reset as hideEditor, run 300 ms later when the keyboard was open so it
                    // closes first.
                    rootView.setVisibility(View.GONE);
                    keyboardButton.setTextColor(getResources().getColor(R.color.white_text_color));
                    colorButton.setTextColor(getResources().getColor(R.color.white_text_color));
                    bubbleButton.setTextColor(getResources().getColor(R.color.white_text_color));
                    fontButton.setTextColor(getResources().getColor(R.color.white_text_color));
                    sizeButton.setTextColor(getResources().getColor(R.color.white_text_color));
                    artButton.setTextColor(getResources().getColor(R.color.white_text_color));
                    textSizeLayout.setVisibility(View.GONE);
                    fontListLayout.setVisibility(View.GONE);
                    bubbleListLayout.setVisibility(View.GONE);
                    artListLayout.setVisibility(View.GONE);
                    colorLayout.setVisibility(View.GONE);
                }
            }, delayTimes);
        }
        if (sticker != null) {
            if (v == boldItem) {
                if (!sticker.isBold()) {
                    sticker.setBold(true);
                    sticker.invalidate();
                    boldItem.setBackgroundResource(R.drawable.shape_text_bold_selected);
                } else {
                    sticker.setBold(false);
                    sticker.invalidate();
                    boldItem.setBackgroundResource(R.drawable.shape_text_bold_unselected);
                }
            } else if (v == italicItem) {
                // A skew of exactly zero, either sign, turns italic on at -0.25. Any other skew
                // value counts as on, so one tap sets it back to zero.
                if (sticker.getSkewX() == -0.0f) {
                    sticker.setSkewX(-0.25f);
                    sticker.invalidate();
                    italicItem.setBackgroundResource(R.drawable.shape_text_bold_selected);
                } else {
                    sticker.setSkewX(-0.0f);
                    sticker.invalidate();
                    italicItem.setBackgroundResource(R.drawable.shape_text_bold_unselected);
                }
            } else if (v == underlineItem) {
                if (!sticker.isUnderline()) {
                    sticker.setUnderLine(true);
                    sticker.invalidate();
                    underlineItem.setBackgroundResource(R.drawable.shape_text_bold_selected);
                } else {
                    sticker.setUnderLine(false);
                    sticker.invalidate();
                    underlineItem.setBackgroundResource(R.drawable.shape_text_bold_unselected);
                }
            } else if (v == strikethruItem) {
                if (!sticker.isStrikeThru()) {
                    sticker.setStrikeThru(true);
                    sticker.invalidate();
                    strikethruItem.setBackgroundResource(R.drawable.shape_text_bold_selected);
                } else {
                    sticker.setStrikeThru(false);
                    sticker.invalidate();
                    strikethruItem.setBackgroundResource(R.drawable.shape_text_bold_unselected);
                }
            } else if (v == alignLeftView) {
                // Each alignment tap stores the alignment on the sticker and marks only that icon
                // as selected.
                sticker.setAlignment(Layout.Alignment.ALIGN_NORMAL);
                alignLeftView.setImageResource(R.drawable.ic_align_left_selected);
                alignCenterView.setImageResource(R.drawable.ic_align_center);
                alignRightView.setImageResource(R.drawable.ic_align_right);
            } else if (v == alignCenterView) {
                sticker.setAlignment(Layout.Alignment.ALIGN_CENTER);
                alignLeftView.setImageResource(R.drawable.ic_align_left);
                alignCenterView.setImageResource(R.drawable.ic_align_center_selected);
                alignRightView.setImageResource(R.drawable.ic_align_right);
            } else if (v == alignRightView) {
                sticker.setAlignment(Layout.Alignment.ALIGN_OPPOSITE);
                alignLeftView.setImageResource(R.drawable.ic_align_left);
                alignCenterView.setImageResource(R.drawable.ic_align_center);
                alignRightView.setImageResource(R.drawable.ic_align_right_selected);
            } else if (v == keyboardButton) {
                if (KeyboardUtils.isSoftInputVisible(activity)) {
                    KeyboardUtils.hideSoftInput(activity);
                    keyboardButton.setTextColor(getResources().getColor(R.color.white_text_color));
                } else {
                    KeyboardUtils.showSoftInput(activity);
                    keyboardButton.setTextColor(getResources().getColor(R.color.nice_accent_color));
                }

                colorButton.setTextColor(getResources().getColor(R.color.white_text_color));
                bubbleButton.setTextColor(getResources().getColor(R.color.white_text_color));
                fontButton.setTextColor(getResources().getColor(R.color.white_text_color));
                sizeButton.setTextColor(getResources().getColor(R.color.white_text_color));
                artButton.setTextColor(getResources().getColor(R.color.white_text_color));
                textSizeLayout.setVisibility(View.GONE);
                fontListLayout.setVisibility(View.GONE);
                bubbleListLayout.setVisibility(View.GONE);
                artListLayout.setVisibility(View.GONE);
                colorLayout.setVisibility(GONE);
            } else if (v == sizeButton) {
                textSizeLayout.setVisibility(View.VISIBLE);
                fontListLayout.setVisibility(View.GONE);
                bubbleListLayout.setVisibility(View.GONE);
                artListLayout.setVisibility(View.GONE);
                colorLayout.setVisibility(GONE);
                highlightTab(sizeButton);
                if (KeyboardUtils.isSoftInputVisible(activity)) {
                    KeyboardUtils.hideSoftInput(activity);
                }
            }

        }
    }

    /**
     * Forwards every edit to textSendListener and shows a toast once the length cap is reached.
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // The check runs only when the field holds 60 characters, which the length filter
            // makes the most it can hold. Any exception while finding the top activity's window is
            // swallowed, and no toast is shown.
            if(editText.getText().toString().length() >= 60){
                try{
                    ToastDialogUtils.showToast(context,ActivityUtils.getTopActivity().getWindow().getDecorView(),"Enter no more than 40 characters",ToastDialogUtils.Toast_LENGTH);
                }catch (Exception e){

                }
            }


        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        // With no listener set, changes go nowhere.
        @Override
        public void afterTextChanged(Editable s) {

            if (textSendListener != null) {
                String newText = s.toString();
                // Clearing the field resends originalText instead of an empty string. For example,
                // if the original text is "Hi" and the user deletes everything, "Hi" is sent. When
                // originalText is also empty, the empty text is sent as it is.
                if (TextUtils.isEmpty(newText) && !TextUtils.isEmpty(originalText)) {
                    textSendListener.send(originalText);
                } else {
                    textSendListener.send(newText);
                }
            }
        }
    };


    /**
     * Implemented by the owner to receive the field's current text after each change.
     */
    public interface OnTextSendListener {
        void send(String text);
    }
}
