/*
 * Offers the user a dialog asking them to rate the app, and opens the app's store listing when
 * they accept. showMixPrimeRateDialog picks one of two layouts by package name and wires the rate
 * button. On click, that button records the click and its time in default shared preferences,
 * calls gotoGooglePlay, then dismisses the dialog. gotoGooglePlay tries the store app first, then
 * a web URL, then a toast, using startActivity to turn launch failures into a false result. A
 * static flag is set on click and cleared again when the dialog is dismissed.
 */
package com.base.common.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.common.R;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ConvertUtils;

public class CameraDialogUtils {

    /**
     * Keys into the default shared preferences; the click handler below writes
     * PRIME_IS_CLICK_BTN_TO_RATE and PRIME_CLICK_BTN_TO_RATE_TIME.
     */
    public static final String PRIME_FIRST_SHOW_RATE_DIALOG = "prime_first_show_mix_rate_dialog";
    public static final String PRIME_OTHER_SHOW_RATE_DIALOG = "prime_other_show_mix_rate_dialog";
    public static final String PRIME_IS_NEED_TO_SHOW_RATE_DIALOG = "prime_is_need_to_show_rate_dialog";
    public static final String PRIME_IS_CLICK_BTN_TO_RATE  = "prime_is_click_btn_to_rate";
    public static final String PRIME_CLICK_BTN_TO_RATE_TIME  = "prime_click_btn_to_rate_time";
    public static final String SHOW_PRIME_RATE_DIALOG_TIME  = "prime_rate_dialog_time";

    public static int sClickerPrimeFeatureTimes = 0;
    /**
     * True only between a rate-button click and the following dismiss, which resets it.
     */
    private static boolean sIsPrimeClickBtnToRate = false;


    public static void gotoGooglePlay(Context context, String packagename) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // With the package set on the next line, this URI resolves only to the store app, so a
        // device without it makes startActivity return false.
        intent.setData(Uri.parse("market://details?id=" + packagename));
        intent.setPackage("com.android.vending"); // 有些手机没有 com.android.vending 因此需要后来再调
        boolean success = startActivity(context, intent);
        if (!success) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id="
                    + packagename));
            // Clearing the target package lets any app that handles the https URL, such as a
            // browser, open the listing.
            intent.setPackage(null);
            success = startActivity(context, intent);
            if (!success) {
                // Any failure while finding the top activity's window or showing the toast is
                // swallowed, so the caller never sees an exception from this fallback.
                try {
                    ToastDialogUtils.showToast(context, ActivityUtils.getTopActivity().getWindow().getDecorView(),
                            context.getString(R.string.no_google_play_toast), ToastDialogUtils.Toast_LENGTH);
                } catch (Exception e) {
                }
            }
        }
    }



    public static void showMixPrimeRateDialog(final Context context) {
        try {
            final View inflate_view;
            if(JudgePackNameUtils.isNiceVideoEditorPackName(context.getPackageName())) {
                inflate_view = View.inflate(context, R.layout.nice_dialog_mix_prime_rate, null);
            } else {
                inflate_view = View.inflate(context, R.layout.dialog_mix_prime_rate, null);
            }

            final Dialog dialog = new Dialog(context);
            dialog.setContentView(inflate_view);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            // getIdentifier looks the platform title divider up by name; the null check covers
            // themes or devices where it is absent.
            View dialog_title_divider = dialog.findViewById(context.getResources()
                    .getIdentifier("android:id/titleDivider", null, null));
            if (dialog_title_divider != null) {
                // A color of 0 is fully transparent, hiding the divider line.
                dialog_title_divider.setBackgroundColor(0);
            }

            TextView detail_title = (TextView) inflate_view.findViewById(R.id.detail_title);
            TextView detail_text = (TextView) inflate_view.findViewById(R.id.detail_text);

            RelativeLayout go_rate = (RelativeLayout) inflate_view.findViewById(R.id.go_rate);
            // If either font asset cannot be loaded, the exception is ignored and the text keeps
            // its default typeface.
            try {
                detail_title.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf"));
                detail_text.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf"));
            } catch (Exception e) {
            }

            go_rate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    sIsPrimeClickBtnToRate = true;

                    boolean is_prime_other_show_mix_rate_dialog = PreferenceManager.getDefaultSharedPreferences(context)
                            .getBoolean(PRIME_OTHER_SHOW_RATE_DIALOG, false);

                    // Persisting the click and its timestamp lets later launches know the user
                    // already went to rate, independent of the static flag.
                    PreferenceManager.getDefaultSharedPreferences(context).edit()
                            .putBoolean(PRIME_IS_CLICK_BTN_TO_RATE, true).apply();

                    PreferenceManager.getDefaultSharedPreferences(context).edit()
                            .putLong(PRIME_CLICK_BTN_TO_RATE_TIME, System.currentTimeMillis()).apply();

                    // The store is opened before dismissing, so the dismiss listener runs after
                    // the launch attempt.
                    gotoGooglePlay(context, context.getPackageName());
                    dialog.dismiss();
                }
            });



            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    if(sIsPrimeClickBtnToRate) {
                        sIsPrimeClickBtnToRate = false;
                    }
                }
            });


            // The window attributes are changed after show(); the width of 330 is passed through
            // ConvertUtils.dp2px and rounded to whole pixels.
            dialog.show();
            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            layoutParams.width = Math.round(ConvertUtils.dp2px(330.0f));
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // Only vertical centering is requested; the fixed 330dp width sets the horizontal
            // size.
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            dialog.setCancelable(true);
            // The back key can close the dialog, but a touch outside it cannot.
            dialog.setCanceledOnTouchOutside(false);
            dialog.getWindow().setAttributes(layoutParams);

        } catch (Exception | OutOfMemoryError e) {
        }

    }

    /**
     * Returns true when startActivity throws nothing, and false on any exception, for example when
     * no app can handle the intent.
     */
    private static boolean startActivity(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

}
