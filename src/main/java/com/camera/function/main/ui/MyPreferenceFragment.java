/*
 * Builds the camera settings screen from a preference XML, shows each list option's stored value
 * as its summary, and logs each change or tap as an analytics event through MobClickUtil. Photo
 * resolution lists come from Camera picture sizes: loadCameraSizes opens a camera, caches its
 * sizes and face-detection support in static fields, and later instances reuse that cache through
 * setupResolutionPrefs. filterSizes reduces the sizes to a short menu, and chooseSizeForRatio with
 * its helpers picks a default when no resolution is stored. Video size lists depend on capability
 * flags read from default preferences and on the memory figure from CameraApplication. The rate,
 * share, feedback, save-location and reset entries open dialogs, intents or activities, and the
 * first three share one 500 ms click debounce.
 */
package com.camera.function.main.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.base.common.utils.ToastDialogUtils;
import com.camera.function.main.glessential.CameraView;
import com.camera.function.main.util.FileUtils;
import com.camera.function.main.util.MobClickUtil;
import com.camera.function.main.util.ScreenUtils;
import com.camera.function.main.util.StringUtils;
import com.camera.function.main.util.TextureUtils;
import com.camera.s9.camera.R;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.Utils;
import com.dramenia.FeedbackMainActivity;

import java.util.ArrayList;
import java.util.List;

public class MyPreferenceFragment extends PreferenceFragment {
    /**
     * Set by loadCameraSizes from getMaxNumDetectedFaces of the last camera opened successfully.
     * It is static, so it outlives the fragment. It stays false when no camera opens, and then the
     * face detection entry is removed at the end of onCreate.
     */
    private static boolean faceDetectionSupported;
    /**
     * Read from the isCollageMode argument. When true, both resolution lists are disabled and
     * their summaries show a fixed collage message instead of a size.
     */
    private boolean collageMode;
    /**
     * Time of the last accepted click on feedback, rate or share. The three share this one stamp,
     * so a click on any of them within 500 ms of another accepted click is ignored.
     */
    private long lastClickTime;
    /**
     * Looked up in onCreate before any setup method runs. Every setup method uses these four
     * without a null check.
     */
    private ListPreference rearResolutionPref;
    private ListPreference frontResolutionPref;
    private ListPreference rearVideoSizePref;
    private ListPreference frontVideoSizePref;
    /**
     * Picture sizes per camera, cached across fragment instances for the life of the process. Each
     * is null until loadCameraSizes succeeds for that camera, and stays null if Camera.open
     * failed.
     */
    private static List<Camera.Size> rearPictureSizes;
    private static List<Camera.Size> frontPictureSizes;

    /**
     * Shows the custom rate dialog unless TextureUtils reports the app context as restricted. Its
     * only action opens the store listing for this package and then dismisses the dialog.
     */
    private void showRateDialog() {
        if (TextureUtils.isRestricted(Utils.getApp())) {
            return;
        }
        final View view = View.inflate(getActivity(), R.layout.nice_dialog_mix_prime_rate, null);
        Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The platform title divider is looked up by its identifier name. If the name resolves to
        // no view, the null check skips the recoloring.
        View titleDivider = dialog.findViewById(getResources().getIdentifier("android:id/titleDivider", null, null));
        if (titleDivider != null) {
            titleDivider.setBackgroundColor(Color.TRANSPARENT);
        }
        TextView title = (TextView) view.findViewById(R.id.detail_title);
        TextView text = (TextView) view.findViewById(R.id.detail_text);
        RelativeLayout mrate = (RelativeLayout) view.findViewById(R.id.go_rate);
        // Font loading is wrapped so that a missing asset leaves the layout's default typeface
        // instead of aborting the dialog.
        try {
            title.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf"));
            text.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf"));
        } catch (Exception e) {
        }
        final Dialog finalDialog = dialog;
        View.OnClickListener rateClickListener = new View.OnClickListener() {
            public void onClick(View view) {
                MyPreferenceFragment.openStoreListing(MyPreferenceFragment.this.getActivity(), MyPreferenceFragment.this.getActivity().getPackageName());
                finalDialog.dismiss();
            }
        };
        mrate.setOnClickListener(rateClickListener);
        // Layout attributes are applied after show, once the dialog window is in use. Back cancels
        // the dialog, but a touch outside it does not. Any exception here is swallowed, so a
        // failure can leave the dialog unshown or at its default size.
        try {
            dialog.show();
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            // 330 dp converted to pixels for the current density, rounded to whole pixels.
            lp.width = Math.round(ConvertUtils.dp2px(330.0f));
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER_VERTICAL;
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            dialog.getWindow().setAttributes(lp);
        } catch (Exception e) {
        }
    }

