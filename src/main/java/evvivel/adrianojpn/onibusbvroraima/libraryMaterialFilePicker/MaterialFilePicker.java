package evvivel.adrianojpn.onibusbvroraima.libraryMaterialFilePicker;

import android.app.Activity;
import android.content.Intent;

import java.util.regex.Pattern;

/**
 * Opens FilePickerActivity for a result. The chosen file comes back with RESULT_OK and its
 * absolute path in the extra FilePickerActivity.RESULT_FILE_PATH.
 */
public class MaterialFilePicker {

    private Activity mActivity;
    private Pattern mFilter;
    private int mRequestCode;
    private boolean mShowHidden;

    public MaterialFilePicker withActivity(Activity activity) {
        mActivity = activity;
        return this;
    }

    /** Only the files whose names match the pattern are listed; folders always are. */
    public MaterialFilePicker withFilter(Pattern pattern) {
        mFilter = pattern;
        return this;
    }

    public MaterialFilePicker withRequestCode(int requestCode) {
        mRequestCode = requestCode;
        return this;
    }

    public MaterialFilePicker withHiddenFiles(boolean show) {
        mShowHidden = show;
        return this;
    }

    public void start() {
        Intent intent = new Intent(mActivity, FilePickerActivity.class);
        intent.putExtra(FilePickerActivity.ARG_FILTER, mFilter == null ? ".*" : mFilter.pattern());
        intent.putExtra(FilePickerActivity.ARG_SHOW_HIDDEN, mShowHidden);
        mActivity.startActivityForResult(intent, mRequestCode);
    }
}
