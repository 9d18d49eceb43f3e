/*
 * Runs the photo-movie editing screen. It reads photo paths from the launching intent and passes
 * them to a DemoPresenter, which renders onto a GLTextureView, and it routes the bottom bar's
 * filter, transition, duration, photo, music and next actions. Each menu panel is inflated from a
 * ViewStub the first time it opens. While a panel is open the bottom bar is hidden, and it comes
 * back 400 ms after the panel hides. Music goes through two child activities, picking under
 * request 2002 and cropping under 2003, and a non-default volume is rendered by FFmpeg into the
 * file named by the static volumePath. Local broadcasts can close the screen or open the photo
 * picker, and onDestroy deletes the temporary audio files.
 */
package com.hw.photomovie.sample;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.arthenica.mobileffmpeg.FFmpeg;
import com.base.common.utils.ConfigUtils;
import com.base.common.utils.JudgePackNameUtils;
import com.base.common.utils.SaveBitmapUtils;
import com.base.common.utils.StatusBarUtils;
import com.base.common.utils.ToastDialogUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.lanbetec.imageselector.utils.ImageSelectorUtils;
import com.hw.photomovie.R;
import com.hw.photomovie.render.GLTextureView;
import com.hw.photomovie.sample.widget.FilterItem;
import com.hw.photomovie.sample.widget.MovieBottomView;
import com.hw.photomovie.sample.widget.MovieDurationView;
import com.hw.photomovie.sample.widget.MovieFilterView;
import com.hw.photomovie.sample.widget.MoviePhotoView;
import com.hw.photomovie.sample.widget.MovieTransferView;
import com.hw.photomovie.sample.widget.TransferItem;
import com.hw.photomovie.util.AppResources;
import com.video.music.NewMusicActivity;
import com.video.musiccrop.MusicCropActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements IDemoView so the presenter can reach the preview surface and the activity, and
 * MovieBottomCallback to receive the bottom bar's button clicks.
 */
public class DemoActivity extends AppCompatActivity implements IDemoView, MovieBottomView.MovieBottomCallback {

    private GLTextureView glTextureView;

    private ImageView backButton;

    /**
     * Hidden whenever a panel opens, and made visible again 400 ms after the filter, transition or
     * duration panel hides.
     */
    public MovieBottomView bottomView;

    private TextView nextButton;

    /**
     * Attached to this view in bindListeners and detached in onDestroy; it is also the callback
     * for every menu panel.
     */
    private DemoPresenter presenter = new DemoPresenter();

    private FrameLayout rootView;

    /**
     * Supplied by the presenter through setFilterItems. It is handed over only when the filter
     * panel is first inflated, so it must already be set by then.
     */
    private List<FilterItem> filterItems;

    private List<TransferItem> transferItems;

    /**
     * Null until the panel is first opened, which is why the tap and back handlers null-check each
     * panel before testing its visibility.
     */
    private MovieFilterView filterMenuView;

    private MovieTransferView transferMenuView;

    private MovieDurationView durationMenuView;

    private MoviePhotoView photoMenuView;

    /**
     * Private copy of the cropped music that FFmpeg reads on API 29 and above.
     */
    private String tempVolumePath;

    /**
     * FFmpeg's output file for the volume-adjusted music. Because it is static it is shared by all
     * instances; initViews assigns it, and onDestroy deletes the file and sets the field to null.
     */
    public static String volumePath;

    /**
     * Read from the "photo_pathList" extra. The same list object is given to the photo panel, and
     * every menu action is refused while it is empty.
     */
    private ArrayList<String> photoPaths;

