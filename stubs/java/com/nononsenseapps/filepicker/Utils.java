// Small working replacement for com.nononsenseapps.filepicker.Utils (NoNonsense-FilePicker),
// because that library is not served by any registry we can reach.
package com.nononsenseapps.filepicker;

import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the result of the file picker (lp.clubapp.utils.MultimediaPickerActivity).
 * <p>
 * Contract for the picker: it is started with the extras Intent.EXTRA_ALLOW_MULTIPLE (boolean),
 * "nononsense.intent.ALLOW_CREATE_DIR" (boolean), "nononsense.intent.MODE" (int, 0 = pick a file)
 * and "nononsense.intent.START_PATH" (String, a folder path). On success it finishes with
 * RESULT_OK and a result Intent that holds every picked file as a file:// Uri
 * (Uri.fromFile(file)): one file as the Intent's data Uri, several files as a ClipData with one
 * item per Uri (the data Uri may then also be set; the ClipData wins). On cancel it finishes with
 * RESULT_CANCELED.
 */
public class Utils {

    private Utils() {
    }

    /**
     * The picked Uris, from the ClipData when it has items, else the data Uri; an empty list when
     * the Intent is null or holds neither.
     */
    public static List<Uri> getSelectedFilesFromResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        if (data == null) {
            return uris;
        }
        ClipData clipData = data.getClipData();
        if (clipData != null && clipData.getItemCount() > 0) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                Uri uri = clipData.getItemAt(i).getUri();
                if (uri != null) {
                    uris.add(uri);
                }
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        return uris;
    }

    /**
     * The File behind a file:// Uri (or a Uri with no scheme, taken as a path).
     *
     * @throws IllegalArgumentException for any other scheme, such as content://
     */
    public static File getFileForUri(Uri uri) {
        String scheme = uri.getScheme();
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return new File(uri.getPath());
        }
        throw new IllegalArgumentException("Not a file Uri: " + uri);
    }
}
