/*
 * Shows sound-effect categories on a two-page swipeable grid and, below it, a Recommend tab and a
 * Favorite tab hosted by two fragments. Tapping a category opens NewEffectCategoryActivity with
 * four string extras: a remote config URL, a local cache path, a download base URL and a display
 * title. Saved favorites are read from the SQLite favorite_table into MusicConfig.favoriteEffects
 * on a background thread when the screen is built, and the table is rewritten from that list on
 * every stop. Both threads hold the lock on that list, and the favoritesLoaded flag keeps the
 * rewrite from running before a read has succeeded. Local broadcasts either close the screen with
 * a result for the caller or make both fragments refresh their favorite state.
 */
package com.video.music;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.base.common.utils.StatusBarUtils;
import com.base.common.viewpageslidetab.AdvancedPagerSlidingTabStrip;

import java.io.File;
import java.util.ArrayList;

public class NewEffectActivity extends AppCompatActivity
{
    private LinearLayout backButton;
    private ViewPager itemViewPager;
    private ViewPager effectViewPager;
    private View itemPageOne;
    private View itemPageTwo;
    private LinearLayout airplaneLayout;
    private LinearLayout animalLayout;
    private LinearLayout applauseLayout;
    private LinearLayout bellLayout;
    private LinearLayout childrenLayout;
    private LinearLayout drinkLayout;
    private LinearLayout footstepLayout;
    private LinearLayout gameLayout;
    private LinearLayout heartbeatLayout;
    private LinearLayout instrumentLayout;
    private LinearLayout laughterLayout;
    private LinearLayout natureLayout;
    private LinearLayout popularLayout;
    private LinearLayout transitionLayout;
    private LinearLayout weaponsLayout;
    private ImageView firstPoint;
    private ImageView secondPoint;
    /**
     * Holds the two FrameLayout wrappers for the category grid pages, in page order. initViews
     * fills it and ItemViewPagerAdapter reads it by position, so its size must stay equal to that
     * adapter's fixed count of 2.
     */
    private ArrayList<FrameLayout> itemPages = new ArrayList<>();
    private AdvancedPagerSlidingTabStrip tabStrip;
    private EffectFavoriteFragment favoriteFragment;
    private EffectRecommendFragment recommendFragment;
    /**
     * The list order sets the tab order: index 0 is the recommend fragment and index 1 is the
     * favorite fragment. It must stay aligned with tabTitles and with the position checks in the
     * tab strip listener.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Read by ViewPagerAdapter.getPageTitle using the same index as fragments, so both arrays need
     * the same length and order.
     */
    private String[] tabTitles = new String[]{"Recommend", "Favorite"};
    /**
     * Written on the loader thread in initViews and read on the rewrite thread started in onStop,
     * hence volatile. It stays false until a full read of the table finishes without an exception,
     * and nothing in this class resets it.
     */
    private volatile boolean favoritesLoaded;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Ordering matters here: the receiver is registered before the views exist, and initViews
        // must run before bindListeners, because every listener target is assigned in initViews
        // and would still be null otherwise.
        StatusBarUtils.setBarColor(NewEffectActivity.this, Color.BLACK);
        setContentView(R.layout.activity_new_effect);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("finish_effect_activity");
        intentFilter.addAction("update_effect_favorite_state");
        // The receiver stays registered until onDestroy, so broadcasts sent while this screen is
        // stopped behind a category screen still reach it. The result broadcast depends on this.
        LocalBroadcastManager.getInstance(NewEffectActivity.this).registerReceiver(receiver, intentFilter);
        initViews();
        bindListeners();
        getWindow().setBackgroundDrawable(null);
    }

    private void bindListeners()
    {
        backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
                // Passing 0 for the enter animation and activity_out for the exit animation gives
                // the same closing transition as the back key in onKeyDown.
                overridePendingTransition(0, R.anim.activity_out);
            }
        });
        // Keeps the two page-indicator dots in step with the grid pager. The adapter has exactly
        // two pages, so positions 0 and 1 are the only values that can arrive.
        itemViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
            }

            @Override
            public void onPageSelected(int position)
            {
                if(position == 0)
                {
                    firstPoint.setImageResource(R.drawable.ic_music_point_select);
                    secondPoint.setImageResource(R.drawable.ic_music_point);
                }
                else if(position == 1)
                {
                    firstPoint.setImageResource(R.drawable.ic_music_point);
                    secondPoint.setImageResource(R.drawable.ic_music_point_select);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {
            }
        });
        airplaneLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Every category listener follows this pattern with its own file stem and title.
                // The local path joins the directory from effectFilesDirPath, File.separator and
                // the stem with a .json suffix, so a directory D gives D/effect_airplane.json. The
                // remote config and download base use the same stem, for example
                // effect_airplane.txt and the airplane/ folder.
                Intent intent = new Intent(NewEffectActivity.this, NewEffectCategoryActivity.class);
                intent.putExtra("effect_config_path_url", "https://effects-cdn.example/video_editor/music/effects/effect_airplane.txt");
                intent.putExtra("effect_local_config_path", effectFilesDirPath() + File.separator + "effect_airplane.json");
                intent.putExtra("effect_download_url", "https://effects-cdn.example/video_editor/music/effects/airplane/");
                intent.putExtra("effect_category_text", "Airplane");
                startActivity(intent);
                // Slides the category screen in and leaves this screen without an exit animation,
                // which mirrors the transition used when this screen closes.
                overridePendingTransition(R.anim.activity_in, 0);
            }
        });
        animalLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(NewEffectActivity.this, NewEffectCategoryActivity.class);
                intent.putExtra("effect_config_path_url", "https://effects-cdn.example/video_editor/music/effects/effect_animals.txt");
                intent.putExtra("effect_local_config_path", effectFilesDirPath() + File.separator + "effect_animals.json");
                intent.putExtra("effect_download_url", "https://effects-cdn.example/video_editor/music/effects/animals/");
                intent.putExtra("effect_category_text", "Animal");
                startActivity(intent);
                overridePendingTransition(R.anim.activity_in, 0);
            }
        });
        applauseLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(NewEffectActivity.this, NewEffectCategoryActivity.class);
                intent.putExtra("effect_config_path_url", "https://effects-cdn.example/video_editor/music/effects/effect_applause.txt");
                intent.putExtra("effect_local_config_path", effectFilesDirPath() + File.separator + "effect_applause.json");
                intent.putExtra("effect_download_url", "https://effects-cdn.example/video_editor/music/effects/applause/");
                intent.putExtra("effect_category_text", "Applause");
                startActivity(intent);
                overridePendingTransition(R.anim.activity_in, 0);
            }
        });
        // The config and folder names for bells and for several later categories are plural, while
        // the displayed title is singular, so the two must be edited separately.
        bellLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(NewEffectActivity.this, NewEffectCategoryActivity.class);
                intent.putExtra("effect_config_path_url", "https://effects-cdn.example/video_editor/music/effects/effect_bells.txt");
                intent.putExtra("effect_local_config_path", effectFilesDirPath() + File.separator + "effect_bells.json");
                intent.putExtra("effect_download_url", "https://effects-cdn.example/video_editor/music/effects/bells/");
                intent.putExtra("effect_category_text", "Bell");
                startActivity(intent);
                overridePendingTransition(R.anim.activity_in, 0);
            }
        });
        childrenLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(NewEffectActivity.this, NewEffectCategoryActivity.class);
                intent.putExtra("effect_config_path_url", "https://effects-cdn.example/video_editor/music/effects/effect_children.txt");
                intent.putExtra("effect_local_config_path", effectFilesDirPath() + File.separator + "effect_children.json");
                intent.putExtra("effect_download_url", "https://effects-cdn.example/video_editor/music/effects/children/");
                intent.putExtra("effect_category_text", "Children");
                startActivity(intent);
                overridePendingTransition(R.anim.activity_in, 0);
            }
        });
        drinkLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(NewEffectActivity.this, NewEffectCategoryActivity.class);
                intent.putExtra("effect_config_path_url", "https://effects-cdn.example/video_editor/music/effects/effect_drink.txt");
                intent.putExtra("effect_local_config_path", effectFilesDirPath() + File.separator + "effect_drink.json");
                intent.putExtra("effect_download_url", "https://effects-cdn.example/video_editor/music/effects/drink/");
                intent.putExtra("effect_category_text", "Drink");
                startActivity(intent);
                overridePendingTransition(R.anim.activity_in, 0);
            }
        });
        footstepLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(NewEffectActivity.this, NewEffectCategoryActivity.class);
                intent.putExtra("effect_config_path_url", "https://effects-cdn.example/video_editor/music/effects/effect_footsteps.txt");
                intent.putExtra("effect_local_config_path", effectFilesDirPath() + File.separator + "effect_footsteps.json");
                intent.putExtra("effect_download_url", "https://effects-cdn.example/video_editor/music/effects/footsteps/");
                intent.putExtra("effect_category_text", "Footstep");
                startActivity(intent);
                overridePendingTransition(R.anim.activity_in, 0);
            }
        });
        gameLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(NewEffectActivity.this, NewEffectCategoryActivity.class);
                intent.putExtra("effect_config_path_url", "https://effects-cdn.example/video_editor/music/effects/effect_game.txt");
                intent.putExtra("effect_local_config_path", effectFilesDirPath() + File.separator + "effect_game.json");
                intent.putExtra("effect_download_url", "https://effects-cdn.example/video_editor/music/effects/game/");
                intent.putExtra("effect_category_text", "Game");
                startActivity(intent);
                overridePendingTransition(R.anim.activity_in, 0);
            }
        });
        heartbeatLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(NewEffectActivity.this, NewEffectCategoryActivity.class);
                intent.putExtra("effect_config_path_url", "https://effects-cdn.example/video_editor/music/effects/effect_heartbeat.txt");
                intent.putExtra("effect_local_config_path", effectFilesDirPath() + File.separator + "effect_heartbeat.json");
                intent.putExtra("effect_download_url", "https://effects-cdn.example/video_editor/music/effects/heartbeat/");
                intent.putExtra("effect_category_text", "Heartbeat");
                startActivity(intent);
                overridePendingTransition(R.anim.activity_in, 0);
            }
        });
        instrumentLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(NewEffectActivity.this, NewEffectCategoryActivity.class);
                intent.putExtra("effect_config_path_url", "https://effects-cdn.example/video_editor/music/effects/effect_instruments.txt");
                intent.putExtra("effect_local_config_path", effectFilesDirPath() + File.separator + "effect_instruments.json");
                intent.putExtra("effect_download_url", "https://effects-cdn.example/video_editor/music/effects/instruments/");
                intent.putExtra("effect_category_text", "Instrument");
                startActivity(intent);
                overridePendingTransition(R.anim.activity_in, 0);
            }
        });
        laughterLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(NewEffectActivity.this, NewEffectCategoryActivity.class);
                intent.putExtra("effect_config_path_url", "https://effects-cdn.example/video_editor/music/effects/effect_laughter.txt");
                intent.putExtra("effect_local_config_path", effectFilesDirPath() + File.separator + "effect_laughter.json");
                intent.putExtra("effect_download_url", "https://effects-cdn.example/video_editor/music/effects/laughter/");
                intent.putExtra("effect_category_text", "Laughter");
                startActivity(intent);
                overridePendingTransition(R.anim.activity_in, 0);
            }
        });
        natureLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(NewEffectActivity.this, NewEffectCategoryActivity.class);
                intent.putExtra("effect_config_path_url", "https://effects-cdn.example/video_editor/music/effects/effect_nature.txt");
                intent.putExtra("effect_local_config_path", effectFilesDirPath() + File.separator + "effect_nature.json");
                intent.putExtra("effect_download_url", "https://effects-cdn.example/video_editor/music/effects/nature/");
                intent.putExtra("effect_category_text", "Nature");
                startActivity(intent);
                overridePendingTransition(R.anim.activity_in, 0);
            }
        });
        popularLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(NewEffectActivity.this, NewEffectCategoryActivity.class);
                intent.putExtra("effect_config_path_url", "https://effects-cdn.example/video_editor/music/effects/effect_popular.txt");
                intent.putExtra("effect_local_config_path", effectFilesDirPath() + File.separator + "effect_popular.json");
                intent.putExtra("effect_download_url", "https://effects-cdn.example/video_editor/music/effects/popular/");
                intent.putExtra("effect_category_text", "Popular");
                startActivity(intent);
                overridePendingTransition(R.anim.activity_in, 0);
            }
        });
        transitionLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(NewEffectActivity.this, NewEffectCategoryActivity.class);
                intent.putExtra("effect_config_path_url", "https://effects-cdn.example/video_editor/music/effects/effect_transition.txt");
                intent.putExtra("effect_local_config_path", effectFilesDirPath() + File.separator + "effect_transition.json");
                intent.putExtra("effect_download_url", "https://effects-cdn.example/video_editor/music/effects/transition/");
                intent.putExtra("effect_category_text", "Transition");
                startActivity(intent);
                overridePendingTransition(R.anim.activity_in, 0);
            }
        });
        weaponsLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(NewEffectActivity.this, NewEffectCategoryActivity.class);
                intent.putExtra("effect_config_path_url", "https://effects-cdn.example/video_editor/music/effects/effect_weapons.txt");
                intent.putExtra("effect_local_config_path", effectFilesDirPath() + File.separator + "effect_weapons.json");
                intent.putExtra("effect_download_url", "https://effects-cdn.example/video_editor/music/effects/weapons/");
                intent.putExtra("effect_category_text", "Weapon");
                startActivity(intent);
                overridePendingTransition(R.anim.activity_in, 0);
            }
        });
        // Positions follow the order of the fragments list, so 0 is Recommend and 1 is Favorite.
        // Both fragments are assigned in initViews before this listener is bound, so the null
        // checks only guard against later changes to that order.
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
            }

            @Override
            public void onPageSelected(int position)
            {
                if(position == 0)
                {
                    // Choosing the Recommend tab also reloads the favorite fragment and refreshes
                    // the recommend fragment. Choosing the Favorite tab refreshes only the
                    // recommend fragment.
                    if(favoriteFragment != null)
                        favoriteFragment.loadFavorites();

                    if(recommendFragment != null)
                        recommendFragment.refreshFavoriteState();
                }
                else if(position == 1)
                {
                    if(recommendFragment != null)
                        recommendFragment.refreshFavoriteState();
                }

                // Sent on every tab change. This activity's own receiver does not listen for this
                // action, so only receivers registered elsewhere respond to it.
                LocalBroadcastManager.getInstance(NewEffectActivity.this).sendBroadcast(new Intent("reload_favorite_effect"));
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {
            }
        });
    }

    private void initViews()
    {
        // Load the saved favorite effects into memory
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                // Shares the lock of the rebuild in onStop: a screen recreated on rotation reads the
                // table only after the stopped one has rewritten it, not while it is dropped.
                synchronized(MusicConfig.favoriteEffects)
                {
                    try
                    {
                        EffectDataBaseHelper effectDataBaseHelper = EffectDataBaseHelper.getInstance(NewEffectActivity.this);
                        SQLiteDatabase sqLiteDatabase = effectDataBaseHelper.getReadableDatabase();
                        // Reads every row and every column of favorite_table with no ordering
                        // clause, so the list order follows SQLite's row order.
                        Cursor cursor = sqLiteDatabase.query("favorite_table", null, null, null, null, null, null, null);
                        // Both lists are cleared inside the lock before being refilled, so opening
                        // the screen again does not duplicate entries. If the query itself throws,
                        // both lists keep their earlier contents.
                        MusicConfig.favoriteEffects.clear();
                        MusicConfig.favoriteEffectNames.clear();

                        // With an empty table both lists stay empty and the flag is still set, so
                        // the next stop drops and recreates an empty table.
                        if(cursor != null && cursor.getCount() > 0)
                        {
                            while(cursor.moveToNext())
                            {
                                // getColumnIndexOrThrow throws IllegalArgumentException when a
                                // column is missing. The catch below then leaves the lists partly
                                // filled and favoritesLoaded false.
                                String path = cursor.getString(cursor.getColumnIndexOrThrow("favorite_path"));
                                String title = cursor.getString(cursor.getColumnIndexOrThrow("favorite_title"));
                                long duration = cursor.getLong(cursor.getColumnIndexOrThrow("favorite_duration"));
                                // The two lists are filled in step, so favoriteEffectNames at
                                // index i holds the title of favoriteEffects at index i.
                                MusicConfig.favoriteEffects.add(new Audios(path, title, null, null, duration));
                                MusicConfig.favoriteEffectNames.add(title);
                            }
                        }

                        cursor.close();
                        // The flag is set only here, after the whole cursor has been read. Any
                        // exception before this line keeps it false, so onStop will not rebuild
                        // the table from a partial list.
                        favoritesLoaded = true;
                    }
                    catch(Exception e)
                    {
                    }
                }
           }
        }).start();
        backButton = findViewById(R.id.back_up);
        itemViewPager = findViewById(R.id.item_viewpager);
        effectViewPager = findViewById(R.id.effect_viewpage);
        // Both fragments are created once per activity instance, and the same objects serve as the
        // pager pages, the listener targets and the receiver targets.
        recommendFragment = new EffectRecommendFragment();
        favoriteFragment = new EffectFavoriteFragment();
        fragments.add(recommendFragment);
        fragments.add(favoriteFragment);
        itemViewPager.setCurrentItem(0);
        itemViewPager.setAdapter(new ItemViewPagerAdapter());
        effectViewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager()));
        tabStrip = findViewById(R.id.tabs);
        // Binds the strip to the fragment pager, which already has its adapter. The strip's titles
        // come from getPageTitle.
        tabStrip.setViewPager(effectViewPager);
        tabStrip.setTextColor(getResources().getColor(R.color.theme_default_text_color));
        tabStrip.setTextSize(getResources().getDimensionPixelSize(R.dimen.pagerslidingtabstrip_tab_text_size));

        // The indicator color depends on the package name, using the check in JudgePackNameUtils.
        // Only the accent resource changes between the two branches.
        if(JudgePackNameUtils.isNiceVideoEditorPackName(getPackageName()))
        {
            tabStrip.setIndicatorColor(getResources().getColor(R.color.nice_accent_color));
        }
        else
        {
            tabStrip.setIndicatorColor(getResources().getColor(R.color.theme_default_accent_color));
        }

        // Cleared before the two pages are added, so the list holds exactly two wrappers, matching
        // the adapter's count.
        itemPages.clear();

        FrameLayout frameLayoutOne = new FrameLayout(NewEffectActivity.this);
        frameLayoutOne.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The page is inflated without a parent, so its root's layout parameters are not applied.
        // The MATCH_PARENT FrameLayout wrapper provides the sizing instead.
        itemPageOne = LayoutInflater.from(NewEffectActivity.this).inflate(R.layout.effect_item_one, null);
        frameLayoutOne.addView(itemPageOne);
        itemPages.add(frameLayoutOne);

        FrameLayout frameLayoutTwo = new FrameLayout(NewEffectActivity.this);
        frameLayoutTwo.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        itemPageTwo = LayoutInflater.from(NewEffectActivity.this).inflate(R.layout.effect_item_two, null);
        frameLayoutTwo.addView(itemPageTwo);
        itemPages.add(frameLayoutTwo);

        // These lookups go through the inflated page views rather than the activity. The pages are
        // not part of the activity's content view until the pager adds them, so an activity-level
        // lookup would not find them at this point.
        airplaneLayout = itemPageOne.findViewById(R.id.effect_airplane);
        animalLayout = itemPageOne.findViewById(R.id.effect_animal);
        applauseLayout = itemPageOne.findViewById(R.id.effect_applause);
        bellLayout = itemPageOne.findViewById(R.id.effect_bell);
        childrenLayout = itemPageOne.findViewById(R.id.effect_children);
        drinkLayout = itemPageOne.findViewById(R.id.effect_drink);
        footstepLayout = itemPageOne.findViewById(R.id.effect_footstep);
        gameLayout = itemPageOne.findViewById(R.id.effect_game);
        heartbeatLayout = itemPageOne.findViewById(R.id.effect_heartbeat);

        // The second page holds the remaining six categories, and they are wired in bindListeners
        // the same way as the first nine.
        instrumentLayout = itemPageTwo.findViewById(R.id.effect_instrument);
        laughterLayout = itemPageTwo.findViewById(R.id.effect_laughter);
        natureLayout = itemPageTwo.findViewById(R.id.effect_nature);
        popularLayout = itemPageTwo.findViewById(R.id.effect_popular);
        transitionLayout = itemPageTwo.findViewById(R.id.effect_transition);
        weaponsLayout = itemPageTwo.findViewById(R.id.effect_weapons);

        // The dots live in the activity layout itself, outside the pager pages, so the
        // activity-level lookup works for them.
        firstPoint = findViewById(R.id.item_first_point);
        secondPoint = findViewById(R.id.item_second_point);

        // The recommend tab gets its remote config and on-device cache path here rather than
        // through an Intent, as the category screens do. The cache file goes in the app's external
        // files directory, or in its internal files directory when shared storage is unavailable.
        recommendFragment.setUrl("https://effects-cdn.example/video_editor/music/effects/effect_recommend.txt");
        recommendFragment.setCachePath(effectFilesDirPath() + File.separator + "effect_recommend.json");
    }

    private String effectFilesDirPath()
    {
        // This is called on each tap rather than cached, so the choice between external and
        // internal storage reflects storage state at that moment. The returned path has no
        // trailing separator, so callers add File.separator.
        File dir = getExternalFilesDir(null);
        return (dir != null ? dir : getFilesDir()).getAbsolutePath();
    }

    /**
     * Handles two local actions. A null intent, a null action or any other action is ignored.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(final Context context, Intent intent)
        {
            if(intent != null)
            {
                String action = intent.getAction();

                if(action != null)
                {
                    if(action.equals("finish_effect_activity"))
                    {
                        try
                        {
                            // The result list has index 0 set to the "date" extra and index 1 set
                            // to the "title" extra. getStringExtra returns null for a missing
                            // extra, so either entry can be null.
                            ArrayList<String> title = new ArrayList<>();
                            ArrayList<Integer> duration = new ArrayList<>();
                            Intent editorIntent = new Intent();
                            title.add(intent.getStringExtra("date"));
                            title.add(intent.getStringExtra("title"));
                            duration.add(intent.getIntExtra("duration", 0));
                            editorIntent.putStringArrayListExtra("audio_data_list", title);
                            // Delivers the chosen effect to the activity that started this one for
                            // a result. The screen then closes without the custom exit animation
                            // used by the back paths.
                            NewEffectActivity.this.setResult(RESULT_OK, editorIntent);
                            finish();
                        }
                        catch(Exception e)
                        {
                        }
                    }
                    else if(action.equals("update_effect_favorite_state"))
                    {
                        // postDelayed on the decor view runs the refresh on the UI thread about
                        // 100 ms later. Unlike a tab change, this refreshes the favorite
                        // fragment's list as well as reloading its data.
                        getWindow().getDecorView().postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                if(recommendFragment != null)
                                    recommendFragment.refreshFavoriteState();

                                if(favoriteFragment != null)
                                {
                                    favoriteFragment.loadFavorites();
                                    favoriteFragment.refreshList();
                                }
                            }
                        }, 100);
                    }
                }
            }
        }
    };

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // Pairs with the registration in onCreate. The receiver field is assigned at construction
        // and never cleared, so the null check does not change behavior.
        if(receiver != null)
            LocalBroadcastManager.getInstance(NewEffectActivity.this).unregisterReceiver(receiver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Makes the hardware back key behave like the back button: it finishes with the
        // activity_out animation and returns true, so the default back handling does not also run.
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            finish();
            overridePendingTransition(0, R.anim.activity_out);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    /**
     * On every stop, once the saved favorites were read, the favorite table is dropped and rebuilt
     * from MusicConfig.favoriteEffects.
     * The in-memory list is therefore the source of truth while this screen is shown, and any row
     * written elsewhere in between is replaced.
     */
    @Override
    protected void onStop()
    {
        super.onStop();
        // Rebuild the favorite table from the in-memory favorites
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                // Checked before taking the lock. If the read has not finished or has failed, this
                // stop writes nothing, so a table that was never loaded cannot be dropped and
                // lost.
                if(!favoritesLoaded)
                {
                    return;
                }
                synchronized(MusicConfig.favoriteEffects)
                {
                    try
                    {
                        // The null check runs after the list has already been used as the lock, so
                        // a null list would throw earlier; only the size test chooses between the
                        // two branches.
                        if(MusicConfig.favoriteEffects != null && MusicConfig.favoriteEffects.size() > 0)
                        {
                            EffectDataBaseHelper effectDataBaseHelper = EffectDataBaseHelper.getInstance(NewEffectActivity.this);
                            SQLiteDatabase sqLiteDatabase = effectDataBaseHelper.getWritableDatabase();
                            // The table is recreated rather than having its rows deleted, so its
                            // schema is always exactly the CREATE statement below, whatever the
                            // helper created earlier.
                            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS favorite_table");
                            sqLiteDatabase.execSQL("CREATE TABLE favorite_table (favorite_path varchar(50) primary key, favorite_title varchar(50), favorite_duration integer);");
                            // The loop keys rows on favorite_path. SQLiteDatabase.insert returns
                            // -1 instead of throwing on a constraint conflict, so when the list
                            // holds a duplicate path only the first occurrence is stored.
                            int size = MusicConfig.favoriteEffects.size();

                            for(int i = 0; i < size; i++)
                            {
                                ContentValues contentValues = new ContentValues();
                                contentValues.put("favorite_path", MusicConfig.favoriteEffects.get(i).getData());
                                contentValues.put("favorite_title", MusicConfig.favoriteEffects.get(i).getTitle());
                                contentValues.put("favorite_duration", MusicConfig.favoriteEffects.get(i).getDuration());
                                sqLiteDatabase.insert("favorite_table", null, contentValues);
                            }
                        }
                        else
                        {
                            // An empty list still goes through drop and recreate, so removing the
                            // last favorite leaves an empty table rather than the old rows.
                            EffectDataBaseHelper effectDataBaseHelper = EffectDataBaseHelper.getInstance(NewEffectActivity.this);
                            SQLiteDatabase sqLiteDatabase = effectDataBaseHelper.getWritableDatabase();
                            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS favorite_table");
                            sqLiteDatabase.execSQL("CREATE TABLE favorite_table (favorite_path varchar(50) primary key, favorite_title varchar(50), favorite_duration integer);");
                        }
                    }
                    catch(Exception e)
                    {
                    }
                }
            }
        }).start();
    }

    /**
     * Serves the two cached grid pages. destroyItem detaches a page and instantiateItem reattaches
     * the same instance, so the views keep the click listeners set in bindListeners.
     */
    public class ItemViewPagerAdapter extends PagerAdapter
    {
        @Override
        public int getCount()
        {
            // Fixed at 2 rather than read from itemPages. It must match the two pages built in
            // initViews and the two positions handled by the dot listener.
            return 2;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object)
        {
            return view == object;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object)
        {
            container.removeView((View)object);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position)
        {
            // A view can have only one parent. This relies on destroyItem having removed the page
            // before the pager asks for it again.
            FrameLayout frameLayout = itemPages.get(position);
            container.addView(frameLayout);
            return frameLayout;
        }
    }

    /**
     * Returns the fragments created in initViews instead of creating new ones. Its count and
     * titles come from the fragments list and tabTitles, so those must stay in the same order.
     */
    public class ViewPagerAdapter extends FragmentPagerAdapter
    {
        public ViewPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public int getCount()
        {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position)
        {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            // A position outside tabTitles throws ArrayIndexOutOfBoundsException. Adding a
            // fragment without adding a title would cause exactly that.
            return tabTitles[position];
        }
    }
}
