/*
 * Hosts the music library screen: a two-page grid of category tiles, each opening
 * NewMusicCategoryActivity with that category's remote list, local cache name and download base,
 * and a three-tab fragment pager (Recommend, My Music, Favorite). The favorites in MusicConfig are
 * loaded from the favorite_table SQLite table on a background thread when the views are built. In
 * onStop that table is dropped and rebuilt from the in-memory list, both steps under the list's
 * lock, and the rebuild happens only after a load has finished. Other screens and fragments drive
 * this activity through local broadcasts: it deletes audio files (asking the user through a system
 * dialog when the platform demands it), opens the extractor, returns a chosen track as its result
 * and refreshes the fragments' favorite marks. The receiver is registered in onCreate and
 * unregistered in onDestroy.
 */
package com.video.music;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.RecoverableSecurityException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.base.common.utils.JudgePackNameUtils;
import com.base.common.utils.SaveBitmapUtils;
import com.base.common.utils.StatusBarUtils;
import com.base.common.utils.ToastDialogUtils;
import com.base.common.viewpageslidetab.AdvancedPagerSlidingTabStrip;
import com.blankj.utilcode.util.ActivityUtils;

import java.io.File;
import java.util.ArrayList;

public class NewMusicActivity extends AppCompatActivity {


    /**
     * Order matters here: the layout is set before initViews looks views up, and bindListeners
     * runs only after initViews has assigned every view and fragment it touches.
     */
    @SuppressLint("InflateParams")
    @SuppressWarnings("ResultOfMethodCallIgnored")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtils.setBarColor(this, Color.BLACK);
        setContentView(R.layout.activity_new_music);

        // 注册接收广播
        IntentFilter actionIntentFilter = new IntentFilter();
        // Only these four actions reach actionReceiver; RELOAD_LOCAL_MUSIC,
        // UPDATE_EDIT_AUDIO_MANAGER_STATE and RELOAD_FAVORITE_MUSIC are only sent from this class,
        // never received by it.
        actionIntentFilter.addAction(ACTION_DELETE_MUSIC_BY_Q);
        actionIntentFilter.addAction(EXTRACT_MUSIC_FROM_VIDEO);
        actionIntentFilter.addAction(FINISH_MUSIC_ACTIVITY);
        actionIntentFilter.addAction(UPDATE_MUSIC_FAVORITE_STATE);
        // The receiver is registered before the views are built and stays registered until
        // onDestroy, so it also handles broadcasts while this activity is stopped behind another
        // screen.
        LocalBroadcastManager.getInstance(this).registerReceiver(actionReceiver, actionIntentFilter);

        // 初始化 view
        initViews();

        // 设置监听
        bindListeners();

