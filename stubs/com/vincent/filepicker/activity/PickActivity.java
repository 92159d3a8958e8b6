// Shared part of the file-picker stand-ins (ImagePickActivity, NormalFilePickActivity): asks for storage access,
// lists the files its query finds in shared storage, one checkable row each (at most the "MaxNumber" extra), and
// returns the checked ones as a parcelable list on OK.
package com.vincent.filepicker.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

abstract class PickActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {

    /** The bar under the list, holding the OK button. */
    LinearLayout bar;

    abstract String[] permissions();

    /** The files to offer: a cursor whose first column is the path. */
    abstract Cursor query();

    abstract Parcelable file(String path);

    /** The result extra the chosen files go under. */
    abstract String resultKey();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        for (String permission : permissions()) {
            if (!granted(permission)) {
                ActivityCompat.requestPermissions(this, permissions(), 0);
                return;
            }
        }
        show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        show();
    }

    boolean granted(String permission) {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    void show() {
        if (!granted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            finish();
            return;
        }
        final List<String> paths = new ArrayList<>();
        List<String> names = new ArrayList<>();
        Cursor cursor = query();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(0));
                names.add(new File(cursor.getString(0)).getName());
            }
            cursor.close();
        }
        final int max = getIntent().getIntExtra("MaxNumber", 1);
        final ListView list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // Rows here show only file names in a plain list; the library's image picker shows
        // thumbnails in a grid instead.
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (list.getCheckedItemCount() > max) list.setItemChecked(position, false);
            }
        });
        Button ok = new Button(this);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> chosen = new ArrayList<>();
                SparseBooleanArray checked = list.getCheckedItemPositions();
                for (int i = 0; i < paths.size(); i++) {
                    if (checked.get(i)) chosen.add(paths.get(i));
                }
                finishWith(chosen);
            }
        });
        bar = new LinearLayout(this);
        bar.addView(ok, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(bar);
        setContentView(root);
    }

    void finishWith(List<String> paths) {
        ArrayList<Parcelable> files = new ArrayList<>();
        for (String path : paths) {
            files.add(file(path));
        }
        setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(resultKey(), files));
        finish();
    }
}
