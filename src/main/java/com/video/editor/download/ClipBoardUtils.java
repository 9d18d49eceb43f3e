/*
 * Returns the text of the first item in the system clipboard's primary clip. It returns an empty
 * string when there is no clipboard service, no clip, no item or empty text.
 */
package com.video.editor.download;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

public class ClipBoardUtils {
    public static String getClipboardText(Context context) {
        Object localObject = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (localObject == null)
            return "";
        if (!((ClipboardManager) localObject).hasPrimaryClip())
            return "";
        ClipData clipData = ((ClipboardManager) localObject).getPrimaryClip();
        // Only item 0 is read; any later items of a multi-item clip are ignored.
        if (clipData.getItemCount() > 0) {
            localObject = ((ClipboardManager) localObject).getPrimaryClip().getItemAt(0).getText();
            String text = String.valueOf(localObject);
            if (!TextUtils.isEmpty(text)) {
                return text;
            }
        }
        return "";
    }
}
