// Stand-in for the file picker's NormalFilePickActivity: lists the documents in shared storage (MediaStore) whose
// names end in one of the "Suffix" extra's extensions and returns the chosen ones under "ResultPickFILE".
package com.vincent.filepicker.activity;

import android.Manifest;
import android.database.Cursor;
import android.os.Parcelable;
import android.provider.MediaStore;

import com.vincent.filepicker.filter.entity.NormalFile;

public class NormalFilePickActivity extends PickActivity {

    @Override
    String[] permissions() {
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
    }

    @Override
    Cursor query() {
        String[] suffixes = getIntent().getStringArrayExtra("Suffix");
        String[] patterns = new String[suffixes.length];
        StringBuilder where = new StringBuilder();
        for (int i = 0; i < suffixes.length; i++) {
            patterns[i] = "%." + suffixes[i];
            where.append(i == 0 ? "" : " OR ").append(MediaStore.Files.FileColumns.DATA).append(" LIKE ?");
        }
        return getContentResolver().query(MediaStore.Files.getContentUri("external"),
                new String[]{MediaStore.Files.FileColumns.DATA}, where.toString(), patterns,
                MediaStore.Files.FileColumns.DATE_ADDED + " DESC");
    }

    @Override
    Parcelable file(String path) {
        return new NormalFile(path);
    }

    @Override
    String resultKey() {
        return "ResultPickFILE";
    }
}
