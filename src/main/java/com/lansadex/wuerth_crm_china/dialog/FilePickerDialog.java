package com.lansadex.wuerth_crm_china.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.lansadex.wuerth_crm_china.R;
import com.lansadex.wuerth_crm_china.global.LaunchBuiltInActivity;
import com.vincent.filepicker.activity.ImagePickActivity;
import com.vincent.filepicker.activity.NormalFilePickActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user choose where an attachment comes from. The result reaches the activity's
 * onActivityResult: 2 for a camera photo (path in LaunchBuiltInActivity.filePath), 256 for
 * picked images ("ResultPickImage") and 1024 for picked documents ("ResultPickFILE").
 */
public class FilePickerDialog {

    /**
     * withCamera adds the camera entry. maxFiles is how many more files the caller accepts;
     * at 0 or below nothing is offered, as a photo would go past the caller's limit.
     */
    public static void filePickerDialog(final Activity activity, final boolean withCamera, final int maxFiles) {
        if (maxFiles <= 0) {
            Toast.makeText(activity, activity.getString(R.string.max_attachments_reached), Toast.LENGTH_SHORT).show();
            return;
        }

        final List<String> items = new ArrayList<>();
        if (withCamera)
            items.add(activity.getString(R.string.camera));
        items.add(activity.getString(R.string.gallery));
        items.add(activity.getString(R.string.document));

        new AlertDialog.Builder(activity)
                .setItems(items.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Without the camera entry the list starts one entry later.
                        switch (withCamera ? which : which + 1) {
                            case 0:
                                LaunchBuiltInActivity.camera(activity, null);
                                break;
                            case 1:
                                Intent image = new Intent(activity, ImagePickActivity.class);
                                image.putExtra("MaxNumber", maxFiles);
                                activity.startActivityForResult(image, 256);
                                break;
                            case 2:
                                Intent file = new Intent(activity, NormalFilePickActivity.class);
                                file.putExtra("MaxNumber", maxFiles);
                                file.putExtra("Suffix", new String[]{"xlsx", "xls", "doc", "docx", "ppt", "pptx", "pdf"});
                                activity.startActivityForResult(file, 1024);
                                break;
                        }
                    }
                })
                .show();
    }
}
