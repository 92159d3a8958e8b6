/*
 * Turns attachment models into the JSON string sent with uploads. Each unsynced model whose file
 * exists becomes an object with "encodedFile" and "extension". Image MIME types are encoded with
 * ProfilePic.getEncodedImage and all others with CommonUtilities.getEncodedFile. The objects are
 * gathered into an array wrapped as {"attachment": [...]}; synced entries are skipped, and missing
 * files are only logged. An empty list gives {"attachment":[]}.
 */
package com.lansadex.wuerth_crm_china.business_logic;

import android.util.Log;

import com.lansadex.wuerth_crm_china.global.CommonUtilities;
import com.lansadex.wuerth_crm_china.library.ProfilePic;
import com.lansadex.wuerth_crm_china.model.FileAttachmentModel;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FileAttachment {
    private static final String TAG = FileAttachment.class.getSimpleName();

    public static String fileAttachmentArrayToJSONObject(List<FileAttachmentModel> lstFileAttachment) {
        JSONArray jsonAttachmentArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();

        try {
            for (FileAttachmentModel fileAttachmentModel : lstFileAttachment) {
                //Store only new attachments
                if (!fileAttachmentModel.isSync()) {
                    File sourceFile = new File(fileAttachmentModel.getPath());
                    if (sourceFile.exists()) {
                        //Create a new JSONObject for every Array item
                        jsonObject = new JSONObject();

                        // A MIME type such as "image/jpeg" picks the image encoder, and
                        // getMimeType must not return null here.
                        jsonObject.put("encodedFile",
                                (fileAttachmentModel.getMimeType().startsWith("image") ?
                                        ProfilePic.getEncodedImage(fileAttachmentModel.getPath()) :
                                        CommonUtilities.getEncodedFile(fileAttachmentModel.getPath())));
                        jsonObject.put("extension", fileAttachmentModel.getExtension());

                        jsonAttachmentArray.put(jsonObject);
                    } else
                        Log.e(TAG, "fileAttachmentArrayToJSONObject() - File doesn't exists - " + fileAttachmentModel.getPath());
                }
            }

            //Wrap the attachment array in a new JSONObject
            jsonObject = new JSONObject();
            jsonObject.put("attachment", jsonAttachmentArray);
            // Logs the whole JSON, encoded file contents included, at error level.
            Log.e(TAG, "fileAttachmentArrayToJSONObject(): " + jsonObject.toString());
        } catch (JSONException jsonEx) {
            Log.e(TAG, "fileAttachmentArrayToJSONObject()-JSON Exception: " + jsonEx.getMessage());
            jsonEx.printStackTrace();
        }

        // After a JSONException this returns whatever jsonObject held at that moment: an empty
        // object, or a partly filled per-file object, rather than the wrapper.
        return jsonObject.toString();
    }
}
