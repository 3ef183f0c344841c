/*
 * Reads, writes and checks the system clipboard through one ClipboardManager that is looked up on
 * first use and reused for every later call.
 */
package com.lannefen.gatherpieces.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardUtil {
    private static ClipboardManager clipboardManager;

    public static String getClipboardText(Context context) {
        String resultString = "";
        ClipboardManager mClipboard = getClipboardManager(context);
        ClipData clipData = mClipboard.getPrimaryClip();
        // 剪贴板为空时没有内容
        if (clipData == null) {
            return resultString;
        }
        // Every item is coerced to text and appended in order, so items "ab" and "cd" give "abcd".
        int count = clipData.getItemCount();
        for (int i = 0; i < count; i++) {
            ClipData.Item item = clipData.getItemAt(i);
            CharSequence str = item.coerceToText(context);
            resultString += str;
        }
        return resultString;
    }

    public static void copyClipboardText(Context context, String text) {
        ClipboardManager mClipboard = getClipboardManager(context);
        // Replaces the whole primary clip with one plain-text item under an empty label.
        mClipboard.setPrimaryClip(ClipData.newPlainText("", text));
    }

    public static boolean checkClipboard(Context context) {
        ClipboardManager mClipboard = getClipboardManager(context);
        return mClipboard.hasPrimaryClip();
    }

    private static ClipboardManager getClipboardManager(Context context) {
        // The manager comes from whichever context is passed first; later contexts are not used
        // for the lookup.
        if (clipboardManager == null) {
            clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        }
        return clipboardManager;
    }
}
