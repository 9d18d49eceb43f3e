/*
 * Shows a folder browser and records the writable directory the user confirms in selectedPath.
 * onCreateDialog resolves the saved-location preference to a start folder, builds the ListView and
 * AlertDialog, and calls loadDirectory. loadDirectory fills the list and sets currentDirectory,
 * which the OK and New Folder handlers both read. Tapping a row reloads into that row's folder; OK
 * runs confirmSelection and dismisses only when it succeeds; New Folder creates a child of
 * currentDirectory and reloads it. Because loadDirectory writes to listView and dialog, it must
 * not run before onCreateDialog has built both.
 */
package com.camera.function.main.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.base.common.utils.ToastDialogUtils;
import com.camera.function.main.util.StorageUtils;
import com.camera.s9.camera.R;
import com.blankj.utilcode.util.ActivityUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class FolderChooserDialog extends DialogFragment {

    /**
     * filter for new folder name
     */
    private static class NewFolderInputFilter implements InputFilter {
        /**
         * Characters rejected in new folder names; any one of them in an edit blocks that whole
         * edit.
         */
        String disallowed = "|\\?*<\":>";

        /**
         * Returning an empty string drops the entire inserted span, not just the bad characters,
         * so pasting "a:b" inserts nothing; returning null keeps the edit unchanged.
         */
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            for (int i = start; i < end; i++) {
                if (disallowed.indexOf(source.charAt(i)) != -1) {
                    return ""; // illegal character, restrict
                }
            }

            return null; // accept
        }
    }

    /**
     * list item wrapper
     */
    private static class FileWrapper implements Comparable<FileWrapper> {
        /**
         * The type values also set the sort order: the parent entry comes first, then the DCIM
         * shortcut, then subfolders.
         */
        private final static int TYPE_INFO = 0;
        private final static int TYPE_CUR_DIR = 1;
        private final static int TYPE_FOLDER = 2;
        private final File file;
        private final String label;
        private final int type;

        FileWrapper(File file, String label, int type) {
            this.file = file;
            this.label = label;
            this.type = type;
        }

        /**
         * Sorts by type first, then by lower-cased name, so among folders "beta" comes before
         * "Camera" regardless of case.
         */
        @Override
        public int compareTo(@NonNull FileWrapper another) {
            if (this.type < another.type) {
                return -1;
            } else if (this.type > another.type) {
                return 1;
            } else { // same type
                return this.file.getName().toLowerCase(Locale.US).compareTo(another.getFile().getName().toLowerCase(Locale.US));
            }
        }

        File getFile() {
            return file;
        }

        /**
         * Agrees with compareTo: two wrappers are equal exactly when compareTo would return 0,
         * i.e. same type and same name ignoring case.
         */
        @Override
        public boolean equals(Object o) {
            if (!(o instanceof FileWrapper)) {
                return false;
            }
            FileWrapper fileWrapper = (FileWrapper) o;
            if (this.type != fileWrapper.type) {
                return false;
            }
            // different case considered to be the same in ordering
            return this.file.getName().toLowerCase(Locale.US).equals(fileWrapper.getFile().getName().toLowerCase(Locale.US));
        }

        /**
         * Ignores type, which still keeps equal objects at equal hashes, since equality requires
         * matching lower-cased names.
         */
        @Override
        public int hashCode() {
            int hash = 0;
            // different case considered to be the same in ordering
            hash = file.getName().toLowerCase(Locale.US).hashCode();
            return hash;
        }

        /**
         * ArrayAdapter shows this text for each row, so the parent entry shows its label and other
         * entries show the bare folder name.
         */
        @Override
        public String toString() {
            if (label != null)
                return label;
            return file.getName();
        }
    }

    private ListView listView;
    private AlertDialog dialog;

    /**
     * Stays null until confirmSelection succeeds; then it is either a bare folder name directly
     * under DCIM or an absolute path.
     */
    private String selectedPath;

    /**
     * Assigned only by loadDirectory, after the list has been refilled, so it always matches the
     * rows on screen.
     */
    private File currentDirectory;

    public String getSelectedPath() {
        return selectedPath;
    }

    /**
     * Any exception from the check, such as a SecurityException, is treated as not writable.
     */
    private boolean canWriteCurrentDirectory() {
        try {
            if (currentDirectory != null && currentDirectory.canWrite()) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Opens a second dialog asking for a name, then creates that folder inside currentDirectory
     * and refreshes the list.
     */
    private void showNewFolderDialog() {
        if (currentDirectory == null) {
            return;
        }

        if (!canWriteCurrentDirectory()) {
            try {
                ToastDialogUtils.showToast(getActivity(), ActivityUtils.getTopActivity().getWindow().getDecorView(), getResources().getString(R.string.cant_write_folder), ToastDialogUtils.Toast_LENGTH);
            } catch (Exception e) {
            }
            return;
        }

        final EditText editText = new EditText(getActivity());
        editText.setSingleLine();
        editText.setFilters(new InputFilter[]{new NewFolderInputFilter()});
        final AlertDialog newDialog = new AlertDialog.Builder(getActivity()).setTitle(R.string.enter_new_folder).setView(editText).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // create file
                if (editText.getText().length() == 0)
                    return; // no text entered, so can't create folder
                try {
                    // The typed name is appended to the current absolute path without further
                    // checks beyond the input filter.
                    String path = currentDirectory.getAbsolutePath() + File.separator + editText.getText().toString();
                    File file = new File(path);
                    // An existing entry of that name is only reported and left untouched.
                    if (file.exists()) {
                        try {
                            ToastDialogUtils.showToast(getActivity(), ActivityUtils.getTopActivity().getWindow().getDecorView(), getResources().getString(R.string.folder_exists), ToastDialogUtils.Toast_LENGTH);
                        } catch (Exception e) {
                        }
                        return;
                    }
                    if (!file.mkdirs()) {
                        try {
                            ToastDialogUtils.showToast(getActivity(), ActivityUtils.getTopActivity().getWindow().getDecorView(), getResources().getString(R.string.failed_create_folder), ToastDialogUtils.Toast_LENGTH);
                        } catch (Exception e) {
                        }
                        return;
                    }
                    // Reloads the same directory so the new folder appears in sorted position;
                    // currentDirectory does not change.
                    loadDirectory(currentDirectory);
                } catch (Exception e) {
                    try {
                        ToastDialogUtils.showToast(getActivity(), ActivityUtils.getTopActivity().getWindow().getDecorView(), getResources().getString(R.string.failed_create_folder), ToastDialogUtils.Toast_LENGTH);
                    } catch (Exception ex) {
                    }
                }
            }
        }).setNegativeButton(android.R.string.cancel, null).create();
        try {
            newDialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * A null directory is ignored and leaves the list, title and currentDirectory unchanged. If
     * listFiles fails or returns null (for example for an unreadable folder), the list still shows
     * the parent and DCIM entries.
     */
    private void loadDirectory(File dir) {
        if (dir == null) {
            return;
        }

        File[] files = null;
        try {
            files = dir.listFiles();
        } catch (Exception e) {
        }
        List<FileWrapper> dirs = new ArrayList<FileWrapper>();

        if (dir.getParentFile() != null) {
            dirs.add(new FileWrapper(dir.getParentFile(), getResources().getString(R.string.parent_folder), FileWrapper.TYPE_INFO));
        }
        final File dcimFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // The DCIM shortcut is left out when the user is already in DCIM, or when DCIM is the
        // parent and so already appears as the parent entry.
        if (!dcimFolder.equals(dir) && !dcimFolder.equals(dir.getParentFile())) { // already added as the parent
            // folder above
            dirs.add(new FileWrapper(dcimFolder, null, FileWrapper.TYPE_CUR_DIR));
        }
        if (files != null) {
            for (File file : files) {
                // Only directories are listed; plain files are skipped.
                if (file.isDirectory()) {
                    dirs.add(new FileWrapper(file, null, FileWrapper.TYPE_FOLDER));
                }
            }
        }
        Collections.sort(dirs);
        ArrayAdapter<FileWrapper> adapter = new ArrayAdapter<FileWrapper>(getActivity(), R.layout.save_folder_layout, dirs);
        listView.setAdapter(adapter);
        listView.setDivider(null);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        listView.setVerticalScrollBarEnabled(false);

        currentDirectory = dir;
        dialog.setTitle(dir.getAbsolutePath());
    }

    /**
     * Fragments need a public no-argument constructor so the framework can re-create them.
     */
    public FolderChooserDialog() {
    }

    /**
     * @return true if user has confirmed a selection
     */
    private boolean confirmSelection() {
        if (currentDirectory == null) {
            return false;
        }

        if (!canWriteCurrentDirectory()) {
            try {
                ToastDialogUtils.showToast(getActivity(), ActivityUtils.getTopActivity().getWindow().getDecorView(), getResources().getString(R.string.cant_write_folder), ToastDialogUtils.Toast_LENGTH);
            } catch (Exception e) {
            }
            return false;
        }

        final File dcimFolder = StorageUtils.getDcimDirectory();
        final String path = currentDirectory.getAbsolutePath();
        // Gives a relative name only when the direct parent equals
        // StorageUtils.getDcimDirectory(). For example, if that returns ".../DCIM", then
        // ".../DCIM/Camera" yields "Camera", while ".../DCIM/Camera/Sub" yields its full path.
        if (currentDirectory.getParentFile() != null && currentDirectory.getParentFile().equals(dcimFolder)) {
            selectedPath = currentDirectory.getName(); // relative path
        } else {
            // otherwise use the full path
            selectedPath = path;
        }
        return true;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        File startFolder;
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // When the preference is unset, the literal default is passed to
        // StorageUtils.resolveDirectory in its place.
        String saveFolder = sharedPreferences.getString(PreferenceKeys.getSaveLocationPrefKey(), "CoolVideoEditor");
        startFolder = StorageUtils.resolveDirectory(saveFolder);

        listView = new ListView(getActivity());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each row holds a target folder, so tapping the parent entry moves up and tapping
                // the DCIM entry jumps there.
                FileWrapper item = (FileWrapper) parent.getItemAtPosition(position);
                File entry = item.getFile();
                loadDirectory(entry);
            }
        });

        // The buttons get null listeners here; real handlers are attached in onShow so a click
        // does not close the dialog automatically, letting OK stay open when confirmSelection
        // fails.
        dialog = new AlertDialog.Builder(getActivity()).setView(listView).setPositiveButton(android.R.string.ok, null).setNeutralButton(R.string.new_folder, null).setNegativeButton(android.R.string.cancel, null).create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // getButton returns the buttons only once the dialog has been shown, so the
                // handlers and colours are set here.
                final Button OK = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                OK.setTextColor(getResources().getColor(R.color.settings_title));
                OK.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (confirmSelection()) {
                            dialog.dismiss();
                        }
                    }
                });
                final Button newFolder = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
                newFolder.setTextColor(getResources().getColor(R.color.settings_title));
                newFolder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showNewFolderDialog();
                    }
                });
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.settings_title));
            }
        });

        // The result of mkdirs is ignored; if creation fails, the writability check below sends
        // the user to a fallback folder.
        if (!startFolder.exists()) {
            startFolder.mkdirs();
        }

        loadDirectory(startFolder);

        // Fallback order: the start folder, then the public DCIM directory, then the filesystem
        // root if currentDirectory is still unset.
        if (!canWriteCurrentDirectory()) {
            loadDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
            if (currentDirectory == null) {
                loadDirectory(new File("/"));
            }
        }

        return dialog;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the listing so folders changed while the fragment was paused show up; it does
        // nothing if currentDirectory is null.
        loadDirectory(currentDirectory);
    }
}
