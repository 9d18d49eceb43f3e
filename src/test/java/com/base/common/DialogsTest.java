/*
 * Drives the two helpers through their static fields: ProgressLoadingDialogUtils keeps the open
 * dialog in sProgressDialog and clears it on dismiss, and ToastDialogUtils keeps its popup in
 * mPopupWindow. The main looper is idled by hand so work posted to it runs before the asserts.
 */
package com.base.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.base.common.loading.RotateLoading;
import com.base.common.utils.ProgressLoadingDialogUtils;
import com.base.common.utils.ToastDialogUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The toasts and the loading dialog that the tools show. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    /**
     * A real, visible activity gives the dialog and the popup a window to attach to.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();

    @Test
    public void loadingDialogShowsOnceAndCanBeShownAgainAfterDismiss() {
        ProgressLoadingDialogUtils.showProgressDialog(activity, "Saving...");
        assertTrue(ProgressLoadingDialogUtils.sProgressDialog.isShowing());
        TextView msg = ProgressLoadingDialogUtils.sProgressDialog.findViewById(R.id.msg);
        assertEquals("Saving...", msg.getText().toString());
        RotateLoading loading = ProgressLoadingDialogUtils.sProgressDialog.findViewById(R.id.progress);
        // The spinner must run while the dialog shows and stop once it is dismissed.
        assertTrue(loading.isStart());

        // a second call while it shows does not open another one
        android.app.Dialog first = ProgressLoadingDialogUtils.sProgressDialog;
        ProgressLoadingDialogUtils.showProgressDialog(activity, "Other");
        assertEquals(first, ProgressLoadingDialogUtils.sProgressDialog);

        ProgressLoadingDialogUtils.dismissProgressDialog();
        // Dismissal completes only after the main looper runs its posted work, so idle before
        // checking the field.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ProgressLoadingDialogUtils.sProgressDialog);
        assertFalse(loading.isStart());
        // With the field null again, showing must create a new dialog.
        ProgressLoadingDialogUtils.showProgressDialog(activity, "Again");
        assertNotNull(ProgressLoadingDialogUtils.sProgressDialog);
        assertTrue(ProgressLoadingDialogUtils.sProgressDialog.isShowing());
        ProgressLoadingDialogUtils.dismissProgressDialog();
    }

    @Test
    public void toastShowsItsTextAndGoesAwayAfterItsTime() {
        ToastDialogUtils.showToast(activity, activity.getWindow().getDecorView(), "Saved to gallery", ToastDialogUtils.Toast_SHORT);
        assertTrue(ToastDialogUtils.mPopupWindow.isShowing());
        TextView text = ToastDialogUtils.mPopupWindow.getContentView().findViewById(R.id.msg);
        assertEquals("Saved to gallery", text.getText().toString());

        // Toast_SHORT is used as milliseconds here; 100 ms past it the timed hide must have run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ToastDialogUtils.Toast_SHORT + 100));
        assertFalse(ToastDialogUtils.mPopupWindow.isShowing());
    }
}
