package com.video.editor.compress;

import android.app.RecoverableSecurityException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.base.common.utils.SaveBitmapUtils;
import com.base.common.utils.StatusBarUtils;
import com.base.common.utils.ToastDialogUtils;
import com.base.common.viewpageslidetab.AdvancedPagerSlidingTabStrip;
import com.blankj.utilcode.util.ActivityUtils;

import java.util.ArrayList;

import nice.video.editor.R;

public class CompressActivity extends AppCompatActivity {

    private LinearLayout backButton;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private AdvancedPagerSlidingTabStrip tabStrip;
    private String[] titles = {"Videos", "Images", "Musics"};
    private ViewPager viewPager;

    private VideoCompressListFragment videoListFragment;
    private ImageCompressListFragment imageListFragment;
    private MusicCompressFragment musicFragment;

    private String musicPath;
    private String videoPath;
    private String imagePath;

    // Deletes media files on request; on scoped storage the user may first have to grant access.
    private BroadcastReceiver mediaDeleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (action != null) {
                    // Each branch keeps its path in a field so that onActivityResult can retry the
                    // same file after the user grants access, because the result intent does not
                    // carry it.
                    if (action.equals("action_delete_music_by_q")) {
                        try {
                            musicPath = intent.getStringExtra("music_path");
                            getApplicationContext().getContentResolver().delete(SaveBitmapUtils.getAudioContentUri(CompressActivity.this, musicPath), null, null);
                            new SaveBitmapUtils.MediaScanner(CompressActivity.this.getApplicationContext(), musicPath);
                            // The 500 ms delay gives the media scan time to run before listeners
                            // reload, so a reload does not list the deleted file again.
                            getWindow().getDecorView().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    LocalBroadcastManager.getInstance(CompressActivity.this).sendBroadcast(new Intent("reload_local_music"));
                                }
                            }, 500);
                        } catch (RecoverableSecurityException e) {
                            // RecoverableSecurityException exists only from API 29, so older
                            // releases never reach this path.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                try {
                                    startIntentSenderForResult(e.getUserAction().getActionIntent().getIntentSender(), 4, null, 0, 0, 0, null);
                                } catch (IntentSender.SendIntentException ignored) {
                                }
                            }
                        } catch (Exception e2) {
                            try {
                                ToastDialogUtils.showToast(CompressActivity.this, ActivityUtils.getTopActivity().getWindow().getDecorView(), getResources().getString(R.string.error), ToastDialogUtils.Toast_SHORT);
                            } catch (Exception e3) {
                            }
                        }
                    } else if (action.equals("action_delete_video_by_q")) {
                        try {
                            videoPath = intent.getStringExtra("video_path");
                            getApplicationContext().getContentResolver().delete(SaveBitmapUtils.getVideoContentUri(CompressActivity.this, videoPath), null, null);
                            new SaveBitmapUtils.MediaScanner(CompressActivity.this.getApplicationContext(), videoPath);
                            getWindow().getDecorView().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // videoListFragment is assigned in initViews, which runs in
                                    // onCreate after the receiver is registered. Broadcasts are
                                    // delivered on the main thread after onCreate returns, so it
                                    // is set by then.
                                    videoListFragment.reloadVideos();
                                }
                            }, 500);
                        } catch (RecoverableSecurityException e4) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                try {
                                    startIntentSenderForResult(e4.getUserAction().getActionIntent().getIntentSender(), 5, null, 0, 0, 0, null);
                                } catch (IntentSender.SendIntentException ignored2) {
                                }
                            }
                        } catch (Exception e5) {
                            try {
                                ToastDialogUtils.showToast(CompressActivity.this, ActivityUtils.getTopActivity().getWindow().getDecorView(), getResources().getString(R.string.error), ToastDialogUtils.Toast_SHORT);
                            } catch (Exception e6) {
                            }
                        }
                    } else if (action.equals("action_delete_image_by_q")) {
                        try {
                            imagePath = intent.getStringExtra("image_path");
                            getApplicationContext().getContentResolver().delete(SaveBitmapUtils.getImageContentUri(CompressActivity.this, imagePath), null, null);
                            new SaveBitmapUtils.MediaScanner(CompressActivity.this.getApplicationContext(), imagePath);
                            getWindow().getDecorView().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    imageListFragment.reloadImages();
                                }
                            }, 500);
                        } catch (RecoverableSecurityException e7) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                try {
                                    startIntentSenderForResult(e7.getUserAction().getActionIntent().getIntentSender(), 6, null, 0, 0, 0, null);
                                } catch (IntentSender.SendIntentException ignored3) {
                                }
                            }
                        } catch (Exception e8) {
                            try {
                                ToastDialogUtils.showToast(CompressActivity.this, ActivityUtils.getTopActivity().getWindow().getDecorView(), getResources().getString(R.string.error), ToastDialogUtils.Toast_SHORT);
                            } catch (Exception e9) {
                            }
                        }
                    }
                }
            }
        }
    };


    private void initListeners() {
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(0, R.anim.activity_out);
            }
        });
        this.tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Music playback stops only when the first tab is selected. Moving from the music
                // tab to the image tab leaves it playing.
                if (position == 0 && musicFragment != null) {
                    musicFragment.stopPlayback();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void initViews() {
        this.backButton = findViewById(R.id.back_up);
        this.viewPager = findViewById(R.id.viewpage);

        // The order in which fragments are added must match the titles array, because the adapter
        // maps the same index to both.
        this.videoListFragment = new VideoCompressListFragment();
        this.imageListFragment = new ImageCompressListFragment();
        this.musicFragment = new MusicCompressFragment();

        this.fragments.add(this.videoListFragment);
        this.fragments.add(this.imageListFragment);
        this.fragments.add(this.musicFragment);

        this.viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager()));
        this.tabStrip = findViewById(R.id.tabs);
        this.tabStrip.setViewPager(this.viewPager);
        this.tabStrip.setTextColor(getResources().getColor(R.color.theme_default_text_color));
        this.tabStrip.setTextSize(getResources().getDimensionPixelSize(R.dimen.pagerslidingtabstrip_tab_text_size));
        // Page 0 is the video list.
        this.viewPager.setCurrentItem(0);
    }

    // Retries the deletion once the user has granted access to the media file.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Request codes 4, 5 and 6 pair with the receiver's music, video and image branches.
            // The path fields still hold the value the receiver stored before it asked for
            // consent.
            if (4 == requestCode) {
                // If the user refuses, the file is left in place and nothing reloads.
                if (resultCode == RESULT_OK) {
                    getApplicationContext().getContentResolver().delete(SaveBitmapUtils.getAudioContentUri(this, musicPath), null, null);
                    new SaveBitmapUtils.MediaScanner(getApplicationContext(), musicPath);
                    getWindow().getDecorView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LocalBroadcastManager.getInstance(CompressActivity.this).sendBroadcast(new Intent("reload_local_music"));
                        }
                    }, 500);
                }
            } else if (5 == requestCode) {
                if (resultCode == RESULT_OK) {
                    getApplicationContext().getContentResolver().delete(SaveBitmapUtils.getVideoContentUri(this, videoPath), null, null);
                    new SaveBitmapUtils.MediaScanner(getApplicationContext(), videoPath);
                    getWindow().getDecorView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            videoListFragment.reloadVideos();
                        }
                    }, 500);
                }
            } else if (6 == requestCode && resultCode == RESULT_OK) {
                getApplicationContext().getContentResolver().delete(SaveBitmapUtils.getImageContentUri(this, imagePath), null, null);
                new SaveBitmapUtils.MediaScanner(getApplicationContext(), imagePath);
                getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        imageListFragment.reloadImages();
                    }
                }, 500);
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // -16777216 is 0xFF000000, which is opaque black as an ARGB int.
        StatusBarUtils.setBarColor(this, -16777216);
        setContentView(R.layout.activity_compress);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_delete_music_by_q");
        intentFilter.addAction("action_delete_video_by_q");
        intentFilter.addAction("action_delete_image_by_q");
        // Registration happens before initViews, so the receiver exists before the fragments.
        // Delivery still waits for the main thread, after onCreate.
        LocalBroadcastManager.getInstance(this).registerReceiver(this.mediaDeleteReceiver, intentFilter);
        initViews();
        initListeners();
        // Clearing the window background avoids painting it under the layout. The layout must
        // therefore draw its own background.
        getWindow().setBackgroundDrawable(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field is initialised inline and never reassigned, so this check always passes.
        // Unregistering stops callbacks into fragments after the activity is gone.
        if (this.mediaDeleteReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(this.mediaDeleteReceiver);
        }
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // 4 is KeyEvent.KEYCODE_BACK. Back uses the same exit animation as the back button, and
        // all other keys go to the default handling.
        if (i != 4) {
            return super.onKeyDown(i, keyEvent);
        }
        finish();
        overridePendingTransition(0, R.anim.activity_out);
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * This adapter holds the same fragment instances that the activity keeps in its fields. Its
     * count comes from fragments, so titles must have at least as many entries.
     */
    public class ViewPagerAdapter extends FragmentPagerAdapter {
        public ViewPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return CompressActivity.this.fragments.size();
        }

        @Override
        public Fragment getItem(int i) {
            return CompressActivity.this.fragments.get(i);
        }

        @Override
        public CharSequence getPageTitle(int i) {
            return CompressActivity.this.titles[i];
        }
    }
}