        // 删除当前 window 背景
        Window window = getWindow();
        // With the background drawable removed, the window paints nothing under the layout, so
        // activity_new_music has to cover the whole window itself.
        window.setBackgroundDrawable(null);
    }

    private LinearLayout backButton;

    /**
     * Top pager holding the two category pages, served from pageLayouts by ItemViewPagerAdapter.
     */
    private ViewPager itemViewPager;
    /**
     * Inflated page contents; the six category tiles of each page are looked up inside these
     * views, not in the activity layout.
     */
    private View itemOneView, itemTwoView;
    private LinearLayout popCategoryLayout;
    private LinearLayout rbCategoryLayout;
    private LinearLayout jazzCategoryLayout;
    private LinearLayout hipHopCategoryLayout;
    private LinearLayout beatCategoryLayout;
    private LinearLayout funkCategoryLayout;
    private LinearLayout pianoCategoryLayout;
    private LinearLayout trapCategoryLayout;
    private LinearLayout electronicCategoryLayout;
    private LinearLayout movieCategoryLayout;
    private LinearLayout travelCategoryLayout;
    private LinearLayout romanticCategoryLayout;
    /**
     * Page dots under itemViewPager; onPageSelected swaps which of the two shows the selected
     * drawable.
     */
    private ImageView firstPointImage;
    private ImageView secondPointImage;
    /**
     * Holds exactly two FrameLayouts after initViews, index 0 wrapping itemOneView and index 1
     * itemTwoView; the adapter hands out these same instances every time.
     */
    private ArrayList<FrameLayout> pageLayouts = new ArrayList<>();

    private AdvancedPagerSlidingTabStrip tabStrip;

    /**
     * Bottom pager whose pages are the three fragments below, with tabStrip as its tab bar.
     */
    private ViewPager musicViewPager;
    private MusicRecommendFragment recommendFragment;
    private MusicLocalFragment localFragment;
    private MusicFavoriteFragment favoriteFragment;
    /**
     * Page order is recommend, local, favorite; tabTitles and the tab indices used in
     * bindListeners and onResume all follow this order.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();

    /**
     * Read by getPageTitle with the same index as fragments, so it needs one title per fragment in
     * the same order.
     */
    private String[] tabTitles = {"Recommend", "My Music", "Favorite"};

    /**
     * Set by the loader thread only after both favorite lists were filled, and read by the onStop
     * thread; volatile makes that write visible across the two threads.
     */
    private volatile boolean favoritesLoaded;

    /**
     * Starts the favorites load, then finds views, wires both pagers and picks the starting tab;
     * every findViewById here depends on setContentView having run first.
     */
    private void initViews() {

        // The load runs off the main thread and may still be running after this method returns and
        // the fragments are shown; onStop checks favoritesLoaded so a rebuild never starts from
        // lists that were not loaded.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Shares the lock of the rebuild in onStop: a screen recreated on rotation reads the
                // table only after the stopped one has rewritten it, not while it is dropped.
                synchronized (MusicConfig.favoriteMusic) {
                    try {
                        MusicDataBaseHelper dataBaseHelper = MusicDataBaseHelper.getInstance(NewMusicActivity.this);
                        SQLiteDatabase db = dataBaseHelper.getReadableDatabase();
                        // No columns, selection or order are given, so every row comes back in the
                        // table's own order and both lists follow that order.
                        Cursor cursor = db.query("favorite_table",
                                null,
                                null,
                                null,
                                null,
                                null,
                                null,
                                null);
                        // The two lists are filled in step, so index i in favoriteMusicNames is the path of
                        // favoriteMusic entry i, as the adapters compare and remove them.
                        MusicConfig.favoriteMusic.clear();  // 先清空
                        MusicConfig.favoriteMusicNames.clear();  // 先清空
                        // An empty table leaves both lists empty, since they were cleared above;
                        // favoritesLoaded is still set, so a later onStop writes back an empty
                        // table.
                        if ((cursor != null) && (cursor.getCount() > 0)) {
                            while (cursor.moveToNext()) {
                                String path = cursor.getString(cursor.getColumnIndexOrThrow("favorite_path"));
                                String title = cursor.getString(cursor.getColumnIndexOrThrow("favorite_title"));
                                long duration = cursor.getLong(cursor.getColumnIndexOrThrow("favorite_duration"));
                                // Only path, title and duration are stored in the table, so the
                                // two other Audios fields are null for every favorite loaded here.
                                MusicConfig.favoriteMusic.add(new Audios(path, title, null, null, duration));
                                MusicConfig.favoriteMusicNames.add(path);
                            }
                        }
                        cursor.close();
                        // Reached only when the query and the loop finished without an exception;
                        // a failure leaves the flag false, and the lists may then be cleared or
                        // only partly filled.
                        favoritesLoaded = true;
                    } catch (Exception e) {
                    }
                }
            }
        }).start();

        backButton = (LinearLayout) findViewById(R.id.back_up);


        itemViewPager = (ViewPager) findViewById(R.id.item_viewpager);
        musicViewPager = (ViewPager) findViewById(R.id.music_viewpage);

        // The fragments are kept in fields so the broadcast handler and the tab listener can call
        // updateFavoriteState on them directly.
        recommendFragment = new MusicRecommendFragment();
        localFragment = new MusicLocalFragment();
        favoriteFragment = new MusicFavoriteFragment();

        fragments.add(recommendFragment);
        fragments.add(localFragment);
        fragments.add(favoriteFragment);


        itemViewPager.setCurrentItem(0);
        // getCount reports two pages and instantiateItem indexes pageLayouts, so both frames must
        // be in that list before the pager builds its pages; they are added further down in this
        // method.
        itemViewPager.setAdapter(new ItemViewPagerAdapter());

        // FragmentPagerAdapter gets its pages from the fragments list through getItem.
        musicViewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager()));
        tabStrip = (AdvancedPagerSlidingTabStrip) findViewById(R.id.tabs);
        // The strip is attached to musicViewPager here; the listener that reacts to tab switches
        // is set on the strip in bindListeners.
        tabStrip.setViewPager(musicViewPager);

        // 字体颜色
        tabStrip.setTextColor(getResources().getColor(R.color.theme_default_text_color));
        // 字体大小
        tabStrip.setTextSize(getResources().getDimensionPixelSize(R.dimen.pagerslidingtabstrip_tab_text_size));

        // The indicator uses nice_accent_color only when JudgePackNameUtils accepts the running
        // package name; any other package gets theme_default_accent_color.
        if (JudgePackNameUtils.isNiceVideoEditorPackName(getPackageName())) {

            tabStrip.setIndicatorColor(getResources().getColor(R.color.nice_accent_color));
        } else {

            tabStrip.setIndicatorColor(getResources().getColor(R.color.theme_default_accent_color));
        }

        // With is_show_music_view set the pager opens on Recommend (index 0); when it is false or
        // absent it opens on Favorite (index 2). onResume may later move it to My Music.
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_show_music_view", false)) {
            musicViewPager.setCurrentItem(0);
        } else {

            musicViewPager.setCurrentItem(2);
        }

        // Clearing first keeps the list at exactly two frames, the count ItemViewPagerAdapter
        // reports.
        pageLayouts.clear();
        FrameLayout layoutOne = new FrameLayout(this);
        layoutOne.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Inflated with no parent, so layout attributes on the root of music_item_one are not
        // applied; the item takes the FrameLayout's default size, which fills the frame.
        itemOneView = LayoutInflater.from(this).inflate(R.layout.music_item_one, null);
        layoutOne.addView(itemOneView);
        pageLayouts.add(layoutOne);


        FrameLayout layoutTwo = new FrameLayout(this);
        layoutTwo.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        itemTwoView = LayoutInflater.from(this).inflate(R.layout.music_item_two, null);
        layoutTwo.addView(itemTwoView);
        pageLayouts.add(layoutTwo);


        // Tiles are found through the inflated pages rather than the activity, because those views
        // are not part of the activity's hierarchy until the pager adds their frames.
        popCategoryLayout = itemOneView.findViewById(R.id.music_pop);
        rbCategoryLayout = itemOneView.findViewById(R.id.music_rb);
        jazzCategoryLayout = itemOneView.findViewById(R.id.music_jazz);
        hipHopCategoryLayout = itemOneView.findViewById(R.id.music_hiphop);
        beatCategoryLayout = itemOneView.findViewById(R.id.music_beat);
        funkCategoryLayout = itemOneView.findViewById(R.id.music_funk);

        pianoCategoryLayout = itemTwoView.findViewById(R.id.music_piano);
        trapCategoryLayout = itemTwoView.findViewById(R.id.music_trap);
        electronicCategoryLayout = itemTwoView.findViewById(R.id.music_electronic);
        movieCategoryLayout = itemTwoView.findViewById(R.id.music_movie);
        travelCategoryLayout = itemTwoView.findViewById(R.id.music_travel);
        romanticCategoryLayout = itemTwoView.findViewById(R.id.music_romantic);


        firstPointImage = (ImageView) findViewById(R.id.item_first_point);
        secondPointImage = (ImageView) findViewById(R.id.item_second_point);


        // The recommend list is fetched from this remote config and cached as music_recommend.json
        // in the app's external files directory, or in its internal files directory when shared
        // storage is unavailable.
        recommendFragment.setSongsUrl("https://media.example/video_editor/new_music/music_recommend.txt");
        recommendFragment.setCachePath(musicFilesDirPath() + File.separator +
                "music_recommend.json");

    }

    /**
     * Resolved on every call and shared by the recommend cache and every category cache, so all
     * cache files land in one directory; callers join file names to it with File.separator.
     */
    private String musicFilesDirPath() {
        File dir = getExternalFilesDir(null);
        return (dir != null ? dir : getFilesDir()).getAbsolutePath();
    }

    /**
     * Must run after initViews, since every listener here is attached to a view or reads a
     * fragment field that initViews assigns.
     */
    private void bindListeners() {

        // Leaves with the same exit animation as the back key in onKeyDown;
        // overridePendingTransition has to come right after finish to apply to this transition.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(0, R.anim.activity_out);
            }
        });

        // Drives only the two page dots; setOnPageChangeListener replaces any listener set on this
        // pager before.
        itemViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only positions 0 and 1 exist, matching the two pages of ItemViewPagerAdapter;
                // each case highlights one dot and resets the other.
                switch (position) {

                    case 0 : {

                        firstPointImage.setImageResource(R.drawable.ic_music_point_select);
                        secondPointImage.setImageResource(R.drawable.ic_music_point);
                        break;
                    }

                    case 1 : {

                        firstPointImage.setImageResource(R.drawable.ic_music_point);
                        secondPointImage.setImageResource(R.drawable.ic_music_point_select);
                        break;
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Every category tile opens NewMusicCategoryActivity with the same four extras:
        // music_config_path_url (a remote .txt list), music_local_config_path (a .json file in
        // musicFilesDirPath), music_download_url (a remote base folder) and music_category_text
        // (the label).
        popCategoryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewMusicActivity.this, NewMusicCategoryActivity.class);
                intent.putExtra("music_config_path_url", "https://media.example/video_editor/new_music/music_pop.txt");
                intent.putExtra("music_local_config_path", musicFilesDirPath()
                + File.separator + "music_pop.json");
                intent.putExtra("music_download_url", "https://media.example/video_editor/new_music/pop/");
                intent.putExtra("music_category_text", "Pop");
                startActivity(intent);
                // Called right after startActivity, so the category screen slides in with
                // activity_in and this screen gets no exit animation.
                overridePendingTransition(R.anim.activity_in, 0);
            }
        });

        rbCategoryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(NewMusicActivity.this, NewMusicCategoryActivity.class);
                // The cache name is chosen separately from the remote name: RB fetches
                // music_RB.txt into music_rb.json, and Beat fetches music_beats.txt into
                // music_beat.json, so renaming one does not rename the other.
                intent.putExtra("music_config_path_url", "https://media.example/video_editor/new_music/music_RB.txt");
                intent.putExtra("music_local_config_path", musicFilesDirPath()
                        + File.separator + "music_rb.json");
                intent.putExtra("music_download_url", "https://media.example/video_editor/new_music/RB/");
                intent.putExtra("music_category_text", "RB");
                startActivity(intent);
                overridePendingTransition(R.anim.activity_in, 0);
            }
        });

        jazzCategoryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(NewMusicActivity.this, NewMusicCategoryActivity.class);
                intent.putExtra("music_config_path_url", "https://media.example/video_editor/new_music/music_jazz.txt");
                intent.putExtra("music_local_config_path", musicFilesDirPath()
                        + File.separator + "music_jazz.json");
                intent.putExtra("music_download_url", "https://media.example/video_editor/new_music/Jazz/");
                intent.putExtra("music_category_text", "Jazz");
                startActivity(intent);
                overridePendingTransition(R.anim.activity_in, 0);
            }
        });

        hipHopCategoryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(NewMusicActivity.this, NewMusicCategoryActivity.class);
                intent.putExtra("music_config_path_url", "https://media.example/video_editor/new_music/music_hiphop.txt");
                intent.putExtra("music_local_config_path", musicFilesDirPath()
                        + File.separator + "music_hiphop.json");
                intent.putExtra("music_download_url", "https://media.example/video_editor/new_music/hiphop/");
                intent.putExtra("music_category_text", "Hiphop");
                startActivity(intent);
                overridePendingTransition(R.anim.activity_in, 0);
            }
        });

        beatCategoryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(NewMusicActivity.this, NewMusicCategoryActivity.class);
                intent.putExtra("music_config_path_url", "https://media.example/video_editor/new_music/music_beats.txt");
                intent.putExtra("music_local_config_path", musicFilesDirPath()
                        + File.separator + "music_beat.json");
                intent.putExtra("music_download_url", "https://media.example/video_editor/new_music/beats/");
                intent.putExtra("music_category_text", "Beat");
                startActivity(intent);
                overridePendingTransition(R.anim.activity_in, 0);
            }
        });

        funkCategoryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(NewMusicActivity.this, NewMusicCategoryActivity.class);
                intent.putExtra("music_config_path_url", "https://media.example/video_editor/new_music/music_funk.txt");
                intent.putExtra("music_local_config_path", musicFilesDirPath()
                        + File.separator + "music_funk.json");
                intent.putExtra("music_download_url", "https://media.example/video_editor/new_music/funk/");
                intent.putExtra("music_category_text", "Funk");
                startActivity(intent);
                overridePendingTransition(R.anim.activity_in, 0);
            }
        });

        pianoCategoryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewMusicActivity.this, NewMusicCategoryActivity.class);
                intent.putExtra("music_config_path_url", "https://media.example/video_editor/new_music/music_piano.txt");
                intent.putExtra("music_local_config_path", musicFilesDirPath()
                        + File.separator + "music_piano.json");
                intent.putExtra("music_download_url", "https://media.example/video_editor/new_music/piano/");
                intent.putExtra("music_category_text", "Piano");
                startActivity(intent);
                overridePendingTransition(R.anim.activity_in, 0);
            }
        });

        trapCategoryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewMusicActivity.this, NewMusicCategoryActivity.class);
                intent.putExtra("music_config_path_url", "https://media.example/video_editor/new_music/music_trap.txt");
                intent.putExtra("music_local_config_path", musicFilesDirPath()
                        + File.separator + "music_trap.json");
                intent.putExtra("music_download_url", "https://media.example/video_editor/new_music/trap/");
                intent.putExtra("music_category_text", "Trap");
                startActivity(intent);
                overridePendingTransition(R.anim.activity_in, 0);

            }
        });

        electronicCategoryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewMusicActivity.this, NewMusicCategoryActivity.class);
                intent.putExtra("music_config_path_url", "https://media.example/video_editor/new_music/music_electronic.txt");
                intent.putExtra("music_local_config_path", musicFilesDirPath()
                        + File.separator + "music_electronic.json");
                intent.putExtra("music_download_url", "https://media.example/video_editor/new_music/electronic/");
                intent.putExtra("music_category_text", "Electronic");
                startActivity(intent);
                overridePendingTransition(R.anim.activity_in, 0);
            }
        });

        movieCategoryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewMusicActivity.this, NewMusicCategoryActivity.class);
                intent.putExtra("music_config_path_url", "https://media.example/video_editor/new_music/music_movie.txt");
                intent.putExtra("music_local_config_path", musicFilesDirPath()
                        + File.separator + "music_movie.json");
                intent.putExtra("music_download_url", "https://media.example/video_editor/new_music/movie/");
                intent.putExtra("music_category_text", "Movie");
                startActivity(intent);
                overridePendingTransition(R.anim.activity_in, 0);
            }
        });

        travelCategoryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewMusicActivity.this, NewMusicCategoryActivity.class);
                intent.putExtra("music_config_path_url", "https://media.example/video_editor/new_music/music_travel.txt");
                intent.putExtra("music_local_config_path", musicFilesDirPath()
                        + File.separator + "music_travel.json");
                intent.putExtra("music_download_url", "https://media.example/video_editor/new_music/travel/");
                intent.putExtra("music_category_text", "Travel");
                startActivity(intent);
                overridePendingTransition(R.anim.activity_in, 0);
            }
        });

        romanticCategoryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewMusicActivity.this, NewMusicCategoryActivity.class);
                intent.putExtra("music_config_path_url", "https://media.example/video_editor/new_music/music_Romantic.txt");
                intent.putExtra("music_local_config_path", musicFilesDirPath()
                        + File.separator + "music_romantic.json");
                intent.putExtra("music_download_url", "https://media.example/video_editor/new_music/Romantic/");
                intent.putExtra("music_category_text", "Romantic");
                startActivity(intent);
                overridePendingTransition(R.anim.activity_in, 0);
            }
        });

        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // On each tab change two fragments redraw their favorite marks from MusicConfig: local
            // and recommend for tabs 0 and 2, recommend and favorite for tab 1.
            // RELOAD_FAVORITE_MUSIC is then sent on every change; this activity's own filter
            // leaves it out, so only other receivers act on it.
            @SuppressWarnings("all")
            @Override
            public void onPageSelected(int position) {

                switch (position) {
                    case 0 :{

                        if (localFragment != null) {
                            localFragment.updateFavoriteState();
                        }

                        if (recommendFragment != null) {
                            recommendFragment.updateFavoriteState();
                        }

                        break;
                    }

                    case 1:{

                        if (recommendFragment != null) {
                            recommendFragment.updateFavoriteState();
                        }

                        if (favoriteFragment != null) {
                            favoriteFragment.updateFavoriteState();
                        }

                        break;
                    }

                    case 2 : {

                        if (localFragment != null) {
                            localFragment.updateFavoriteState();
                        }

                        if (recommendFragment != null) {
                            recommendFragment.updateFavoriteState();
                        }

                        break;
                    }
                }


                // 更新收藏列表
                LocalBroadcastManager.getInstance(NewMusicActivity.this).sendBroadcast(new Intent(RELOAD_FAVORITE_MUSIC));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Action strings shared with the other senders and receivers of these local broadcasts; the
     * first four are the ones this activity listens for, the last three it only sends.
     */
    private static final String ACTION_DELETE_MUSIC_BY_Q = "action_delete_music_by_q";
    private static final String EXTRACT_MUSIC_FROM_VIDEO = "extract_music_from_video";
    private static final String FINISH_MUSIC_ACTIVITY = "finish_music_activity";
    private static final String UPDATE_MUSIC_FAVORITE_STATE = "update_music_favorite_state";
    private static final String RELOAD_LOCAL_MUSIC = "reload_local_music";
    private static final String UPDATE_EDIT_AUDIO_MANAGER_STATE = "update_edit_audio_manager_state";
    private static final String RELOAD_FAVORITE_MUSIC = "reload_favorite_music";

    /**
     * Path from the latest ACTION_DELETE_MUSIC_BY_Q broadcast, read again by the delayed refresh
     * 500 ms later and by onActivityResult after the permission dialog; a newer delete request
     * replaces it before either runs.
     */
    private String musicPath;

    @SuppressLint("NewApi")
    @SuppressWarnings({"ResultOfMethodCallIgnored", "deprecation"})
    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent != null) {

                // Actions are compared one by one; an intent with no action, or one outside the
                // filter, does nothing.
                String action = intent.getAction();
                if (action != null) {

                    if (action.equals(ACTION_DELETE_MUSIC_BY_Q)) {

                        try {
                            // Saved before the delete, so the path is still there for
                            // onActivityResult if the delete below throws.
                            musicPath = intent.getStringExtra("music_path");
                            // The file path is turned into an audio content Uri and deleted
                            // through the resolver; on Q and later this throws
                            // RecoverableSecurityException when the app does not own that media
                            // item.
                            getApplicationContext().getContentResolver().delete(SaveBitmapUtils.getAudioContentUri(NewMusicActivity.this,
                                    musicPath), null, null);
                            new SaveBitmapUtils.MediaScanner(getApplicationContext(), musicPath);
                            // After 500 ms on the main thread, RELOAD_LOCAL_MUSIC is sent, then
                            // UPDATE_EDIT_AUDIO_MANAGER_STATE carrying the deleted path as
                            // delete_music_path.
                            getWindow().getDecorView().postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    // 刷新
                                    LocalBroadcastManager.getInstance(NewMusicActivity.this).sendBroadcast(new Intent(RELOAD_LOCAL_MUSIC));
                                    // 更新 edit audio manager 界面状态
                                    Intent intent = new Intent(UPDATE_EDIT_AUDIO_MANAGER_STATE);
                                    intent.putExtra("delete_music_path", musicPath);
                                    LocalBroadcastManager.getInstance(NewMusicActivity.this).sendBroadcast(intent);
                                }
                            }, 500);
                        } catch (RecoverableSecurityException e) {

                            // The exception's user action holds a system dialog; launching its
                            // IntentSender with request code 3 lets the user allow the delete, and
                            // onActivityResult repeats it on RESULT_OK. This catch precedes the
                            // Exception catch because Java rejects a subtype catch placed after
                            // its supertype.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                                try {

                                    RecoverableSecurityException exception = e;
                                    IntentSender intentSender = exception.getUserAction().getActionIntent().getIntentSender();
                                    startIntentSenderForResult(intentSender, 3, null,
                                            0, 0, 0, null);
                                } catch (IntentSender.SendIntentException sendIntentException) {
                                }
                            }
                        } catch (Exception e) {

                            // Any other failure shows the error string as a toast over the current
                            // top activity's window, which may belong to another screen; a failure
                            // while showing it is ignored.
                            try {

                                ToastDialogUtils.showToast(NewMusicActivity.this,
                                        ActivityUtils.getTopActivity().getWindow().getDecorView(),
                                        getResources().getString(R.string.error), ToastDialogUtils.Toast_SHORT);
                            } catch (Exception ex) {
                            }
                        }
                    } else if (action.equals(EXTRACT_MUSIC_FROM_VIDEO)) {

                        // Sets is_enter_from_music_library to true with apply(), which writes in
                        // the background; this class never reads or clears the flag.
                        PreferenceManager.getDefaultSharedPreferences(NewMusicActivity.this).edit()
                                .putBoolean("is_enter_from_music_library", true).apply();

                        Intent intent_i = new Intent(NewMusicActivity.this, ExtractMusicActivity.class);
                        startActivity(intent_i);
                        overridePendingTransition(R.anim.activity_in, 0);
                    } else if (action.equals(FINISH_MUSIC_ACTIVITY)) {

                        try {

                            // The result carries audio_data_list with two entries: index 0 is the
                            // date extra and index 1 the title extra, each null when that extra is
                            // missing.
                            ArrayList<String> audioDataList = new ArrayList<>();

                            ArrayList<Integer> durationList = new ArrayList<>();

                            Intent resultIntent = new Intent();

                            audioDataList.add(intent.getStringExtra("date"));
                            audioDataList.add(intent.getStringExtra("title"));
                            durationList.add(intent.getIntExtra("duration", 0));


                            resultIntent.putStringArrayListExtra("audio_data_list", audioDataList);
                            // setResult comes before finish so the caller gets RESULT_OK with this
                            // list; since the receiver stays registered while stopped, this can
                            // end the activity even while another screen is on top of it.
                            NewMusicActivity.this.setResult(Activity.RESULT_OK, resultIntent);
                            finish();
                        } catch (Exception e) {
                        }
                    } else if (action.equals(UPDATE_MUSIC_FAVORITE_STATE)) {


                        // After a 100 ms delay on the main thread, all three fragments redraw
                        // their favorite marks and the favorite fragment also has refreshList
                        // called.
                        getWindow().getDecorView().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                if (recommendFragment != null) {

                                    recommendFragment.updateFavoriteState();
                                }

                                if (localFragment != null) {

                                    localFragment.updateFavoriteState();
                                }

                                if (favoriteFragment != null) {

                                    favoriteFragment.updateFavoriteState();
                                    favoriteFragment.refreshList();
                                }
                            }
                        }, 100);
                    }
                }
            }
        }
    };

    /**
     * Request code 3 is the permission dialog launched by the delete handler; any other code, or a
     * result other than RESULT_OK, does nothing here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (3 == requestCode) {

            if (resultCode == Activity.RESULT_OK) {

                try {

                    // The delete is repeated with the saved musicPath now that the user has
                    // allowed it.
                    getApplicationContext().getContentResolver().delete(SaveBitmapUtils.getAudioContentUri(NewMusicActivity.this, musicPath),
                            null, null);
                    new SaveBitmapUtils.MediaScanner(getApplicationContext(), musicPath);

                    // Each loop removes only the first entry matching musicPath, and the two lists
                    // are searched separately; dropping the path here keeps onStop from writing
                    // the deleted file back into favorite_table.
                    for (int i = 0; i < MusicConfig.favoriteMusic.size(); i++) {

                        if (MusicConfig.favoriteMusic.get(i).getData().equals(musicPath)) {
                            MusicConfig.favoriteMusic.remove(i);
                            break;
                        }
                    }

                    for (int i = 0; i < MusicConfig.favoriteMusicNames.size(); i++) {

                        if (MusicConfig.favoriteMusicNames.get(i).equals(musicPath)) {
                            MusicConfig.favoriteMusicNames.remove(i);
                            break;
                        }
                    }


                    // The same delayed refresh as the direct delete in actionReceiver, sent 500 ms
                    // later with the same path.
                    getWindow().getDecorView().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            // 刷新
                            LocalBroadcastManager.getInstance(NewMusicActivity.this).sendBroadcast(new Intent(RELOAD_LOCAL_MUSIC));
                            // 更新 edit audio manager 界面状态
                            Intent intent = new Intent(UPDATE_EDIT_AUDIO_MANAGER_STATE);
                            intent.putExtra("delete_music_path", musicPath);
                            LocalBroadcastManager.getInstance(NewMusicActivity.this).sendBroadcast(intent);
                        }
                    }, 500);

                } catch (Exception e) {
                }
            }
        }

    }

    @Override
    protected void onStop() {
        // Each stop starts a thread that rewrites favorite_table from MusicConfig.favoriteMusic,
        // so changes made in memory since the load reach the database.
        super.onStop();

        // 将收藏列表写回数据库
        new Thread(new Runnable() {
            @Override
            public void run() {
                // If the load in initViews has not finished or has failed, the lists need not
                // mirror the table, and dropping it now could lose stored favorites; the thread
                // then exits without touching the database.
                if (!favoritesLoaded) {
                    return;
                }
                synchronized (MusicConfig.favoriteMusic) {
                    try {
                        // Non-empty list: the table is dropped, recreated with favorite_path as
                        // primary key and refilled in list order, so favorites [a, b] give two
                        // inserts, a then b. A path listed twice makes its second insert return -1
                        // instead of throwing, leaving one row per path.
                        if ((MusicConfig.favoriteMusic != null) && (MusicConfig.favoriteMusic.size() > 0)) {

                            MusicDataBaseHelper dataBaseHelper = MusicDataBaseHelper.getInstance(NewMusicActivity.this);
                            SQLiteDatabase db = dataBaseHelper.getWritableDatabase();

                            // 删除表
                            db.execSQL("DROP TABLE IF EXISTS favorite_table");
                            // 重新创建表
                            db.execSQL("CREATE TABLE favorite_table " +
                                    "(favorite_path varchar(50) primary key, " +
                                    "favorite_title varchar(50), " +
                                    "favorite_duration integer" +
                                    ");");
                            int size = MusicConfig.favoriteMusic.size();
                            for (int j = 0; j < size; j++) {

                                ContentValues favoriteValues = new ContentValues();
                                favoriteValues.put("favorite_path", MusicConfig.favoriteMusic.get(j).getData());
                                favoriteValues.put("favorite_title", MusicConfig.favoriteMusic.get(j).getTitle());
                                favoriteValues.put("favorite_duration", MusicConfig.favoriteMusic.get(j).getDuration());
                                db.insert("favorite_table", null, favoriteValues);
                            }
                        } else {

                            // Empty list: the table is still dropped and recreated, so removing
                            // every favorite leaves an empty table instead of the old rows.
                            MusicDataBaseHelper dataBaseHelper = MusicDataBaseHelper.getInstance(NewMusicActivity.this);
                            SQLiteDatabase db = dataBaseHelper.getWritableDatabase();

                            // 删除表
                            db.execSQL("DROP TABLE IF EXISTS favorite_table");
                            // 重新创建表
                            db.execSQL("CREATE TABLE favorite_table " +
                                    "(favorite_path varchar(50) primary key, " +
                                    "favorite_title varchar(50), " +
                                    "favorite_duration integer" +
                                    ");");
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }).start();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in onCreate; LocalBroadcastManager holds on to the receiver,
        // and through it this activity, until it is removed here.
        if (actionReceiver != null) {

            LocalBroadcastManager.getInstance(this).unregisterReceiver(actionReceiver);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled with finish and the activity_out exit animation, matching the back
        // button; returning true stops the default back handling.
        if (keyCode== KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, R.anim.activity_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Whenever need_to_reload_music is set, every resume switches the bottom pager to My Music
        // (index 1); this method reads the flag but never clears it.
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("need_to_reload_music", false)) {

            if (musicViewPager != null) {

                musicViewPager.setCurrentItem(1);
            }
        }
    }

    /**
     * Serves the three fragments from the fragments list; FragmentPagerAdapter keeps them in the
     * fragment manager, so getItem runs only for a page that has no stored fragment yet.
     */
    public class ViewPagerAdapter extends FragmentPagerAdapter {

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {

            // Uses the same position as fragments, so a fragments list longer than tabTitles would
            // throw ArrayIndexOutOfBoundsException here.
            return tabTitles[position];
        }
    }

    /**
     * Pages are the two frames prebuilt in pageLayouts rather than views inflated per call, so
     * each page keeps its tiles and click listeners while being scrolled away and back.
     */
    public class ItemViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Fixed at two, matching the two frames in pageLayouts and the two dot images.
            return 2;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            // instantiateItem returns the page view itself as its key, so an identity comparison
            // is enough.
            return view == o;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {

            // The same frame is added back each time, so destroyItem must have removed it from its
            // parent first; adding a view that still has a parent throws IllegalStateException.
            FrameLayout pageLayout = pageLayouts.get(position);
            container.addView(pageLayout);

            return pageLayout;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The frame is detached but kept in pageLayouts, so instantiateItem can add that same
            // instance when the page comes back.
            container.removeView((View) object);
        }
    }

}
