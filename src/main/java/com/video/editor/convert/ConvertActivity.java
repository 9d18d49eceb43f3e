/*
 * Two fragments sit in a pager, and deletes of videos run through the shared field videoPath. The
 * video list sends a local broadcast carrying a file path. The receiver stores that path and
 * removes the file's media store entry. When Android first needs the user's consent, it raises
 * RecoverableSecurityException; the activity shows the consent request, and onActivityResult
 * repeats the delete with the same stored path once the user agrees. The fragment fields are kept
 * pointing at the pages actually shown, so the reload and the playback reset reach them.
 */
package com.video.editor.convert;

import android.app.RecoverableSecurityException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.base.common.utils.SaveBitmapUtils;
import com.base.common.utils.StatusBarUtils;
import com.base.common.viewpageslidetab.AdvancedPagerSlidingTabStrip;

import nice.video.editor.R;

/**
 * Hosts the convert lists, videos and music, as tabs over a pager, the way CompressActivity hosts
 * the compress lists. It deletes a video when the video list asks for it and reloads that list.
 */
public class ConvertActivity extends AppCompatActivity {

    /**
     * The order matches getItem: page 0 is videos, page 1 is music.
     */
    private String[] titles = {"Videos", "Musics"};
    private VideoConvertListFragment videoListFragment;
    private MusicConvertFragment musicFragment;
    /**
     * The path last asked to delete, kept so the retry after consent removes the same file.
     */
    private String videoPath;

    private BroadcastReceiver mediaDeleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("action_delete_video_by_q".equals(intent.getAction())) {
                videoPath = intent.getStringExtra("video_path");
                try {
                    // The specific RecoverableSecurityException is caught before Exception. Any
                    // other failure is dropped, leaving the file and the list as they were.
                    deleteVideo();
                } catch (RecoverableSecurityException e) {
                    // The user may first have to grant access; onActivityResult then retries.
                    try {
                        // Request code 5 is the one onActivityResult checks before retrying.
                        startIntentSenderForResult(e.getUserAction().getActionIntent().getIntentSender(), 5, null, 0, 0, 0, null);
                    } catch (IntentSender.SendIntentException ignored) {
                    }
                } catch (Exception e) {
                }
            }
        }
    };

    private void deleteVideo() {
        // The content URI is looked up from the path. The MediaScanner is built for the same path
        // and not kept.
        getApplicationContext().getContentResolver().delete(SaveBitmapUtils.getVideoContentUri(this, videoPath), null, null);
        new SaveBitmapUtils.MediaScanner(getApplicationContext(), videoPath);
        // The reload is posted on the decor view, so it runs on the main thread 500 ms after the
        // delete call.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                videoListFragment.refreshVideoList();
            }
        }, 500);
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        StatusBarUtils.setBarColor(this, 0xFF000000);
        setContentView(R.layout.activity_convert);
        // Registered with LocalBroadcastManager, so only in-process broadcasts with this action
        // arrive; onDestroy unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(mediaDeleteReceiver, new IntentFilter("action_delete_video_by_q"));
        videoListFragment = new VideoConvertListFragment();
        musicFragment = new MusicConvertFragment();
        ViewPager viewPager = findViewById(R.id.viewpage);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public Fragment getItem(int i) {
                return i == 0 ? videoListFragment : musicFragment;
            }

            // After the activity is re-created, the pager can hand back fragments the
            // FragmentManager restored instead of those from getItem. Reassigning the fields here
            // keeps refreshVideoList and resetPlayback aimed at the fragments on screen.
            @Override
            public Object instantiateItem(ViewGroup container, int i) {
                Fragment fragment = (Fragment) super.instantiateItem(container, i);
                if (i == 0) {
                    videoListFragment = (VideoConvertListFragment) fragment;
                } else {
                    musicFragment = (MusicConvertFragment) fragment;
                }
                return fragment;
            }

            @Override
            public CharSequence getPageTitle(int i) {
                return titles[i];
            }
        });
        AdvancedPagerSlidingTabStrip tabStrip = findViewById(R.id.tabs);
        tabStrip.setViewPager(viewPager);
        tabStrip.setTextColor(getResources().getColor(R.color.theme_default_text_color));
        tabStrip.setTextSize(getResources().getDimensionPixelSize(R.dimen.pagerslidingtabstrip_tab_text_size));
        tabStrip.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Switching to the video tab resets music playback.
                if (position == 0) {
                    musicFragment.resetPlayback();
                }
            }
        });
        findViewById(R.id.back_up).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(0, R.anim.activity_out);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The delete is retried only for the consent request (code 5), and only when the user
        // granted it.
        if (requestCode == 5 && resultCode == RESULT_OK) {
            try {
                deleteVideo();
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mediaDeleteReceiver);
    }
}
