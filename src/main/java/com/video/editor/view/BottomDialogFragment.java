/*
 * A DialogFragment that adds nothing of its own but holds Option, the Serializable value type for
 * one entry of a choice list.
 */
package com.video.editor.view;

import androidx.fragment.app.DialogFragment;

import java.io.Serializable;

/**
 * Bottom sheet of choices; the editor's panels list its {@link Option}s (filters, effects,
 * transitions) in their own views.
 */
public class BottomDialogFragment extends DialogFragment {

    /**
     * One choice: its icon, its name (the key the filter factories match), whether it is a paid
     * option, and its position in the list it is shown in.
     */
    public static class Option implements Serializable {
        /**
         * The icon, name and paid flag are fixed at construction. Only index changes, and it stays
         * 0 until setIndex is called.
         */
        private final int iconResId;
        private final String optionName;
        private final boolean prime;
        private int index;

        public Option(int iconResId, String optionName) {
            // The two-argument form makes a free option by passing false for prime.
            this(iconResId, optionName, false);
        }

        public Option(int iconResId, String optionName, boolean prime) {
            this.iconResId = iconResId;
            this.optionName = optionName;
            this.prime = prime;
        }

        public int getIconResId() {
            return iconResId;
        }

        public String getOptionName() {
            return optionName;
        }

        public boolean isPrime() {
            return prime;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }
    }
}
