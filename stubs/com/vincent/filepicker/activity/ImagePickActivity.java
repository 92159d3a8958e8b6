// Stand-in for the file picker's ImagePickActivity: lists the images in shared storage (MediaStore) and returns
// the chosen ones under "ResultPickImage"; with the "IsNeedCamera" extra a camera button takes a new photo instead.
package com.vincent.filepicker.activity;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageButton;

import com.vincent.filepicker.filter.entity.ImageFile;

import java.util.Collections;

public class ImagePickActivity extends PickActivity {

    /** Where the camera writes the photo being taken. */
    private Uri photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) photo = savedInstanceState.getParcelable("photo");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("photo", photo);
    }

    private boolean camera() {
        return getIntent().getBooleanExtra("IsNeedCamera", false);
    }

    @Override
    String[] permissions() {
        return camera() ? new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}
                : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
    }

    @Override
    Cursor query() {
        return getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
    }

    /**
     * The camera here is a button added to the bottom bar, while the library's picker shows the
     * camera as the first cell of its image grid.
     */
    @Override
    void show() {
        super.show();
        if (bar == null || !camera() || !granted(Manifest.permission.CAMERA)
                || !granted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) return;
        ImageButton take = new ImageButton(this);
        take.setImageResource(android.R.drawable.ic_menu_camera);
        take.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                photo = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                        .putExtra(MediaStore.EXTRA_OUTPUT, photo), 1);
            }
        });
        bar.addView(take);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (photo == null) return;
        if (resultCode != RESULT_OK) {
            getContentResolver().delete(photo, null, null);
            return;
        }
        Cursor cursor = getContentResolver().query(photo, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            finishWith(Collections.singletonList(cursor.getString(0)));
        }
        if (cursor != null) cursor.close();
    }

    @Override
    Parcelable file(String path) {
        return new ImageFile(path);
    }

    @Override
    String resultKey() {
        return "ResultPickImage";
    }
}
