/*
 * Lets the user pick a file by browsing. onCreate reads a regex filter and a show-hidden flag from
 * the starting Intent, then show lists the external storage root. show refills mFiles and installs
 * a new adapter built from it, so a list position always indexes the file it displays. A tap on a
 * folder calls show for that folder. A tap on a file ends the activity with RESULT_OK and the
 * absolute path under RESULT_FILE_PATH. mCurrent records the folder on screen, and onBackPressed
 * uses it to climb back to the root before Back closes the activity.
 */
package evvivel.adrianojpn.onibusbvroraima.libraryMaterialFilePicker;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Lists the folders and the matching files of a folder, starting at external storage. Tapping a
 * folder enters it and Back leaves it; tapping a file returns its absolute path.
 */
public class FilePickerActivity extends AppCompatActivity {

    public static final String RESULT_FILE_PATH = "result_file_path";
    static final String ARG_FILTER = "arg_filter";
    static final String ARG_SHOW_HIDDEN = "arg_show_hidden";

    private File mRoot;
    private File mCurrent;
    private Pattern mFilter;
    private boolean mShowHidden;
    private ListView mList;
    private List<File> mFiles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ARG_FILTER must be in the Intent. The whole file name has to match, because show uses
        // matches() rather than find().
        mFilter = Pattern.compile(getIntent().getStringExtra(ARG_FILTER));
        mShowHidden = getIntent().getBooleanExtra(ARG_SHOW_HIDDEN, false);
        // The root is both the first folder shown and the point where Back stops climbing.
        mRoot = Environment.getExternalStorageDirectory();

        mList = new ListView(this);
        setContentView(mList);
        mList.setOnItemClickListener((parent, view, position, id) -> {
            // Valid because show rebuilds the adapter from mFiles every time, keeping positions in
            // step.
            File file = mFiles.get(position);
            if (file.isDirectory()) {
                show(file);
            } else {
                setResult(RESULT_OK, new Intent().putExtra(RESULT_FILE_PATH, file.getAbsolutePath()));
                finish();
            }
        });
        show(mRoot);
    }

    private void show(File folder) {
        mCurrent = folder;
        mFiles.clear();
        // listFiles returns null when the folder cannot be read; the list is then shown empty
        // instead of failing.
        File[] files = folder.listFiles();
        if (files != null) {
            // Folders first, then files, each group in case-insensitive name order: a folder
            // "Docs" and files "b.txt" and "A.pdf" list as Docs/, A.pdf, b.txt.
            Arrays.sort(files, (a, b) -> a.isDirectory() != b.isDirectory()
                    ? (a.isDirectory() ? -1 : 1) : a.getName().compareToIgnoreCase(b.getName()));
            for (File file : files) {
                boolean visible = mShowHidden || !file.isHidden();
                // Folders skip the filter so the user can still reach matching files inside them.
                // With ".*\\.pdf", "a.pdf" is listed but "a.pdf.bak" is not.
                if (visible && (file.isDirectory() || mFilter.matcher(file.getName()).matches())) {
                    mFiles.add(file);
                }
            }
        }
        List<String> names = new ArrayList<>();
        for (File file : mFiles) {
            // The trailing slash is the only thing that marks a folder in the plain text rows.
            names.add(file.isDirectory() ? file.getName() + "/" : file.getName());
        }
        mList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    public void onBackPressed() {
        // Back climbs one folder at a time until it reaches the root, then falls through to close
        // the activity.
        if (!mCurrent.equals(mRoot)) {
            show(mCurrent.getParentFile());
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets ViewPump intercept view inflation for this activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
