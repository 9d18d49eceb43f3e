/*
 * Declares the callbacks a StickerTextView makes to its host. Every one carries the sticker
 * itself, so one listener can serve several stickers, and onTap adds an edit flag.
 */
package com.video.editor.listener;

import com.video.editor.view.StickerTextView;

/**
 * What a text sticker reports to its host: a state to keep before a change, the copy and delete
 * handles, taps and the double tap that opens the text for editing.
 */
public interface OnStickerTextActionListener {
    void onSaveState(StickerTextView stickerTextView);

    void onCopy(StickerTextView stickerTextView);

    void onDelete(StickerTextView stickerTextView);

    void onTap(StickerTextView stickerTextView, boolean edit);

    void onEditText(StickerTextView stickerTextView);

    void onStickerTextEdit(StickerTextView stickerTextView);
}
