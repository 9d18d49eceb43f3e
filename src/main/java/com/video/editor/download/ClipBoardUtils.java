package com.video.editor.download;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

public class ClipBoardUtils {
    /**
     * Returns the first clip item's text, or "" when there is no clipboard service, no primary
     * clip, no items, or the text is empty.
     */
    public static String getClipboardText(Context paramContext) {
        Object localObject = (ClipboardManager) paramContext.getSystemService(Context.CLIPBOARD_SERVICE);
        if (localObject == null)
            return "";
        if (!((ClipboardManager) localObject).hasPrimaryClip())
            return "";
        ClipData localClipData = ((ClipboardManager) localObject).getPrimaryClip();
        if (localClipData.getItemCount() > 0) {
            localObject = ((ClipboardManager) localObject).getPrimaryClip().getItemAt(0).getText();
            String s = String.valueOf(localObject);
            boolean bl = TextUtils.isEmpty(s);
            if (!bl) {
                return s;
            }
        }
        return "";
    }
}
