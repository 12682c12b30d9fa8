package lp.clubapp.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import lp.clubapp.R;

/**
 * Small file picker for this device's files. It lists the folder named by the
 * "nononsense.intent.START_PATH" extra (external storage when missing), folders first; tapping a
 * folder opens it, Back or Up returns to its parent (never above the start folder), and tapping a
 * file finishes with RESULT_OK and that file as a file:// data Uri, as
 * com.nononsenseapps.filepicker.Utils reads it. Leaving without a file gives RESULT_CANCELED.
 * Only one file is picked; the other picker extras are accepted and not needed.
 */
public class MultimediaPickerActivity extends AppCompatActivity {

    public static final String EXTRA_START_PATH = "nononsense.intent.START_PATH";

    private static final int REQUEST_READ_STORAGE = 21;

    private File startFolder;
    private File currentFolder;
    private final List<File> filesInFolder = new ArrayList<>();
    private FileListAdapter adapter;
    private TextView currentFolderTextView;
    private TextView emptyFolderTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multimedia_picker);

        // Until a file is tapped, every way out is a cancel.
        setResult(Activity.RESULT_CANCELED);

        String startPath = getIntent().getStringExtra(EXTRA_START_PATH);
        if (startPath == null || startPath.trim().length() == 0) {
            startPath = Environment.getExternalStorageDirectory().getPath();
        }
        startFolder = new File(startPath);
        // A file given as start path opens its folder.
        if (!startFolder.isDirectory() && startFolder.getParentFile() != null) {
            startFolder = startFolder.getParentFile();
        }
        currentFolder = startFolder;
        if (savedInstanceState != null && savedInstanceState.getString("currentFolder") != null) {
            currentFolder = new File(savedInstanceState.getString("currentFolder"));
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("Select file");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        currentFolderTextView = findViewById(R.id.tv_current_folder);
        emptyFolderTextView = findViewById(R.id.tv_empty_folder);
        ListView listView = findViewById(R.id.lv_files);
        listView.setEmptyView(emptyFolderTextView);

        adapter = new FileListAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                File file = filesInFolder.get(position);
                if (file.isDirectory()) {
                    openFolder(file);
                } else {
                    returnFile(file);
                }
            }
        });

        // The files of external storage need READ_EXTERNAL_STORAGE, granted at run time from
        // Android 6.
        if (hasReadPermission()) {
            openFolder(currentFolder);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_READ_STORAGE);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("currentFolder", currentFolder.getPath());
    }

    private boolean hasReadPermission() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_READ_STORAGE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openFolder(currentFolder);
            } else {
                Toast.makeText(this, "Permission to read files is needed to select a file", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    /**
     * Shows the folder's files, folders first and then by name ignoring case. Hidden files are
     * left out; an unreadable folder shows as empty.
     */
    private void openFolder(File folder) {
        currentFolder = folder;
        filesInFolder.clear();

        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                if (!file.isHidden()) {
                    filesInFolder.add(file);
                }
            }
        }
        Collections.sort(filesInFolder, new Comparator<File>() {
            @Override
            public int compare(File first, File second) {
                if (first.isDirectory() != second.isDirectory()) {
                    return first.isDirectory() ? -1 : 1;
                }
                return first.getName().compareToIgnoreCase(second.getName());
            }
        });

        currentFolderTextView.setText(folder.getPath());
        emptyFolderTextView.setText(files == null ? "This folder can't be read" : "This folder is empty");
        adapter.notifyDataSetChanged();
    }

    /**
     * Finishes with the file as the data Uri. The result Intent is addressed to this app's own
     * component: it never leaves the app, and so the file:// Uri does not trip StrictMode's
     * file-Uri exposure check (enforced from targetSdk 24) when the activity finishes.
     */
    private void returnFile(File file) {
        Intent result = new Intent();
        result.setData(Uri.fromFile(file));
        result.setClass(this, MultimediaPickerActivity.class);
        setResult(Activity.RESULT_OK, result);
        finish();
    }

    /**
     * True while a folder below the start folder is shown, so Back and Up go to its parent.
     */
    private boolean canGoUp() {
        String startPath = startFolder.getAbsolutePath();
        return currentFolder.getParentFile() != null
                && currentFolder.getAbsolutePath().startsWith(startPath.endsWith(File.separator) ? startPath : startPath + File.separator);
    }

    @Override
    public void onBackPressed() {
        if (canGoUp()) {
            openFolder(currentFolder.getParentFile());
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * One row per file: its name, and "Folder" or the file's size.
     */
    private class FileListAdapter extends ArrayAdapter<File> {

        FileListAdapter() {
            super(MultimediaPickerActivity.this, 0, filesInFolder);
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.custom_file_picker_row, parent, false);
            }
            TextView nameTextView = convertView.findViewById(R.id.tv_file_name);
            TextView detailsTextView = convertView.findViewById(R.id.tv_file_details);

            File file = getItem(position);
            if (file != null) {
                nameTextView.setText(file.getName());
                detailsTextView.setText(file.isDirectory() ? "Folder" : Formatter.formatShortFileSize(getContext(), file.length()));
            }
            return convertView;
        }
    }
}