    /**
     * Opens the system chooser with a plain-text subject and message from resources. It returns
     * silently when StringUtils reports the context as restricted or when the launch throws.
     */
    private void shareApp() {
        if (StringUtils.isRestricted(Utils.getApp())) {
            return;
        }
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.preference_share_subject));
            shareIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.preference_share_message));
            getActivity().startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.preference_share)));
        } catch (Exception e) {
        }
    }

    /**
     * Tries the store app first through a market URI pinned to its package. If that fails, it
     * tries the same listing as an https link with no package, so any browser can take it. If
     * neither launch works, it shows a toast. Nothing happens when FileUtils reports the app
     * context as restricted.
     */
    public static void openStoreListing(Context context, String storeId) {
        if (FileUtils.isRestricted(Utils.getApp())) {
            return;
        }
        Intent i = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets a context that is not an activity, such as the application context, start
        // the intent.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.setData(Uri.parse("market://details?id=" + storeId));
        i.setPackage("com.android.vending");
        if (!tryStartActivity(context, i)) {
            i.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + storeId));
            // Clearing the package lets the system resolve the https link to any handler instead
            // of only the store app.
            i.setPackage(null);
            if (!tryStartActivity(context, i)) {
                try {
                    // The toast anchors on the decor view of the activity on top. If there is
                    // none, the exception is swallowed and nothing is shown.
                    ToastDialogUtils.showToast(context, ActivityUtils.getTopActivity().getWindow().getDecorView(), context.getString(R.string.no_google_play_toast), ToastDialogUtils.Toast_LENGTH);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Returns false instead of throwing when no activity handles the intent or the launch fails
     * for any other reason. This lets openStoreListing move to its next fallback.
     */
    private static boolean tryStartActivity(Context context, Intent intent) {
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Compares the size bits of screenLayout against the large size class.
     */
    private boolean isLargeScreen(Context context) {
        // Passes for LARGE and for any higher size class. The mask isolates the size bits from the
        // other screenLayout flags, and the size constants are ordered.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Rebuilds the photo resolution list for one camera (0 is rear, any other id is front) from
     * the cached sizes, without opening the camera. Each entry value is "width height", such as
     * "4000 3000", and the change listener splits it back into numbers. Any exception stops setup
     * silently and leaves earlier steps in place.
     */
    private void setupResolutionPrefs(int cameraId) {
        List<Camera.Size> sizes;
        try {
            if (cameraId == 0) {
                sizes = rearPictureSizes;
            } else {
                sizes = frontPictureSizes;
            }
            // The target ratio starts as screen width over screen height. If no size lies within
            // 0.05 of it, 16:9 is tried, and then 4:3 is used without a check. Example: a 1080 x
            // 1920 screen gives 0.5625. A list of only landscape sizes such as 4000 x 3000 (1.333)
            // has no match, so 16:9 is tested next.
            double desiredRatio = ((double) ScreenUtils.getScreenWidth()) / ((double) ScreenUtils.getScreenHeight());
            if (!hasRatioMatch(sizes, desiredRatio)) {
                // 16:9, then 4:3, at float precision
                desiredRatio = 1.7777777910232544d;
                if (!hasRatioMatch(sizes, 1.7777777910232544d)) {
                    desiredRatio = 1.3333333730697632d;
                }
            }
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
            if (cameraId == 0) {
                // A null or empty filtered list returns before the entries are replaced, so the
                // preference keeps the entries it already had.
                List<Camera.Size> defaultSizes = filterSizes(sizes);
                if (defaultSizes == null || defaultSizes.size() == 0) {
                    return;
                }
                List<String> entries = new ArrayList<>();
                List<String> entryValues = new ArrayList<>();
                for (int i = 0; i < defaultSizes.size(); i++) {
                    Camera.Size s = defaultSizes.get(i);
                    String entry = formatSizeLabel(s.width, s.height);
                    // Sizes whose label contains "2:1" are left out. Entries and entryValues are
                    // added together, so they stay the same length and index-aligned.
                    if (!entry.contains("2:1")) {
                        entries.add(entry);
                        entryValues.add(s.width + " " + s.height);
                    }
                }
                // ListPreference takes arrays, so the two lists are copied element by element.
                String[] entriesArray = new String[entries.size()];
                String[] entryValuesArray = new String[entryValues.size()];
                for (int i = 0; i < entries.size(); i++) {
                    entriesArray[i] = entries.get(i);
                }
                for (int i = 0; i < entryValues.size(); i++) {
                    entryValuesArray[i] = entryValues.get(i);
                }
                rearResolutionPref.setEntries(entriesArray);
                rearResolutionPref.setEntryValues(entryValuesArray);
                String key = PreferenceKeys.getRearCameraResolutionPrefKey();
                // A single space marks "nothing stored". In that case the default is chosen from
                // all of the camera's sizes, not only the filtered menu, so it can be a size the
                // list does not show. The rear camera goes through pickBestSize inside
                // chooseSizeForRatio.
                String currentValue = sharedPreferences.getString(key, " ");
                if (currentValue.equals(" ")) {
                    Camera.Size best = chooseSizeForRatio(sizes, desiredRatio, false);
                    if (best != null) {
                        currentValue = best.width + " " + best.height;
                    }
                }
                // setValue runs while the preference still has its XML key. setKey then switches
                // it to the PreferenceKeys key read above, so later user choices are stored under
                // that key.
                rearResolutionPref.setValue(currentValue);
                rearResolutionPref.setKey(key);
                // If currentValue is still the single space, split yields no parts and the summary
                // becomes "error". A non-numeric part throws NumberFormatException, which the
                // outer catch swallows.
                String[] values = String.valueOf(currentValue).split(" ");
                if (values.length < 2) {
                    rearResolutionPref.setSummary("error");
                } else {
                    int width = Integer.valueOf(values[0]).intValue();
                    int height = Integer.valueOf(values[1]).intValue();
                    // In collage mode a fixed message replaces the size summary, and the parsed
                    // width and height go unused.
                    if (this.collageMode) {
                        rearResolutionPref.setSummary(getResources().getString(R.string.keep_3x4_in_collage_mode));
                    } else {
                        String summary = formatRatioLabel(width, height);
                        // A ratio label containing "2:1" is shown as the fixed 16:9 1920 x 1080
                        // text instead. This matches the exclusion of such sizes from the list.
                        if (!summary.contains("2:1")) {
                            rearResolutionPref.setSummary(summary);
                        } else {
                            rearResolutionPref.setSummary("16:9  (1920 x 1080)");
                        }
                    }
                }
                // On each user choice, the summary is rebuilt from the new "width height" value
                // and the ratio is logged. Returning true lets the preference store the value.
                // This listener ignores collage mode.
                rearResolutionPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        String[] values = String.valueOf(newValue).split(" ");
                        if (values.length < 2) {
                            preference.setSummary("error");
                        } else {
                            int width = Integer.valueOf(values[0]).intValue();
                            int height = Integer.valueOf(values[1]).intValue();
                            String summary = MyPreferenceFragment.this.formatRatioLabel(width, height);
                            if (!summary.contains("2:1")) {
                                preference.setSummary(summary);
                            } else {
                                preference.setSummary("16:9  (1920 x 1080)");
                            }
                            MobClickUtil.onEvent(MyPreferenceFragment.this.getActivity(), "set_click_rearratio_para", CameraView.getAspectRatio(width, height));
                        }
                        return true;
                    }
                });
                // The rear path ends here. The code below runs for the front camera only.
                return;
            }
            // Front camera: the list is built as in the rear branch, but the default comes from
            // the tallest matching size rather than pickBestSize.
            List<Camera.Size> defaultSizes = filterSizes(sizes);
            if (defaultSizes == null || defaultSizes.size() == 0) {
                return;
            }
            List<String> entries = new ArrayList<>();
            List<String> entryValues = new ArrayList<>();
            for (int i = 0; i < defaultSizes.size(); i++) {
                Camera.Size s = defaultSizes.get(i);
                String entry = formatSizeLabel(s.width, s.height);
                if (!entry.contains("2:1")) {
                    entries.add(entry);
                    entryValues.add(s.width + " " + s.height);
                }
            }
            String[] entriesArray = new String[entries.size()];
            String[] entryValuesArray = new String[entryValues.size()];
            for (int i = 0; i < entries.size(); i++) {
                entriesArray[i] = entries.get(i);
            }
            for (int i = 0; i < entryValues.size(); i++) {
                entryValuesArray[i] = entryValues.get(i);
            }
            frontResolutionPref.setEntries(entriesArray);
            frontResolutionPref.setEntryValues(entryValuesArray);
            String key = PreferenceKeys.getFrontCameraResolutionPrefKey();
            String currentValue = sharedPreferences.getString(key, " ");
            if (currentValue.equals(" ")) {
                // With isFront true, chooseSizeForRatio takes largestSize among the sizes within
                // 0.05 of desiredRatio.
                Camera.Size best = chooseSizeForRatio(sizes, desiredRatio, true);
                if (best != null) {
                    currentValue = best.width + " " + best.height;
                }
            }
            frontResolutionPref.setValue(currentValue);
            frontResolutionPref.setKey(key);
            String[] values = String.valueOf(currentValue).split(" ");
            if (values.length < 2) {
                frontResolutionPref.setSummary("error");
            } else {
                int width = Integer.valueOf(values[0]).intValue();
                int height = Integer.valueOf(values[1]).intValue();
                if (this.collageMode) {
                    frontResolutionPref.setSummary(getResources().getString(R.string.keep_3x4_in_collage_mode));
                } else {
                    String summary = formatRatioLabel(width, height);
                    if (!summary.contains("2:1")) {
                        frontResolutionPref.setSummary(summary);
                    } else {
                        frontResolutionPref.setSummary("16:9  (1920 x 1080)");
                    }
                }
            }
            // Logs under its own event name so that front and rear choices can be told apart.
            frontResolutionPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    String[] values = String.valueOf(newValue).split(" ");
                    if (values.length < 2) {
                        preference.setSummary("error");
                    } else {
                        int width = Integer.valueOf(values[0]).intValue();
                        int height = Integer.valueOf(values[1]).intValue();
                        String summary = MyPreferenceFragment.this.formatRatioLabel(width, height);
                        if (!summary.contains("2:1")) {
                            preference.setSummary(summary);
                        } else {
                            preference.setSummary("16:9  (1920 x 1080)");
                        }
                        MobClickUtil.onEvent(MyPreferenceFragment.this.getActivity(), "set_click_forntratio_para", CameraView.getAspectRatio(width, height));
                    }
                    return true;
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Picks the rear video arrays from two capability flags stored in default preferences. 4K
     * support selects the general video-size arrays, otherwise the rear-specific arrays are used,
     * and square 1440 support picks the square variant in either case. Until the user has changed
     * the rear size once (change_rear_video_size), each visit overwrites the value with a default
     * based on memory. After that, the stored value only sets the summary.
     */
    private void setupRearVideoSizePref() {
        if (PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance()).getBoolean("is_support_4k_record", false)) {
            if (PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance()).getBoolean("is_support_preview_square_1440", false)) {
                rearVideoSizePref.setEntries(R.array.preference_video_size_square_entries);
                rearVideoSizePref.setEntryValues(R.array.preference_video_size_square_values);
            } else {
                rearVideoSizePref.setEntries(R.array.preference_video_size_entries);
                rearVideoSizePref.setEntryValues(R.array.preference_video_size_values);
            }
            if (!PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance()).getBoolean("change_rear_video_size", false)) {
                // Memory tiers, as reported by getTotalMemory: up to 1024 gets the general default
                // with a VGA summary, above 2048 gets the rear default with an FHD summary, and
                // anything in between gets the front default with an HD summary. Example: 1536
                // fails the first two tests and lands on HD.
                if (CameraApplication.getTotalMemory() <= 1024) {
                    rearVideoSizePref.setValue(getResources().getString(R.string.preference_default_camera_video_size));
                    rearVideoSizePref.setSummary("VGA 640x480");
                } else if (CameraApplication.getTotalMemory() <= 1024 || CameraApplication.getTotalMemory() > 2048) {
                    rearVideoSizePref.setValue(getResources().getString(R.string.preference_default_rear_camera_video_size));
                    rearVideoSizePref.setSummary("FHD 1920x1080");
                } else {
                    rearVideoSizePref.setValue(getResources().getString(R.string.preference_default_front_camera_video_size));
                    rearVideoSizePref.setSummary("HD 1280x720");
                }
            } else {
                // A missing or unrecognized stored value leaves the summary from the XML
                // unchanged.
                String mValue = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("rear_camera_video_size", null);
                if (mValue != null) {
                    if (mValue.equals("video_size_uhd")) {
                        rearVideoSizePref.setSummary("UHD 4K, 3840x2160");
                    } else if (mValue.equals("video_size_fhd")) {
                        rearVideoSizePref.setSummary("FHD 1920x1080");
                    } else if (mValue.equals("video_size_1_1")) {
                        rearVideoSizePref.setSummary("1:1 1440x1440");
                    } else if (mValue.equals("video_size_hd")) {
                        rearVideoSizePref.setSummary("HD 1280x720");
                    } else if (mValue.equals("video_size_vga")) {
                        rearVideoSizePref.setSummary("VGA 640x480");
                    }
                }
            }
            // Only this 4K branch's listener handles video_size_uhd. Choosing UHD marks the 4K
            // item as selected and shows a warning, while every other size clears that mark
            // through showVideoSizeWarning.
            rearVideoSizePref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    String mValue = newValue.toString();
                    if (mValue != null) {
                        if (mValue.equals("video_size_uhd")) {
                            preference.setSummary("UHD 4K, 3840x2160");
                            MyPreferenceFragment.this.show4kWarning();
                        } else if (mValue.equals("video_size_fhd")) {
                            preference.setSummary("FHD 1920x1080");
                            MyPreferenceFragment.this.showVideoSizeWarning();
                        } else if (mValue.equals("video_size_1_1")) {
                            preference.setSummary("1:1 1440x1440");
                            MyPreferenceFragment.this.showVideoSizeWarning();
                        } else if (mValue.equals("video_size_hd")) {
                            preference.setSummary("HD 1280x720");
                            MyPreferenceFragment.this.showVideoSizeWarning();
                        } else if (mValue.equals("video_size_vga")) {
                            preference.setSummary("VGA 640x480");
                            MyPreferenceFragment.this.showVideoSizeWarning();
                        }
                    }
                    // Set on any change, including values no branch above recognizes. From then
                    // on, the memory default no longer overwrites the user's choice.
                    PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance()).edit().putBoolean("change_rear_video_size", true).apply();
                    return true;
                }
            });
        } else if (PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance()).getBoolean("is_support_preview_square_1440", false)) {
            rearVideoSizePref.setEntries(R.array.preference_rear_video_size_square_entries);
            rearVideoSizePref.setEntryValues(R.array.preference_rear_video_size_square_values);
            if (!PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance()).getBoolean("change_rear_video_size", false)) {
                if (CameraApplication.getTotalMemory() <= 1024) {
                    rearVideoSizePref.setValue(getResources().getString(R.string.preference_default_camera_video_size));
                    rearVideoSizePref.setSummary("VGA 640x480");
                } else if (CameraApplication.getTotalMemory() <= 1024 || CameraApplication.getTotalMemory() > 2048) {
                    rearVideoSizePref.setValue(getResources().getString(R.string.preference_default_rear_camera_video_size));
                    rearVideoSizePref.setSummary("FHD 1920x1080");
                } else {
                    rearVideoSizePref.setValue(getResources().getString(R.string.preference_default_front_camera_video_size));
                    rearVideoSizePref.setSummary("HD 1280x720");
                }
            } else {
                String mValue = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("rear_camera_video_size", null);
                if (mValue != null) {
                    if (mValue.equals("video_size_fhd")) {
                        rearVideoSizePref.setSummary("FHD 1920x1080");
                    } else if (mValue.equals("video_size_1_1")) {
                        rearVideoSizePref.setSummary("1:1 1440x1440");
                    } else if (mValue.equals("video_size_hd")) {
                        rearVideoSizePref.setSummary("HD 1280x720");
                    } else if (mValue.equals("video_size_vga")) {
                        rearVideoSizePref.setSummary("VGA 640x480");
                    }
                }
            }
            // Same handling as the 4K listener, minus the UHD case. A UHD value here changes no
            // summary and shows no warning, but still sets the changed flag.
            rearVideoSizePref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    String mValue = newValue.toString();
                    if (mValue != null) {
                        if (mValue.equals("video_size_fhd")) {
                            preference.setSummary("FHD 1920x1080");
                            MyPreferenceFragment.this.showVideoSizeWarning();
                        } else if (mValue.equals("video_size_1_1")) {
                            preference.setSummary("1:1 1440x1440");
                            MyPreferenceFragment.this.showVideoSizeWarning();
                        } else if (mValue.equals("video_size_hd")) {
                            preference.setSummary("HD 1280x720");
                            MyPreferenceFragment.this.showVideoSizeWarning();
                        } else if (mValue.equals("video_size_vga")) {
                            preference.setSummary("VGA 640x480");
                            MyPreferenceFragment.this.showVideoSizeWarning();
                        }
                    }
                    PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance()).edit().putBoolean("change_rear_video_size", true).apply();
                    return true;
                }
            });
        } else {
            // Neither capability flag is set, so the plain rear arrays are used.
            rearVideoSizePref.setEntries(R.array.preference_rear_video_size_entries);
            rearVideoSizePref.setEntryValues(R.array.preference_rear_video_size_values);
            if (!PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance()).getBoolean("change_rear_video_size", false)) {
                if (CameraApplication.getTotalMemory() <= 1024) {
                    rearVideoSizePref.setValue(getResources().getString(R.string.preference_default_camera_video_size));
                    rearVideoSizePref.setSummary("VGA 640x480");
                } else if (CameraApplication.getTotalMemory() <= 1024 || CameraApplication.getTotalMemory() > 2048) {
                    rearVideoSizePref.setValue(getResources().getString(R.string.preference_default_rear_camera_video_size));
                    rearVideoSizePref.setSummary("FHD 1920x1080");
                } else {
                    rearVideoSizePref.setValue(getResources().getString(R.string.preference_default_front_camera_video_size));
                    rearVideoSizePref.setSummary("HD 1280x720");
                }
            } else {
                String mValue = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("rear_camera_video_size", null);
                if (mValue != null) {
                    if (mValue.equals("video_size_fhd")) {
                        rearVideoSizePref.setSummary("FHD 1920x1080");
                    } else if (mValue.equals("video_size_1_1")) {
                        rearVideoSizePref.setSummary("1:1 1440x1440");
                    } else if (mValue.equals("video_size_hd")) {
                        rearVideoSizePref.setSummary("HD 1280x720");
                    } else if (mValue.equals("video_size_vga")) {
                        rearVideoSizePref.setSummary("VGA 640x480");
                    }
                }
            }
            rearVideoSizePref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    String mValue = newValue.toString();
                    if (mValue != null) {
                        if (mValue.equals("video_size_fhd")) {
                            preference.setSummary("FHD 1920x1080");
                            MyPreferenceFragment.this.showVideoSizeWarning();
                        } else if (mValue.equals("video_size_1_1")) {
                            preference.setSummary("1:1 1440x1440");
                            MyPreferenceFragment.this.showVideoSizeWarning();
                        } else if (mValue.equals("video_size_hd")) {
                            preference.setSummary("HD 1280x720");
                            MyPreferenceFragment.this.showVideoSizeWarning();
                        } else if (mValue.equals("video_size_vga")) {
                            preference.setSummary("VGA 640x480");
                            MyPreferenceFragment.this.showVideoSizeWarning();
                        }
                    }
                    PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance()).edit().putBoolean("change_rear_video_size", true).apply();
                    return true;
                }
            });
        }
    }

    /**
     * Front counterpart of setupRearVideoSizePref, with no 4K branch: only square 1440 support
     * changes the arrays. The memory default has two tiers: up to 1024 gives the general default
     * with a VGA summary, and anything higher gives the front default with an HD summary.
     */
    private void setupFrontVideoSizePref() {
        if (PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance()).getBoolean("is_support_preview_square_1440", false)) {
            frontVideoSizePref.setEntries(R.array.preference_front_video_size_square_entries);
            frontVideoSizePref.setEntryValues(R.array.preference_front_video_size_square_values);
        } else {
            frontVideoSizePref.setEntries(R.array.preference_front_video_size_entries);
            frontVideoSizePref.setEntryValues(R.array.preference_front_video_size_values);
        }
        if (!PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance()).getBoolean("change_front_video_size", false)) {
            if (CameraApplication.getTotalMemory() <= 1024) {
                frontVideoSizePref.setValue(getResources().getString(R.string.preference_default_camera_video_size));
                frontVideoSizePref.setSummary("VGA 640x480");
            } else {
                frontVideoSizePref.setValue(getResources().getString(R.string.preference_default_front_camera_video_size));
                frontVideoSizePref.setSummary("HD 1280x720");
            }
        } else {
            String mValue = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("front_camera_video_size", null);
            if (mValue != null) {
                if (mValue.equals("video_size_fhd")) {
                    frontVideoSizePref.setSummary("FHD 1920x1080");
                } else if (mValue.equals("video_size_1_1")) {
                    frontVideoSizePref.setSummary("1:1 1440x1440");
                } else if (mValue.equals("video_size_hd")) {
                    frontVideoSizePref.setSummary("HD 1280x720");
                } else if (mValue.equals("video_size_vga")) {
                    frontVideoSizePref.setSummary("VGA 640x480");
                }
            }
        }
        // Every recognized choice calls showVideoSizeWarning, which also clears the 4K-selected
        // mark shared with the rear list. Any change sets change_front_video_size.
        frontVideoSizePref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                String mValue = newValue.toString();
                if (mValue != null) {
                    if (mValue.equals("video_size_fhd")) {
                        preference.setSummary("FHD 1920x1080");
                        MyPreferenceFragment.this.showVideoSizeWarning();
                    } else if (mValue.equals("video_size_1_1")) {
                        preference.setSummary("1:1 1440x1440");
                        MyPreferenceFragment.this.showVideoSizeWarning();
                    } else if (mValue.equals("video_size_hd")) {
                        preference.setSummary("HD 1280x720");
                        MyPreferenceFragment.this.showVideoSizeWarning();
                    } else if (mValue.equals("video_size_vga")) {
                        preference.setSummary("VGA 640x480");
                        MyPreferenceFragment.this.showVideoSizeWarning();
                    }
                }
                PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance()).edit().putBoolean("change_front_video_size", true).apply();
                return true;
            }
        });
    }

    /**
     * Opens the camera with the given id just long enough to read its parameters. It caches the
     * picture sizes in that camera's static field, records face-detection support, and then builds
     * the resolution list as setupResolutionPrefs does. A failed open returns early, leaving that
     * camera's cache null and its list untouched.
     */
    private void loadCameraSizes(int cameraId) {
        try {
            Camera mCamera = null;
            try {
                mCamera = Camera.open(cameraId);
                // Both a null camera and a RuntimeException from open, such as when the camera is
                // busy, end here without touching the cache or the face flag.
                if (mCamera == null) {
                    return;
                }
            } catch (RuntimeException ex) {
                return;
            }
            // Parameters and sizes are read before release, because the Camera object is not used
            // after it. The returned size list is kept past the release.
            Camera.Parameters parameters = mCamera.getParameters();
            List<Camera.Size> sizes = parameters.getSupportedPictureSizes();
            if (cameraId == 0) {
                rearPictureSizes = sizes;
            } else {
                frontPictureSizes = sizes;
            }
            // Overwritten on every successful open. After onCreate loads front then rear, the flag
            // reflects the rear camera, or the front one if the rear open fails.
            if (parameters.getMaxNumDetectedFaces() > 0) {
                faceDetectionSupported = true;
            } else {
                faceDetectionSupported = false;
            }
            // Released before the list-building steps, so an exception in them no longer holds the
            // camera.
            mCamera.release();
            // Same fallback chain as in setupResolutionPrefs, computed from the sizes just read.
            double desiredRatio = ((double) ScreenUtils.getScreenWidth()) / ((double) ScreenUtils.getScreenHeight());
            if (!hasRatioMatch(sizes, desiredRatio)) {
                // 16:9, then 4:3, at float precision
                desiredRatio = 1.7777777910232544d;
                if (!hasRatioMatch(sizes, 1.7777777910232544d)) {
                    desiredRatio = 1.3333333730697632d;
                }
            }
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
            if (cameraId == 0) {
                List<Camera.Size> defaultSizes = filterSizes(sizes);
                if (defaultSizes == null || defaultSizes.size() == 0) {
                    return;
                }
                List<String> entries = new ArrayList<>();
                List<String> entryValues = new ArrayList<>();
                for (int i = 0; i < defaultSizes.size(); i++) {
                    Camera.Size s = defaultSizes.get(i);
                    String entry = formatSizeLabel(s.width, s.height);
                    if (!entry.contains("2:1")) {
                        entries.add(entry);
                        entryValues.add(s.width + " " + s.height);
                    }
                }
                String[] entriesArray = new String[entries.size()];
                String[] entryValuesArray = new String[entryValues.size()];
                for (int i = 0; i < entries.size(); i++) {
                    entriesArray[i] = entries.get(i);
                }
                for (int i = 0; i < entryValues.size(); i++) {
                    entryValuesArray[i] = entryValues.get(i);
                }
                rearResolutionPref.setEntries(entriesArray);
                rearResolutionPref.setEntryValues(entryValuesArray);
                String key = PreferenceKeys.getRearCameraResolutionPrefKey();
                String currentValue = sharedPreferences.getString(key, " ");
                if (currentValue.equals(" ")) {
                    // The rear default is chosen as in setupResolutionPrefs: pickBestSize among
                    // sizes near the target ratio.
                    Camera.Size best = chooseSizeForRatio(sizes, desiredRatio, false);
                    if (best != null) {
                        currentValue = best.width + " " + best.height;
                    }
                }
                // The value is written under the XML key before the key switches to the
                // PreferenceKeys key, which later choices use.
                rearResolutionPref.setValue(currentValue);
                rearResolutionPref.setKey(key);
                String[] values = String.valueOf(currentValue).split(" ");
                if (values.length < 2) {
                    rearResolutionPref.setSummary("error");
                } else {
                    int width = Integer.valueOf(values[0]).intValue();
                    int height = Integer.valueOf(values[1]).intValue();
                    if (this.collageMode) {
                        rearResolutionPref.setSummary(getResources().getString(R.string.keep_3x4_in_collage_mode));
                    } else {
                        String summary = formatRatioLabel(width, height);
                        if (!summary.contains("2:1")) {
                            rearResolutionPref.setSummary(summary);
                        } else {
                            rearResolutionPref.setSummary("16:9  (1920 x 1080)");
                        }
                    }
                }
                rearResolutionPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        String[] values = String.valueOf(newValue).split(" ");
                        if (values.length < 2) {
                            preference.setSummary("error");
                        } else {
                            int width = Integer.valueOf(values[0]).intValue();
                            int height = Integer.valueOf(values[1]).intValue();
                            String summary = MyPreferenceFragment.this.formatRatioLabel(width, height);
                            if (!summary.contains("2:1")) {
                                preference.setSummary(summary);
                            } else {
                                preference.setSummary("16:9  (1920 x 1080)");
                            }
                            MobClickUtil.onEvent(MyPreferenceFragment.this.getActivity(), "set_click_rearratio_para", CameraView.getAspectRatio(width, height));
                        }
                        return true;
                    }
                });
                return;
            }
            List<Camera.Size> defaultSizes = filterSizes(sizes);
            if (defaultSizes == null || defaultSizes.size() == 0) {
                return;
            }
            List<String> entries = new ArrayList<>();
            List<String> entryValues = new ArrayList<>();
            for (int i = 0; i < defaultSizes.size(); i++) {
                Camera.Size s = defaultSizes.get(i);
                String entry = formatSizeLabel(s.width, s.height);
                if (!entry.contains("2:1")) {
                    entries.add(entry);
                    entryValues.add(s.width + " " + s.height);
                }
            }
            String[] entriesArray = new String[entries.size()];
            String[] entryValuesArray = new String[entryValues.size()];
            for (int i = 0; i < entries.size(); i++) {
                entriesArray[i] = entries.get(i);
            }
            for (int i = 0; i < entryValues.size(); i++) {
                entryValuesArray[i] = entryValues.get(i);
            }
            frontResolutionPref.setEntries(entriesArray);
            frontResolutionPref.setEntryValues(entryValuesArray);
            String key = PreferenceKeys.getFrontCameraResolutionPrefKey();
            String currentValue = sharedPreferences.getString(key, " ");
            if (currentValue.equals(" ")) {
                // The front default is the tallest size near the target ratio.
                Camera.Size best = chooseSizeForRatio(sizes, desiredRatio, true);
                if (best != null) {
                    currentValue = best.width + " " + best.height;
                }
            }
            frontResolutionPref.setValue(currentValue);
            frontResolutionPref.setKey(key);
            String[] values = String.valueOf(currentValue).split(" ");
            if (values.length < 2) {
                frontResolutionPref.setSummary("error");
            } else {
                int width = Integer.valueOf(values[0]).intValue();
                int height = Integer.valueOf(values[1]).intValue();
                if (this.collageMode) {
                    frontResolutionPref.setSummary(getResources().getString(R.string.keep_3x4_in_collage_mode));
                } else {
                    String summary = formatRatioLabel(width, height);
                    if (!summary.contains("2:1")) {
                        frontResolutionPref.setSummary(summary);
                    } else {
                        frontResolutionPref.setSummary("16:9  (1920 x 1080)");
                    }
                }
            }
            frontResolutionPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    String[] values = String.valueOf(newValue).split(" ");
                    if (values.length < 2) {
                        preference.setSummary("error");
                    } else {
                        int width = Integer.valueOf(values[0]).intValue();
                        int height = Integer.valueOf(values[1]).intValue();
                        String summary = MyPreferenceFragment.this.formatRatioLabel(width, height);
                        if (!summary.contains("2:1")) {
                            preference.setSummary(summary);
                        } else {
                            preference.setSummary("16:9  (1920 x 1080)");
                        }
                        MobClickUtil.onEvent(MyPreferenceFragment.this.getActivity(), "set_click_forntratio_para", CameraView.getAspectRatio(width, height));
                    }
                    return true;
                }
            });
        } catch (NumberFormatException e) {
        } catch (Resources.NotFoundException e) {
        } catch (Exception e) {
        }
    }

    /**
     * Marks the 4K item as selected in default preferences, then shows a fixed English warning
     * toast. A failing toast is swallowed, but the mark has already been written by then.
     */
    private void show4kWarning() {
        try {
            PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean("is_select_4k_record_item", true).apply();
            ToastDialogUtils.showToast(getActivity(), ActivityUtils.getTopActivity().getWindow().getDecorView(), "4K video need phone support, it may fail in some cases", ToastDialogUtils.Toast_LENGTH);
        } catch (Exception e) {
        }
    }

    /**
     * Clears the 4K-selected mark, then warns only when getTotalMemory reports 2048 or less.
     * Unlike in show4kWarning, the preference write sits outside the try.
     */
    private void showVideoSizeWarning() {
        PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean("is_select_4k_record_item", false).apply();
        if (CameraApplication.getTotalMemory() <= 2048) {
            try {
                ToastDialogUtils.showToast(getActivity(), ActivityUtils.getTopActivity().getWindow().getDecorView(), getResources().getString(R.string.might_fail_record_video), ToastDialogUtils.Toast_LENGTH);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Keeps sizes whose width over height lies strictly within 0.05 of ratio, then picks the
     * tallest for the front camera or uses pickBestSize for the rear. With no match, it returns
     * the first element of the full list, so sizes must not be empty. Example: ratio 1.7778 keeps
     * 1920 x 1080 and 1280 x 720 and drops 4000 x 3000 (1.3333).
     */
    public Camera.Size chooseSizeForRatio(List<Camera.Size> sizes, double ratio, boolean isFront) {
        List<Camera.Size> ratioSizes = new ArrayList<>();
        for (Camera.Size size : sizes) {
            if (Math.abs(((double) size.width) / ((double) size.height) - ratio) < 0.05d) {
                ratioSizes.add(size);
            }
        }
        Camera.Size result = null;
        if (isFront) {
            result = largestSize(ratioSizes);
        } else {
            result = pickBestSize(ratioSizes);
        }
        if (result == null) {
            return sizes.get(0);
        }
        return result;
    }

    /**
     * True when any size's ratio lies within 0.05 of ratio, boundary included, unlike the strict
     * test in chooseSizeForRatio. A null list gives false. The loop does not stop at the first
     * hit, but the result is the same.
     */
    public boolean hasRatioMatch(List<Camera.Size> sizes, double ratio) {
        boolean has = false;
        if (sizes == null) {
            return false;
        }
        for (int i = 0; i < sizes.size(); i++) {
            Camera.Size s = sizes.get(i);
            if (!(Math.abs((((double) s.width) / ((double) s.height)) - ratio) > 0.05d)) {
                has = true;
            }
        }
        return has;
    }

    /**
     * Compares heights only. For 4000 x 3000 and 3000 x 3000, the one seen first wins, because
     * equal heights keep the earlier element. Returns null for an empty list, which filterSizes
     * then drops.
     */
    public Camera.Size largestSize(List<Camera.Size> sizes) {
        if (sizes.size() == 0) {
            return null;
        }
        Camera.Size maxS = sizes.get(0);
        for (int i = 1; i < sizes.size(); i++) {
            Camera.Size curr = sizes.get(i);
            if (curr.height > maxS.height) {
                maxS = curr;
            }
        }
        return maxS;
    }

    /**
     * Aims halfway between the tallest size and the size closest to the screen height. It prefers
     * sizes at or above that midpoint, falls back to sizes below it, and finally returns the
     * closest size. Sizes in both searches must also be at least the screen height. Returns null
     * only for an empty list.
     */
    public Camera.Size pickBestSize(List<Camera.Size> sizes) {
        if (sizes.size() == 0) {
            return null;
        }
        int screenHeight = ScreenUtils.getScreenHeight();
        Camera.Size largest = largestSize(sizes);
        Camera.Size closest = findClosestSize(sizes);
        // Example with screen height 1080 and heights listed as 2160, 1836, 1080, 720: largest is
        // 2160, closest is 1080, so the target is 1620. The upper candidates are 2160 and 1836,
        // and 1836 is 216 away against 540, so it wins. Integer division floors odd sums.
        int targetHeight = (largest.height + closest.height) / 2;
        List<Camera.Size> candidates = new ArrayList<>();
        for (int i = 0; i < sizes.size(); i++) {
            Camera.Size s = sizes.get(i);
            if (s.height >= targetHeight && s.height >= screenHeight) {
                candidates.add(s);
            }
        }
        // More than one upper candidate is needed. A single one is not returned here; control
        // moves to the lower search, which picks it only when its height equals the target.
        if (candidates.size() > 1) {
            Camera.Size nearest = candidates.get(0);
            for (int i = 1; i < candidates.size(); i++) {
                Camera.Size s = candidates.get(i);
                if (Math.abs(s.height - targetHeight) < Math.abs(nearest.height - targetHeight)) {
                    nearest = s;
                }
            }
            // On one specific device model, a 3840 x 2160 result is replaced by the first upper
            // candidate whose height is not 2160 and whose width is not 3840. If none qualifies,
            // the 3840 x 2160 size is still returned.
            if (Build.MODEL.equals("MI MAX") && Build.MANUFACTURER.equals("Xiaomi") && nearest.height == 2160 && nearest.width == 3840) {
                for (int i = 0; i < candidates.size(); i++) {
                    Camera.Size t = candidates.get(i);
                    if (t.height != 2160 && t.width != 3840) {
                        return t;
                    }
                }
            }
            return nearest;
        }
        // Sizes from the screen height up to the target. The one nearest the target wins, and ties
        // keep the earlier size.
        List<Camera.Size> candidatesBelow = new ArrayList<>();
        for (int i = 0; i < sizes.size(); i++) {
            Camera.Size s = sizes.get(i);
            if (s.height <= targetHeight && s.height >= screenHeight) {
                candidatesBelow.add(s);
            }
        }
        if (candidatesBelow.size() > 0) {
            Camera.Size nearest = candidatesBelow.get(0);
            for (int i = 1; i < candidatesBelow.size(); i++) {
                Camera.Size s = candidatesBelow.get(i);
                if (Math.abs(targetHeight - s.height) < Math.abs(targetHeight - nearest.height)) {
                    nearest = s;
                }
            }
            return nearest;
        }
        // No size reaches the screen height, so the closest size is returned even if it is shorter
        // than the screen.
        return closest;
    }

    /**
     * Starts from the first element and replaces it only with a strictly nearer size whose height
     * is at least the screen height. Example: heights 720 and 1440 with screen 1080 keep 720,
     * because 1440 is also 360 away and is not strictly nearer. Returns null for an empty list.
     */
    public Camera.Size findClosestSize(List<Camera.Size> sizes) {
        if (sizes.size() == 0) {
            return null;
        }
        int screenHeight = ScreenUtils.getScreenHeight();
        Camera.Size closestSize = sizes.get(0);
        for (int i = 1; i < sizes.size(); i++) {
            Camera.Size s = sizes.get(i);
            if (Math.abs(s.height - screenHeight) < Math.abs(closestSize.height - screenHeight) && s.height >= screenHeight) {
                closestSize = s;
            }
        }
        return closestSize;
    }

    /**
     * Cuts the full size list down to a short menu. Each size joins the first class it fits within
     * 0.05, tested in the order 1:1, 4:3, then screen ratio or 16:9, and sizes that fit no class
     * are dropped. Three picks per class are taken, 16:9 group first, and nulls and repeats are
     * removed, so the result holds at most nine distinct sizes. Returns null for a null or empty
     * input.
     */
    public List<Camera.Size> filterSizes(List<Camera.Size> sizes) {
        if (sizes == null || sizes.size() == 0) {
            return null;
        }
        List<Camera.Size> choices = new ArrayList<>();
        List<Camera.Size> select = new ArrayList<>();
        List<Camera.Size> classSixteenNineSize = new ArrayList<>();
        List<Camera.Size> classFourThreeSize = new ArrayList<>();
        List<Camera.Size> classOneOneSize = new ArrayList<>();
        double screenRatio = ((double) ScreenUtils.getScreenWidth()) / ((double) ScreenUtils.getScreenHeight());
        for (Camera.Size s : sizes) {
            double ratio = ((double) s.width) / ((double) s.height);
            // Order matters: when the screen ratio lies within 0.05 of 4:3 or 1:1, the sizes near
            // it land in those earlier classes, not in the screen group.
            if (Math.abs(ratio - 1.0d) < 0.05d) {
                classOneOneSize.add(s);
            } else if (Math.abs(ratio - 1.3333333333333333d) < 0.05d) {
                classFourThreeSize.add(s);
            } else if (Math.abs(ratio - screenRatio) < 0.05d || Math.abs(ratio - 1.7777777777777777d) < 0.05d) {
                classSixteenNineSize.add(s);
            }
        }
        select.add(largestSize(classSixteenNineSize));
        select.add(pickBestSize(classSixteenNineSize));
        select.add(findClosestSize(classSixteenNineSize));
        select.add(largestSize(classFourThreeSize));
        select.add(pickBestSize(classFourThreeSize));
        select.add(findClosestSize(classFourThreeSize));
        select.add(largestSize(classOneOneSize));
        select.add(pickBestSize(classOneOneSize));
        select.add(findClosestSize(classOneOneSize));
        // contains relies on Camera.Size equality, which compares width and height, so a size
        // picked by several methods appears once. If no class had a member, the result is an empty
        // list.
        for (Camera.Size s : select) {
            if (s != null && !choices.contains(s)) {
                choices.add(s);
            }
        }
        return choices;
    }

    /**
     * Builds a menu label from the ratio text of CameraView.getAspectRatio, the dimensions and the
     * megapixel text. Every ratio other than 4:3 and 1:1 is tagged full screen. Example: 1920 x
     * 1080, if its ratio reads 16:9, gives "16:9  (1920 x 1080, full screen, ", then the megapixel
     * text and ")".
     */
    public String formatSizeLabel(int width, int height) {
        String matchRatio = CameraView.getAspectRatio(width, height);
        if (matchRatio.equals("4:3") || matchRatio.equals("1:1")) {
            return matchRatio + "  (" + width + " x " + height + ", " + CameraView.formatMegapixels(width, height) + ")";
        }
        return matchRatio + "  (" + width + " x " + height + ", full screen" + ", " + CameraView.formatMegapixels(width, height) + ")";
    }

    /**
     * Shorter label used for summaries, without megapixels or the full-screen tag: the ratio text,
     * two spaces, then "(4000 x 3000)" for that size.
     */
    public String formatRatioLabel(int width, int height) {
        return CameraView.getAspectRatio(width, height) + "  (" + width + " x " + height + ")";
    }

    /**
     * On dismissal, passes the selected path to the host activity, which must be a
     * SettingsActivity or the cast throws. A null activity skips the callback. The path is handed
     * over before the superclass handles the dismissal.
     */
    public static class SaveFolderChooserDialog extends FolderChooserDialog {
        public void onDismiss(DialogInterface dialog) {
            SettingsActivity activity = (SettingsActivity) getActivity();
            String folder = getSelectedPath();
            if (activity != null) {
                activity.onSaveFolderChosen(folder);
            }
            super.onDismiss(dialog);
        }
    }

    /**
     * Needs arguments to be set, because getArguments is read without a null check. Loads the
     * large-screen XML or the regular one, binds summaries and listeners for each option, fills
     * the resolution and video lists, and removes face detection when it is unsupported.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.collageMode = getArguments().getBoolean("isCollageMode", false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (isLargeScreen(getActivity())) {
                addPreferencesFromResource(R.xml.preferences_4_x);
            } else {
                addPreferencesFromResource(R.xml.preferences);
            }
        }
        // Each list below follows one pattern: a recognized stored value sets the summary, and a
        // change listener updates the summary, logs the choice and returns true so the new value
        // is saved. Unknown values leave the XML summary.
        ListPreference longPressPref = (ListPreference) findPreference("preference_long_press");
        String value = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("preference_long_press", null);
        if (value != null) {
            if (value.equals("long_press_record_video")) {
                longPressPref.setSummary(getResources().getString(R.string.preference_long_press_record_video));
            } else if (value.equals("long_press_take_pictures")) {
                longPressPref.setSummary(getResources().getString(R.string.preference_long_press_take_pictures));
            }
        }
        longPressPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                String value = newValue.toString();
                if (value != null) {
                    if (value.equals("long_press_record_video")) {
                        preference.setSummary(MyPreferenceFragment.this.getResources().getString(R.string.preference_long_press_record_video));
                        MobClickUtil.onEvent(MyPreferenceFragment.this.getActivity(), "set_click_long_press", "Record video");
                    } else if (value.equals("long_press_take_pictures")) {
                        preference.setSummary(MyPreferenceFragment.this.getResources().getString(R.string.preference_long_press_take_pictures));
                        MobClickUtil.onEvent(MyPreferenceFragment.this.getActivity(), "set_click_long_press", "Take pictures");
                    }
                }
                return true;
            }
        });
        ListPreference defaultCameraPref = (ListPreference) findPreference("preference_default_camera");
        String defaultCameraValue = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("preference_default_camera", null);
        if (defaultCameraValue != null) {
            if (defaultCameraValue.equals("default_rear_camera")) {
                defaultCameraPref.setSummary(getResources().getString(R.string.preference_rear_camera));
            } else if (defaultCameraValue.equals("default_front_camera")) {
                defaultCameraPref.setSummary(getResources().getString(R.string.preference_front_camera));
            }
        }
        defaultCameraPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                String value = newValue.toString();
                if (value != null) {
                    if (value.equals("default_rear_camera")) {
                        preference.setSummary(MyPreferenceFragment.this.getResources().getString(R.string.preference_rear_camera));
                        MobClickUtil.onEvent(MyPreferenceFragment.this.getActivity(), "set_click_defaultcam_para", "Rear camera");
                    } else if (value.equals("default_front_camera")) {
                        preference.setSummary(MyPreferenceFragment.this.getResources().getString(R.string.preference_front_camera));
                        MobClickUtil.onEvent(MyPreferenceFragment.this.getActivity(), "set_click_defaultcam_para", "Front camera");
                    }
                }
                return true;
            }
        });
        // The list dialog is already opened by the preference's own onClick before this listener
        // runs, so returning true only skips later click handling.
        defaultCameraPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                MobClickUtil.onEvent(MyPreferenceFragment.this.getActivity(), "set_click_defaultcam");
                return true;
            }
        });
        ListPreference stampDateFormatPref = (ListPreference) findPreference("preference_stamp_dateformat");
        String dateFormatValue = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("preference_stamp_dateformat", null);
        if (dateFormatValue != null) {
            if (dateFormatValue.equals("preference_stamp_dateformat_default")) {
                stampDateFormatPref.setSummary(getResources().getString(R.string.preference_default));
            } else if (dateFormatValue.equals("preference_stamp_dateformat_yyyymmdd")) {
                stampDateFormatPref.setSummary("yyyy/mm/dd");
            } else if (dateFormatValue.equals("preference_stamp_dateformat_ddmmyyyy")) {
                stampDateFormatPref.setSummary("dd/mm/yyyy");
            } else if (dateFormatValue.equals("preference_stamp_dateformat_mmddyyyy")) {
                stampDateFormatPref.setSummary("mm/dd/yyyy");
            } else if (dateFormatValue.equals("preference_stamp_dateformat_none")) {
                stampDateFormatPref.setSummary(getResources().getString(R.string.preference_none));
            }
        }
        stampDateFormatPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                String value = newValue.toString();
                if (value != null) {
                    if (value.equals("preference_stamp_dateformat_default")) {
                        preference.setSummary(MyPreferenceFragment.this.getResources().getString(R.string.preference_default));
                        MobClickUtil.onEvent(MyPreferenceFragment.this.getActivity(), "set_click_datestamp_para", "Default");
                    } else if (value.equals("preference_stamp_dateformat_yyyymmdd")) {
                        preference.setSummary("yyyy/mm/dd");
                        MobClickUtil.onEvent(MyPreferenceFragment.this.getActivity(), "set_click_datestamp_para", "yyyy/mm/dd");
                    } else if (value.equals("preference_stamp_dateformat_ddmmyyyy")) {
                        preference.setSummary("dd/mm/yyyy");
                        MobClickUtil.onEvent(MyPreferenceFragment.this.getActivity(), "set_click_datestamp_para", "dd/mm/yyyy");
                    } else if (value.equals("preference_stamp_dateformat_mmddyyyy")) {
                        preference.setSummary("mm/dd/yyyy");
                        MobClickUtil.onEvent(MyPreferenceFragment.this.getActivity(), "set_click_datestamp_para", "mm/dd/yyyy");
                    } else if (value.equals("preference_stamp_dateformat_none")) {
                        preference.setSummary(MyPreferenceFragment.this.getResources().getString(R.string.preference_none));
                        MobClickUtil.onEvent(MyPreferenceFragment.this.getActivity(), "set_click_datestamp_para", "None");
                    }
                }
                return true;
            }
        });
        stampDateFormatPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                MobClickUtil.onEvent(MyPreferenceFragment.this.getActivity(), "set_click_datestamp");
                return true;
            }
        });
        ListPreference stampTimeFormatPref = (ListPreference) findPreference("preference_stamp_timeformat");
        String timeFormatValue = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("preference_stamp_timeformat", null);
        if (timeFormatValue != null) {
            if (timeFormatValue.equals("preference_stamp_timeformat_default")) {
                stampTimeFormatPref.setSummary(getResources().getString(R.string.preference_default));
            } else if (timeFormatValue.equals("preference_stamp_timeformat_12hour")) {
                stampTimeFormatPref.setSummary(getResources().getString(R.string.preference_12_hour));
            } else if (timeFormatValue.equals("preference_stamp_timeformat_24hour")) {
                stampTimeFormatPref.setSummary(getResources().getString(R.string.preference_24_hour));
            } else if (timeFormatValue.equals("preference_stamp_timeformat_none")) {
                stampTimeFormatPref.setSummary(getResources().getString(R.string.preference_none));
            }
        }
        stampTimeFormatPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                String value = newValue.toString();
                if (value != null) {
                    if (value.equals("preference_stamp_timeformat_default")) {
                        preference.setSummary(MyPreferenceFragment.this.getResources().getString(R.string.preference_default));
                        MobClickUtil.onEvent(MyPreferenceFragment.this.getActivity(), "set_click_timestamp_para", "Default");
                    } else if (value.equals("preference_stamp_timeformat_12hour")) {
                        preference.setSummary(MyPreferenceFragment.this.getResources().getString(R.string.preference_12_hour));
                        MobClickUtil.onEvent(MyPreferenceFragment.this.getActivity(), "set_click_timestamp_para", "12 hour");
                    } else if (value.equals("preference_stamp_timeformat_24hour")) {
                        preference.setSummary(MyPreferenceFragment.this.getResources().getString(R.string.preference_24_hour));
                        MobClickUtil.onEvent(MyPreferenceFragment.this.getActivity(), "set_click_timestamp_para", "24 hour");
                    } else if (value.equals("preference_stamp_timeformat_none")) {
                        preference.setSummary(MyPreferenceFragment.this.getResources().getString(R.string.preference_none));
                        MobClickUtil.onEvent(MyPreferenceFragment.this.getActivity(), "set_click_timestamp_para", "None");
                    }
                }
                return true;
            }
        });
        stampTimeFormatPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                MobClickUtil.onEvent(MyPreferenceFragment.this.getActivity(), "set_click_timestamp");
                return true;
            }
        });
        ListPreference volumeKeysPref = (ListPreference) findPreference("preference_volume");
        String volumeKeysValue = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("preference_volume", null);
        if (volumeKeysValue != null) {
            if (volumeKeysValue.equals("volume_take_pictures")) {
                volumeKeysPref.setSummary(getResources().getString(R.string.preference_take_pictures));
            } else if (volumeKeysValue.equals("volume_record_video")) {
                volumeKeysPref.setSummary(getResources().getString(R.string.preference_record_video));
            } else if (volumeKeysValue.equals("volume_zoom")) {
                volumeKeysPref.setSummary(getResources().getString(R.string.preference_zoom));
            } else if (volumeKeysValue.equals("volume_system_volume")) {
                volumeKeysPref.setSummary(getResources().getString(R.string.preference_system_volum));
            }
        }
        volumeKeysPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                String value = newValue.toString();
                if (value != null) {
                    if (value.equals("volume_take_pictures")) {
                        preference.setSummary(MyPreferenceFragment.this.getResources().getString(R.string.preference_take_pictures));
                        MobClickUtil.onEvent(MyPreferenceFragment.this.getActivity(), "set_click_volumekey_para", "Take pictures");
                    } else if (value.equals("volume_record_video")) {
                        preference.setSummary(MyPreferenceFragment.this.getResources().getString(R.string.preference_record_video));
                        MobClickUtil.onEvent(MyPreferenceFragment.this.getActivity(), "set_click_volumekey_para", "Record video");
                    } else if (value.equals("volume_zoom")) {
                        preference.setSummary(MyPreferenceFragment.this.getResources().getString(R.string.preference_zoom));
                        MobClickUtil.onEvent(MyPreferenceFragment.this.getActivity(), "set_click_volumekey_para", "Zoom");
                    } else if (value.equals("volume_system_volume")) {
                        preference.setSummary(MyPreferenceFragment.this.getResources().getString(R.string.preference_system_volum));
                        MobClickUtil.onEvent(MyPreferenceFragment.this.getActivity(), "set_click_volumekey_para", "System volume");
                    }
                }
                return true;
            }
        });
        volumeKeysPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                MobClickUtil.onEvent(MyPreferenceFragment.this.getActivity(), "set_click_volumekey");
                return true;
            }
        });
        ListPreference showGridPref = (ListPreference) findPreference("preference_grid");
        String gridValue = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("preference_grid", null);
        if (gridValue != null) {
            if (gridValue.equals("preference_grid_none")) {
                showGridPref.setSummary(getResources().getString(R.string.preference_none));
            } else if (gridValue.equals("preference_grid_3x3")) {
                showGridPref.setSummary("3x3");
            } else if (gridValue.equals("preference_grid_square")) {
                showGridPref.setSummary(getResources().getString(R.string.preference_square));
            }
        }
        showGridPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                String value = newValue.toString();
                if (value != null) {
                    if (value.equals("preference_grid_none")) {
                        preference.setSummary(MyPreferenceFragment.this.getResources().getString(R.string.preference_none));
                        MobClickUtil.onEvent(MyPreferenceFragment.this.getActivity(), "set_click_grid_para", "None");
                    } else if (value.equals("preference_grid_3x3")) {
                        preference.setSummary("3x3");
                        MobClickUtil.onEvent(MyPreferenceFragment.this.getActivity(), "set_click_grid_para", "3x3");
                    } else if (value.equals("preference_grid_square")) {
                        preference.setSummary(MyPreferenceFragment.this.getResources().getString(R.string.preference_square));
                        MobClickUtil.onEvent(MyPreferenceFragment.this.getActivity(), "set_click_grid_para", "Square");
                    }
                }
                return true;
            }
        });
        showGridPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                MobClickUtil.onEvent(MyPreferenceFragment.this.getActivity(), "set_click_grid");
                return true;
            }
        });
        ListPreference timerPref = (ListPreference) findPreference("preference_timer");
        String timerValue = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("preference_timer", null);
        if (timerValue != null) {
            // Any stored value is accepted here. The summary is the value with the seconds unit
            // appended, while the logged value ends in an uppercase S.
            timerPref.setSummary(timerValue + getResources().getString(R.string.preference_unit_s));
        }
        timerPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                String value = newValue.toString();
                if (value != null) {
                    preference.setSummary(value + MyPreferenceFragment.this.getResources().getString(R.string.preference_unit_s));
                    MobClickUtil.onEvent(MyPreferenceFragment.this.getActivity(), "set_click_timer_para", value + "S");
                }
                return true;
            }
        });
        timerPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                MobClickUtil.onEvent(MyPreferenceFragment.this.getActivity(), "set_click_timer");
                return true;
            }
        });
        Preference feedbackPref = findPreference("preference_feedback");
        feedbackPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                // Uses the shared lastClickTime debounce. The feedback activity opens only if it
                // resolves. Returning false leaves any further click handling to the framework.
                if (System.currentTimeMillis() - MyPreferenceFragment.this.lastClickTime > 500) {
                    try {
                        Intent intent = new Intent(MyPreferenceFragment.this.getActivity(), FeedbackMainActivity.class);
                        // CLEAR_TOP brings an existing feedback activity in the task forward by
                        // closing the activities above it.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        if (MyPreferenceFragment.this.getActivity().getPackageManager().resolveActivity(intent, 0) != null) {
                            MyPreferenceFragment.this.getActivity().startActivity(intent);
                            MyPreferenceFragment.this.getActivity().overridePendingTransition(R.anim.activity_in, 0);
                        }
                    } catch (Exception e) {
                    }
                    MyPreferenceFragment.this.lastClickTime = System.currentTimeMillis();
                }
                return false;
            }
        });
        findPreference("preference_rate").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                // Same debounce as feedback. The stamp updates even when showRateDialog returns
                // early because the context is restricted.
                if (System.currentTimeMillis() - MyPreferenceFragment.this.lastClickTime > 500) {
                    MyPreferenceFragment.this.showRateDialog();
                    MyPreferenceFragment.this.lastClickTime = System.currentTimeMillis();
                }
                return false;
            }
        });
        findPreference("preference_share").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                if (System.currentTimeMillis() - MyPreferenceFragment.this.lastClickTime > 500) {
                    MyPreferenceFragment.this.shareApp();
                    MyPreferenceFragment.this.lastClickTime = System.currentTimeMillis();
                }
                return false;
            }
        });
        // The switches below only log on or off, and returning true lets each new value be saved.
        // The cast assumes each key belongs to a two-state preference.
        findPreference("preference_face_detection").setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                if (((Boolean) newValue).booleanValue()) {
                    MobClickUtil.onEvent(MyPreferenceFragment.this.getActivity(), "set_click_facedetection_on");
                } else {
                    MobClickUtil.onEvent(MyPreferenceFragment.this.getActivity(), "set_click_facedetection_off");
                }
                return true;
            }
        });
        findPreference("preference_photo_zoom_lens").setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                if (((Boolean) newValue).booleanValue()) {
                    MobClickUtil.onEvent(MyPreferenceFragment.this.getActivity(), "set_click_zoom_lens_on");
                } else {
                    MobClickUtil.onEvent(MyPreferenceFragment.this.getActivity(), "set_click_zoom_lens_off");
                }
                return true;
            }
        });
        findPreference("preference_photo_focus_shoot").setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                if (((Boolean) newValue).booleanValue()) {
                    MobClickUtil.onEvent(MyPreferenceFragment.this.getActivity(), "set_click_photo_focus_shoot_on");
                } else {
                    MobClickUtil.onEvent(MyPreferenceFragment.this.getActivity(), "set_click_photo_focus_shoot_off");
                }
                return true;
            }
        });
        findPreference("preference_straighten").setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                if (((Boolean) newValue).booleanValue()) {
                    MobClickUtil.onEvent(MyPreferenceFragment.this.getActivity(), "set_click_straighten_on");
                } else {
                    MobClickUtil.onEvent(MyPreferenceFragment.this.getActivity(), "set_click_straighten_off");
                }
                return true;
            }
        });
        findPreference("preference_f_camera_mirror").setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                if (((Boolean) newValue).booleanValue()) {
                    MobClickUtil.onEvent(MyPreferenceFragment.this.getActivity(), "set_click_mirror_on");
                } else {
                    MobClickUtil.onEvent(MyPreferenceFragment.this.getActivity(), "set_click_mirror_off");
                }
                return true;
            }
        });
        findPreference("preference_shutter_sound").setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                if (((Boolean) newValue).booleanValue()) {
                    MobClickUtil.onEvent(MyPreferenceFragment.this.getActivity(), "set_click_sound_on");
                } else {
                    MobClickUtil.onEvent(MyPreferenceFragment.this.getActivity(), "set_click_sound_off");
                }
                return true;
            }
        });
        findPreference("preference_floating_camera_button").setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                if (((Boolean) newValue).booleanValue()) {
                    MobClickUtil.onEvent(MyPreferenceFragment.this.getActivity(), "set_click_floatbutton_on");
                } else {
                    MobClickUtil.onEvent(MyPreferenceFragment.this.getActivity(), "set_click_floatbutton_off");
                }
                return true;
            }
        });
        findPreference("preference_sleep_mode").setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                if (((Boolean) newValue).booleanValue()) {
                    MobClickUtil.onEvent(MyPreferenceFragment.this.getActivity(), "main_click_sleepmode_on");
                } else {
                    MobClickUtil.onEvent(MyPreferenceFragment.this.getActivity(), "main_click_sleepmode_off");
                }
                return true;
            }
        });
        this.rearResolutionPref = (ListPreference) findPreference("rear_camera_resolution");
        this.frontResolutionPref = (ListPreference) findPreference("front_camera_resolution");
        this.rearVideoSizePref = (ListPreference) findPreference("rear_camera_video_size");
        this.frontVideoSizePref = (ListPreference) findPreference("front_camera_video_size");
        // The four lists first get the entries 1, 2 and 3. These remain if a later setup step
        // returns early, such as when a camera cannot be opened.
        String[] holderString = {"1", "2", "3"};
        this.rearResolutionPref.setEntries(holderString);
        this.rearResolutionPref.setEntryValues(holderString);
        this.rearResolutionPref.setDefaultValue("1");
        this.frontResolutionPref.setEntries(holderString);
        this.frontResolutionPref.setEntryValues(holderString);
        this.frontResolutionPref.setDefaultValue("1");
        this.rearVideoSizePref.setEntries(holderString);
        this.rearVideoSizePref.setEntryValues(holderString);
        this.rearVideoSizePref.setDefaultValue("1");
        this.frontVideoSizePref.setEntries(holderString);
        this.frontVideoSizePref.setEntryValues(holderString);
        this.frontVideoSizePref.setDefaultValue("1");
        // Cameras are opened only when both caches are null or both are empty lists; otherwise the
        // cache is reused. Front loads before rear, which decides the final face detection flag.
        // If just one cache is null, that camera's list keeps the 1, 2, 3 entries.
        if (rearPictureSizes == null && frontPictureSizes == null) {
            loadCameraSizes(1);
            loadCameraSizes(0);
        } else if (rearPictureSizes != null && rearPictureSizes.size() == 0
                && frontPictureSizes != null && frontPictureSizes.size() == 0) {
            loadCameraSizes(1);
            loadCameraSizes(0);
        } else {
            setupResolutionPrefs(1);
            setupResolutionPrefs(0);
        }
        // The video lists read only capability flags and memory, not the cached sizes, so they are
        // set up whether or not the cameras opened.
        setupRearVideoSizePref();
        setupFrontVideoSizePref();
        // Disabling the lists in collage mode pairs with the collage summary set during resolution
        // setup.
        if (this.collageMode) {
            this.rearResolutionPref.setEnabled(false);
            this.frontResolutionPref.setEnabled(false);
        } else {
            this.rearResolutionPref.setEnabled(true);
            this.frontResolutionPref.setEnabled(true);
        }
        this.rearResolutionPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                MobClickUtil.onEvent(MyPreferenceFragment.this.getActivity(), "set_click_rearratio");
                return true;
            }
        });
        this.frontResolutionPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                MobClickUtil.onEvent(MyPreferenceFragment.this.getActivity(), "set_click_forntratio");
                return true;
            }
        });
        findPreference("preference_save_location").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                try {
                    MobClickUtil.onEvent(MyPreferenceFragment.this.getActivity(), "set_click_savelocation");
                    // Shown with the FOLDER_FRAGMENT tag. The chosen folder comes back through
                    // SaveFolderChooserDialog.onDismiss.
                    new SaveFolderChooserDialog().show(MyPreferenceFragment.this.getFragmentManager(), "FOLDER_FRAGMENT");
                } catch (Exception e) {
                }
                return true;
            }
        });
        // Returning false from the listener leaves the click open to further handling after the
        // confirmation dialog is shown.
        final Preference preference = findPreference("preference_reset");
        preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                if (preference.getKey().equals("preference_reset")) {
                    try {
                        new AlertDialog.Builder(MyPreferenceFragment.this.getActivity()).setTitle(R.string.preference_reset).setMessage(R.string.preference_reset_question).setPositiveButton(R.string.answer_yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                MobClickUtil.onEvent(MyPreferenceFragment.this.getActivity(), "set_click_reset");
                                // Clears every default preference, including the changed-size
                                // flags and the stored resolutions, so defaults are recomputed on
                                // the next visit. The second editor runs after the clear, so its
                                // show_permission_dialog value survives.
                                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(MyPreferenceFragment.this.getActivity()).edit();
                                editor.clear();
                                editor.apply();
                                PreferenceManager.getDefaultSharedPreferences(MyPreferenceFragment.this.getActivity()).edit().putBoolean("show_permission_dialog", false).apply();
                                // Sends restart_main_activity as a local broadcast within this
                                // app, then finishes the host activity.
                                LocalBroadcastManager.getInstance(MyPreferenceFragment.this.getActivity()).sendBroadcast(new Intent("restart_main_activity"));
                                MyPreferenceFragment.this.getActivity().finish();
                            }
                        }).setNegativeButton(R.string.answer_no, (DialogInterface.OnClickListener) null).show();
                    } catch (Exception e) {
                    }
                }
                return false;
            }
        });
        // Because the flag is static, it keeps its value from an earlier load when this instance
        // reused the cache.
        if (!faceDetectionSupported) {
            ((PreferenceCategory) findPreference("preference_common")).removePreference(findPreference("preference_face_detection"));
        }
    }

    public void onDestroy() {
        super.onDestroy();
    }

    public void onPause() {
        super.onPause();
    }

    public void onResume() {
        super.onResume();
        // getView is non-null once the view exists, which is the case by onResume. The list drops
        // its dividers, overscroll effect and scrollbar.
        getView().setBackgroundColor(getResources().getColor(R.color.theme_default_bg_color));
        ((ListView) getView().findViewById(android.R.id.list)).setDivider((Drawable) null);
        ((ListView) getView().findViewById(android.R.id.list)).setOverScrollMode(View.OVER_SCROLL_NEVER);
        ((ListView) getView().findViewById(android.R.id.list)).setVerticalScrollBarEnabled(false);
    }
}