    static {
        // Lets AppCompat load vector drawables from resources on older platform versions; it runs
        // once, when the class loads.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Registered through LocalBroadcastManager in onCreate, so only broadcasts sent inside this
     * app reach it. A finish request closes the screen with the exit animation, and a photo
     * request opens the picker.
     */
    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();

                if (action != null) {
                    if (action.equals("RECEIVER_FINISH_ACTIVITY")) {
                        DemoActivity.this.finish();
                        DemoActivity.this.overridePendingTransition(0, R.anim.activity_out);
                    } else if (action.equals("request_add_photo")) {
                        openPhotoPicker();
                    }
                }
            }
        }
    };

    /**
     * Returns true and shows a toast when no photo is selected. The toast sits in its own try, so
     * a missing top activity or window cannot break the check.
     */
    private boolean isPhotoListEmpty(){
        if (photoPaths.size() <= 0) {
            try {
                ToastDialogUtils.showToast(DemoActivity.this, ActivityUtils.getTopActivity().getWindow().getDecorView(), "Please select photos", ToastDialogUtils.Toast_LENGTH);
            } catch (Exception e) {
            }
            return true;
        }
        return false;
    }
    private void readPhotoPaths(){
        Intent intent = getIntent();
        // The launcher is expected to put the paths under "photo_pathList".
        photoPaths = intent.getStringArrayListExtra("photo_pathList");
    }

    /**
     * Sets up the root, back and next clicks, attaches this view to the presenter and registers
     * the bottom-bar callback. It uses the views found in initViews, so it must run after it.
     */
    private void bindListeners() {
        // A tap on the empty area closes one open panel, checked in the order filter, transition,
        // duration, photo. Only the first visible panel is closed per tap.
        this.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (DemoActivity.this.filterMenuView != null && DemoActivity.this.filterMenuView.getVisibility() == View.VISIBLE) {
                    DemoActivity.this.filterMenuView.hide();
                    // onKeyDown uses the same 400 ms delay, so Back and a tap restore the bar in
                    // the same way.
                    DemoActivity.this.bottomView.postDelayed(new Runnable() {
                        public void run() {
                            DemoActivity.this.bottomView.setVisibility(View.VISIBLE);
                        }
                    }, 400);
                } else if (DemoActivity.this.transferMenuView != null && DemoActivity.this.transferMenuView.getVisibility() == View.VISIBLE) {
                    DemoActivity.this.transferMenuView.hide();
                    DemoActivity.this.bottomView.postDelayed(new Runnable() {
                        public void run() {
                            DemoActivity.this.bottomView.setVisibility(View.VISIBLE);
                        }
                    }, 400);
                } else if (DemoActivity.this.durationMenuView != null && DemoActivity.this.durationMenuView.getVisibility() == View.VISIBLE) {
                    DemoActivity.this.durationMenuView.hide();
                    DemoActivity.this.bottomView.postDelayed(new Runnable() {
                        public void run() {
                            DemoActivity.this.bottomView.setVisibility(View.VISIBLE);
                        }
                    }, 400);
                } else if (DemoActivity.this.photoMenuView != null && DemoActivity.this.photoMenuView.getVisibility() == View.VISIBLE) {
                    // The photo panel is closed by clicking its own close button, so whatever that
                    // button's handler does is what runs here.
                    DemoActivity.this.photoMenuView.closeButton.performClick();
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DemoActivity.this.showExitDialog();
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refuses to save when there are no photos. An exception thrown by saveVideo shows
                // the generic error toast instead of escaping the click handler.
                if(isPhotoListEmpty()) return;
                try {
                    DemoActivity.this.presenter.saveVideo();
                } catch (Exception e) {
                    try {
                        ToastDialogUtils.showToast(DemoActivity.this, ActivityUtils.getTopActivity().getWindow().getDecorView(), getResources().getString(R.string.error), ToastDialogUtils.Toast_SHORT);
                    } catch (Exception e2) {
                    }
                }
            }
        });

        presenter.attachView(this);
        // mutate() gives this view its own drawable state, so the alpha of 100 out of 255 changes
        // only this background and not other users of the same drawable.
        bottomView.getBackground().mutate().setAlpha(100);
        bottomView.setCallback(this);
    }

    /**
     * Sets both audio paths under the app's private files directory, finds the views and sizes the
     * preview. The static volumePath is reassigned each time an instance runs this.
     */
    private void initViews() {

        tempVolumePath = getFilesDir().getAbsolutePath() + File.separator + "tempVolume.mp3";
        volumePath = getFilesDir().getAbsolutePath() + File.separator + "volume.mp3";


        this.rootView = (FrameLayout)findViewById(R.id.root_view);
        this.glTextureView = (GLTextureView)findViewById(R.id.gl_texture);
        this.backButton = (ImageView)findViewById(R.id.back);
        this.bottomView = (MovieBottomView)findViewById(R.id.movie_bottom_layout);
        this.nextButton = (TextView)findViewById(R.id.movie_next);
        // The next button's background is chosen by a package-name check.
        if(JudgePackNameUtils.isNiceVideoEditorPackName(getPackageName())) {
            nextButton.setBackgroundResource(R.drawable.nice_shape_btn_bg);
        } else {
            nextButton.setBackgroundResource(R.drawable.shape_btn_bg);
        }
        // The preview's height is the value from ScreenUtils.getScreenHeight() minus ConvertUtils.dp2px(180f). On
        // notched screens BarUtils.getStatusBarHeight() is also subtracted. The width is that height divided by
        // 2.45 and truncated. For example, a height of 1470 gives a width of 600.
        FrameLayout.LayoutParams linearAndGridParams = (FrameLayout.LayoutParams) glTextureView.getLayoutParams();

        if (StatusBarUtils.hasNotchInScreen(this)) {
            linearAndGridParams.width = (int) ((ScreenUtils.getScreenHeight() - ConvertUtils.dp2px(180f) - BarUtils.getStatusBarHeight()) / 2.45f);
            linearAndGridParams.height = ScreenUtils.getScreenHeight() - ConvertUtils.dp2px(180f) - BarUtils.getStatusBarHeight();
        } else {
            linearAndGridParams.width = (int) ((ScreenUtils.getScreenHeight() - ConvertUtils.dp2px(180f)) / 2.45f);
            linearAndGridParams.height = ScreenUtils.getScreenHeight() - ConvertUtils.dp2px(180f);
        }


        glTextureView.setLayoutParams(linearAndGridParams);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 2002) {
                try {
                    // Only the first entry of "audio_data_list" is used. A missing or empty list
                    // throws, which leads to the "Not found music" toast.
                    String music_get_path = data.getStringArrayListExtra("audio_data_list").get(0);

                    Intent intent_crop = new Intent(DemoActivity.this, MusicCropActivity.class);
                    intent_crop.putExtra("music_crop_input_path", music_get_path);
                    // The cropped track comes back under request 2003, handled below.
                    startActivityForResult(intent_crop, 2003);
                    overridePendingTransition(R.anim.activity_in, 0);
                } catch (Exception e) {
                    try {
                        ToastDialogUtils.showToast(DemoActivity.this, ActivityUtils.getTopActivity().getWindow().getDecorView(), "Not found music", ToastDialogUtils.Toast_LENGTH);
                    } catch (Exception e2) {
                    }
                }
            }
            final float volume;
            if (requestCode == 2003) {
                try {
                    String musicOutputPath = data.getStringExtra("music_crop_output_path");
                    // Defaults to 1 when the extra is absent, and the FFmpeg pass runs only for
                    // values other than exactly 1. For example, 0.5 becomes the filter argument
                    // "volume=0.5", which halves the amplitude.
                    volume = data.getFloatExtra("music_crop_output_path_volume", 1f);
                    presenter.setMusicPath(musicOutputPath);
                    presenter.setMusicVolume(volume);
                    if(volume != 1){
                        // Pre-render the volume-adjusted copy of the music in the background
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // From API 29 the cropped file is first copied into private
                                // storage at tempVolumePath, and FFmpeg reads that copy; below 29
                                // FFmpeg reads musicOutputPath directly. "-y" overwrites any
                                // existing file at volumePath.
                                if (Build.VERSION.SDK_INT >= 29) {
                                    // getActivity returns this activity; it supplies the Context
                                    // the copy helper takes.
                                    Activity activity = DemoActivity.this.getActivity();
                                    SaveBitmapUtils.copyAudioFromPublicToPrivate(activity, musicOutputPath, tempVolumePath);
                                    FFmpeg.execute(new String[]{"-y", "-i", tempVolumePath, "-af", "volume=" + volume, volumePath});
                                } else {
                                    FFmpeg.execute(new String[]{"-y", "-i", musicOutputPath, "-af", "volume=" + volume, volumePath});
                                }
                            }
                        }).start();
                    }
                } catch (Exception e) {
                    try {
                        ToastDialogUtils.showToast(DemoActivity.this, ActivityUtils.getTopActivity().getWindow().getDecorView(), "Not found music", ToastDialogUtils.Toast_LENGTH);
                    } catch (Exception e2) {
                    }
                }
            }
            if (requestCode == 234) {
                // Request 234 carries the choice as the result intent's data URI rather than as an
                // extra.
                Uri music_get_path = data.getData();
                presenter.setMusicUri(music_get_path);

            } else if (requestCode == 1003 && data != null) {
                ArrayList<String> stringArrayListExtra = data.getStringArrayListExtra("select_result");
                if (photoMenuView!=null){
                    photoMenuView.addPhotos(stringArrayListExtra);
                }
            }
        }
    }

    /**
     * Results come back to onActivityResult under request 1003.
     */
    private void openPhotoPicker() {
        ImageSelectorUtils.openPhoto(this, 1003, false, 9);
    }

    /**
     * Builds a confirmation dialog with a transparent background. Cancel only dismisses it, while
     * delete dismisses it and then finishes the activity with the exit animation.
     */
    public void showExitDialog() {
        View view = View.inflate(DemoActivity.this, R.layout.dialog_exit, null);
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        TextView delete = (TextView) view.findViewById(R.id.delete);
        if(JudgePackNameUtils.isNiceVideoEditorPackName(getPackageName())) {
            cancel.setTextColor(getResources().getColor(R.color.nice_accent_color));
            delete.setTextColor(getResources().getColor(R.color.nice_accent_color));
        } else {
            cancel.setTextColor(getResources().getColor(R.color.theme_default_accent_color));
            delete.setTextColor(getResources().getColor(R.color.theme_default_accent_color));
        }
        final Dialog dialog = new Dialog(DemoActivity.this);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // Looks up the platform title divider by name and makes it transparent if it exists. When
        // the identifier is not found the lookup yields null and nothing changes.
        View mTitleDivider = dialog.findViewById(dialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null));
        if (mTitleDivider != null) {
            mTitleDivider.setBackgroundColor(Color.TRANSPARENT);
        }

        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                DemoActivity.this.finish();
                DemoActivity.this.overridePendingTransition(0, R.anim.activity_out);
            }
        });
        try {
            // show() runs first, and the window attributes are set afterwards. Back can cancel
            // the dialog, but a touch outside it cannot.
            dialog.show();
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            // Width is 330 dp converted to pixels; at a density of 3.0 that is 990 px.
            lp.width = Math.round(ConvertUtils.dp2px(330f));
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER_VERTICAL;
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            dialog.getWindow().setAttributes(lp);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Initialised before super.onCreate and before the layout is inflated.
        AppResources.getInstance().init(this.getResources());
        super.onCreate(bundle);
        StatusBarUtils.setBarColor(this, 0xff000000);

        setContentView(R.layout.activity_demo);
        {
            // The receiver listens for the same two actions it checks in onReceive.
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("RECEIVER_FINISH_ACTIVITY");
            intentFilter.addAction("request_add_photo");
            LocalBroadcastManager.getInstance(DemoActivity.this).registerReceiver(finishReceiver, intentFilter);
        }
        // Order matters: initViews finds the views that bindListeners uses, and the presenter is
        // attached before loadPhotos receives the paths.
        this.initViews();
        this.bindListeners();
        readPhotoPaths();
        // With an empty list the screen closes at once and no photos are loaded.
        if (photoPaths.size() <= 0)
            finish();
        else
            this.presenter.loadPhotos(photoPaths);
        getWindow().setBackgroundDrawable(null);
    }

    @Override
    protected void onDestroy() {
        // Resets the shared crop time, detaches the presenter, unregisters the receiver and
        // deletes the temporary audio. All of these run in one try, so a failure at any step skips
        // every step after it.
        super.onDestroy();

        try {
            ConfigUtils.sMusicCropTime = 0;
            presenter.detachView();
            if (finishReceiver != null) {
                LocalBroadcastManager.getInstance(DemoActivity.this).unregisterReceiver(finishReceiver);
            }
            File volumePathFile = getExternalFilesDir(null);
            // Empties the "crop" folder under external app files, and removes both volume audio files.
            FileUtils.deleteAllInDir(volumePathFile.getAbsolutePath() + File.separator + "crop");
            FileUtils.delete(tempVolumePath);
            FileUtils.delete(volumePath);
            // Clearing the static path keeps a deleted file's path from outliving this screen.
            volumePath = null;
            System.gc();
            Runtime.getRuntime().gc();
            System.gc();
            Runtime.getRuntime().gc();
            System.gc();
            Runtime.getRuntime().gc();

        } catch (Exception e) {
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Key code 4 is KeyEvent.KEYCODE_BACK. Back closes the open panel in the same order as the
        // root tap handler, shows the exit dialog only when no panel is open, and consumes the
        // event in every case.
        if (keyCode == 4) {
            if (this.filterMenuView != null && this.filterMenuView.getVisibility() == View.VISIBLE) {
                this.filterMenuView.hide();
                this.bottomView.postDelayed(new Runnable() {
                    public void run() {
                        DemoActivity.this.bottomView.setVisibility(View.VISIBLE);
                    }
                }, 400);
            } else if (this.transferMenuView != null && this.transferMenuView.getVisibility() == View.VISIBLE) {
                this.transferMenuView.hide();
                this.bottomView.postDelayed(new Runnable() {
                    public void run() {
                        DemoActivity.this.bottomView.setVisibility(View.VISIBLE);
                    }
                }, 400);
            } else if (this.durationMenuView != null && this.durationMenuView.getVisibility() == View.VISIBLE) {
                this.durationMenuView.hide();
                this.bottomView.postDelayed(new Runnable() {
                    public void run() {
                        DemoActivity.this.bottomView.setVisibility(View.VISIBLE);
                    }
                }, 400);
            } else if (this.photoMenuView != null && this.photoMenuView.getVisibility() == View.VISIBLE) {
                this.photoMenuView.closeButton.performClick();
            } else {
                showExitDialog();
            }
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The presenter pauses before the GL view; onResume keeps the same order after super.
        this.presenter.onPause();
        this.glTextureView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.presenter.onResume();
        this.glTextureView.onResume();
        Log.d(DemoActivity.class.getName(), "onResume: 123");
    }

    @Override
    public void onFilterClick() {
        if(isPhotoListEmpty()) return;
        if (this.filterMenuView == null) {
            ViewStub viewStub = (ViewStub) this.findViewById(R.id.movie_menu_filter_stub);
            this.filterMenuView = (MovieFilterView) viewStub.inflate();
            // Set to GONE right after inflation so that show() starts from a hidden panel.
            filterMenuView.setVisibility(View.GONE);
            this.filterMenuView.setItemList(this.filterItems);
            this.filterMenuView.setFilterCallback(this.presenter);
            this.filterMenuView.setAlpha(1);
            this.filterMenuView.setOnTouchListener(new View.OnTouchListener() {
                                                       public boolean onTouch(View view, MotionEvent motionEvent) {
                                                           return true;
                                                       }
                                                   }
            );
        }
        this.bottomView.setVisibility(View.GONE);
        this.filterMenuView.show();
    }

    @Override
    public void onMusicClick() {
        if(isPhotoListEmpty()) return;
        Intent in = new Intent(this, NewMusicActivity.class);
        startActivityForResult(in, 2002);
        overridePendingTransition(R.anim.activity_in, 0);
    }

    @Override
    public void onTransferClick() {
        if(isPhotoListEmpty()) return;
        // Follows the same inflate-once pattern as the filter panel, with the transition list and
        // the presenter as its callback.
        if (this.transferMenuView == null) {
            ViewStub viewStub = (ViewStub) this.findViewById(R.id.movie_menu_transfer_stub);
            this.transferMenuView = (MovieTransferView) viewStub.inflate();
            this.transferMenuView.setVisibility(View.GONE);
            transferMenuView.setItemList(transferItems);
            transferMenuView.setTransferCallback(presenter);
            transferMenuView.setAlpha(1);
            transferMenuView.setOnTouchListener(new View.OnTouchListener() {
                                                    @Override
                                                    public boolean onTouch(View view, MotionEvent motionEvent) {
                                                        return true;
                                                    }
                                                }
            );
        }
        this.bottomView.setVisibility(View.GONE);
        this.transferMenuView.show();
    }

    @Override
    public void onDurationClick() {
        if(isPhotoListEmpty()) return;
        // Unlike the filter and transition panels, this one gets no item list, only the presenter
        // as its callback.
        if (this.durationMenuView == null) {
            ViewStub viewStub = ViewStub.class.cast(this.findViewById(R.id.movie_menu_duration_stub));
            this.durationMenuView = (MovieDurationView) viewStub.inflate();
            durationMenuView.setVisibility(View.GONE);
            this.durationMenuView.setDurationCallback(this.presenter);
            this.durationMenuView.setAlpha(1);
            this.durationMenuView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return true;
                }
            });
        }
        this.bottomView.setVisibility(View.GONE);
        this.durationMenuView.show();
    }

    @Override
    public void onNextClick() {
        if(isPhotoListEmpty()) return;
        this.presenter.saveVideo();
    }

    @Override
    public void onPhotoClick() {
        if(isPhotoListEmpty()) return;
        // The panel is given photoPaths itself, and photos picked under request 1003 are added to
        // it through addPhotos.
        if (this.photoMenuView == null) {
            ViewStub viewStub = ViewStub.class.cast(this.findViewById(R.id.movie_menu_photo_stub));
            this.photoMenuView = (MoviePhotoView) viewStub.inflate();
            photoMenuView.setVisibility(View.GONE);
            photoMenuView.setItemList(photoPaths);
            photoMenuView.setPhotoCallback(this.presenter);
            this.photoMenuView.setAlpha(1);
            this.photoMenuView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return true;
                }
            });
        }
        this.bottomView.setVisibility(View.GONE);
        this.photoMenuView.show();
    }

    @Override
    public void setFilterItems(List<FilterItem> filterItems) {
        this.filterItems = filterItems;
    }

    @Override
    public void setTransferItems(List<TransferItem> transferItems) {
        this.transferItems = transferItems;
    }

    @Override
    public GLTextureView getGLTextureView() {
        return this.glTextureView;
    }

    @Override
    public Activity getActivity() {
        return DemoActivity.this;
    }
}
