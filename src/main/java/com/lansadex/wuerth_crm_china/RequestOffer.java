/*
 * Screen for filing an offer request against a lead: the user enters a title and comments,
 * attaches at most two images or office or PDF documents, and sends everything in one POST. The
 * attach button opens a small chooser dialog that launches either an image picker or a document
 * picker. onActivityResult Base64-encodes each returned file into slot 1 or 2 and shows that
 * slot's label and close icon. The fields attachmentCount, slot, encodedFileN and filetypeN are
 * the state shared by picking, removal and sending. Sending shows a progress dialog and posts
 * through VolleyService; the callback parses the reply and leaves the screen only on status "200".
 */
package com.lansadex.wuerth_crm_china;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.util.Base64;
import android.util.Base64OutputStream;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.vincent.filepicker.activity.ImagePickActivity;
import com.vincent.filepicker.activity.NormalFilePickActivity;
import com.vincent.filepicker.filter.entity.ImageFile;
import com.vincent.filepicker.filter.entity.NormalFile;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class RequestOffer extends LangSupportBaseActivity {
    ImageView close1,close2;
    LinearLayout back;
    EditText title, comments;
    Button choosefile;
    TextView attchment1, attachment2;
    CardView send_req;
    VolleyService mVolleyService;
    IResult mResultCallback = null;
    private static final String TAG = "Request Offer";
    /**
     * These request codes let onActivityResult tell an image pick from a document pick.
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 256;
    private static final int REQUEST_CODE_PICK_FILE = 1024;
    ProgressDialog progressDialog;
    SessionManager sessionManager;
    /**
     * Number of attachment slots in use, from 0 to 2.
     */
    int attachmentCount=0;
    /**
     * The slot the next file fills: the first empty one, 1 or 2.
     */
    int slot;
    /**
     * Base64 text and file extension for each slot. An empty string marks a free slot, and
     * callRequestOffer sends it as it is.
     */
    String encodedFile1="",encodedFile2="",filetype1="",filetype2="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_request_offer);
        // getReference finds the views, builds the Volley callback and attaches every click
        // listener, so nothing on screen responds until it has run.
        getReference();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_CODE_PICK_IMAGE:
                // Each picker returns its selection as a parcelable list under its own extra key.
                // The list is read only on RESULT_OK, so a cancelled picker changes nothing.
                if (resultCode == RESULT_OK) {
                    String filePath,fileName;

                    ArrayList<ImageFile> list = data.getParcelableArrayListExtra("ResultPickImage");
                    for (ImageFile file : list) {
                        // The slot is chosen before encoding because getStringFile stores its
                        // result in that slot.
                        attachmentCount++;
                        // The first slot is used while its label is hidden, otherwise the second.
                        // Picking two images on an empty form: the first pass sees attchment1
                        // hidden, takes slot 1 and then shows it, so the second pass takes slot 2.
                        // If slot 1 is removed while slot 2 is filled, the next file goes back
                        // into slot 1.
                        slot = attchment1.getVisibility() == View.VISIBLE ? 2 : 1;
                        filePath=file.getPath();
                        getStringFile(file.getPath());

                        Log.d("filePath",filePath);
                        Log.d("fileName",filePath.substring(filePath.lastIndexOf("/") + 1));
                        // The name is the text after the last '/', so "/storage/DCIM/a.jpg" gives
                        // "a.jpg". The extension below is the text after the last '.'; a name with
                        // no dot yields the whole name, because lastIndexOf returns -1 and the
                        // substring starts at 0.
                        fileName=filePath.substring(filePath.lastIndexOf("/") + 1);
                        Log.d("fileType",fileName);
                        // Only slots 1 and 2 update the screen. The MaxNumber passed to the
                        // picker is set from the free slots.
                        switch(slot)
                        {

                            case 1:attchment1.setVisibility(View.VISIBLE);
                                attchment1.setText(filePath.substring(filePath.lastIndexOf("/") + 1));

                                filetype1=fileName.substring(fileName.lastIndexOf(".") + 1);
                                close1.setVisibility(View.VISIBLE);
                                break;
                            case 2:
                                close2.setVisibility(View.VISIBLE);
                                attachment2.setVisibility(View.VISIBLE);
                                attachment2.setText(filePath.substring(filePath.lastIndexOf("/") + 1));
                                filetype2=fileName.substring(fileName.lastIndexOf(".") + 1);

                                break;
                        }

                    }


                }
                break;

            case REQUEST_CODE_PICK_FILE:
                if (resultCode == RESULT_OK) {
                    String filePath,fileName;

                    ArrayList<NormalFile> list = data.getParcelableArrayListExtra("ResultPickFILE");
                    for (NormalFile file : list) {
                        attachmentCount++;
                        // Same slot rule and slot handling as the image branch; only the picker
                        // and its extra key differ.
                        slot = attchment1.getVisibility() == View.VISIBLE ? 2 : 1;
                        filePath=file.getPath();
                        getStringFile(file.getPath());
                        Log.d("filePath",filePath);
                        Log.d("fileName",filePath.substring(filePath.lastIndexOf("/") + 1));
                        fileName=filePath.substring(filePath.lastIndexOf("/") + 1);
                        Log.d("fileType",fileName);
                        switch(slot)
                        {

                            case 1:attchment1.setVisibility(View.VISIBLE);
                                attchment1.setText(filePath.substring(filePath.lastIndexOf("/") + 1));

                                filetype1=fileName.substring(fileName.lastIndexOf(".") + 1);
                                close1.setVisibility(View.VISIBLE);
                                break;
                            case 2:
                                attachment2.setVisibility(View.VISIBLE);
                                attachment2.setText(filePath.substring(filePath.lastIndexOf("/") + 1));
                                filetype2=fileName.substring(fileName.lastIndexOf(".") + 1);
                                close2.setVisibility(View.VISIBLE);
                                break;
                        }


                    }

                }
                break;
        }
        Log.d("Request code",String.valueOf(requestCode));

    }

    private void getReference() {
        back=findViewById(R.id.back);
       // The header's back control runs the normal back navigation, the same step ParseOffer takes
       // after a successful send.
       back.setOnClickListener(new View.OnClickListener(){

           @Override
           public void onClick(View v) {
               onBackPressed();
           }
       });
        // The callback is built before the send button gets its listener, so a send from the
        // button hands VolleyService a built callback.
        initVolleyCallback();
        choosefile = (Button) findViewById(R.id.choose_file);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading));
        sessionManager = new SessionManager(this);
        title = (EditText) findViewById(R.id.title);
        comments = (EditText) findViewById(R.id.comments);
        attchment1 = (TextView) findViewById(R.id.attchment1);
        attachment2 = (TextView) findViewById(R.id.attchment2);
        send_req = (CardView) findViewById(R.id.send_req);
        send_req.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callRequestOffer();
            }
        });
        choosefile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With two attachments the picker is refused. Otherwise MaxNumber is the number of
                // free slots: 1 when one slot is used and 2 when none is, so the picker is asked
                // for no more files than there are slots.
                if (attachmentCount>1)
                {
                    Toast.makeText(getApplicationContext(), R.string.can_not_attach_one_file, Toast.LENGTH_SHORT).show();
                }
                else
                { if(attachmentCount==1)
                    openFileChooser(1);
                else
                    openFileChooser(2);
                }
            }
        });
         close1=findViewById(R.id.close1);
         close2=findViewById(R.id.close2);

        close1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing slot 1 lowers the count and clears its type and data, so
                // callRequestOffer sends empty strings for it. The next pick refills slot 1
                // because its label is hidden again.
                attachmentCount = attachmentCount-1;
                close1.setVisibility(View.GONE);
                attchment1.setVisibility(View.GONE);
                 filetype1="";
                 encodedFile1="";
            }
        });  close2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same for slot 2; slot 1 keeps its data.
                attachmentCount = attachmentCount-1;
                close2.setVisibility(View.GONE);
                attachment2.setVisibility(View.GONE);
                 filetype2="";
                 encodedFile2="";
            }
        });
    }

    /**
     * Shows a chooser dialog with an image button and a document button. remain_value is passed as
     * MaxNumber to whichever picker is launched, and the dialog is dismissed once a picker starts
     * or the close icon is tapped.
     */
    private void openFileChooser(final int remain_value) {
        final AlertDialog.Builder alert = new AlertDialog.Builder(this);
             alert.setView(getLayoutInflater().inflate(R.layout.filechooser,null));
        final AlertDialog dia = alert.create();
        dia.show();
        // The buttons are looked up through the dialog after show(), once its inflated content is
        // in place.
        Button img = (Button) dia.findViewById(R.id.img);
        Button file= (Button) dia.findViewById(R.id.file);
        ImageView close=dia.findViewById(R.id.close);

        close.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                 dia.dismiss();
            }
        });
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), ImagePickActivity.class);
                // IsNeedCamera lets the image picker offer camera capture as well as gallery
                // images.
                intent.putExtra("IsNeedCamera", true);
                intent.putExtra("MaxNumber", remain_value);
                startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
                dia.dismiss();

            }
        });
        file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent2 = new Intent(getApplicationContext(), NormalFilePickActivity.class);
                intent2.putExtra("MaxNumber", remain_value);
                // Suffix limits the document picker to spreadsheet, word-processing, presentation
                // and PDF files.
                intent2.putExtra("Suffix", new String[] {"xlsx", "xls", "doc", "docx", "ppt", "pptx", "pdf"});
                startActivityForResult(intent2, REQUEST_CODE_PICK_FILE);
                dia.dismiss();

            }
        });

    }


    /**
     * Builds the one IResult used for every send. On success the raw response goes to ParseOffer;
     * on error the response is only logged and the progress dialog is hidden.
     */
    void initVolleyCallback() {
        mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String requestType, String response) {
                Log.d(TAG, "Volley requester " + requestType);
                Log.d(TAG, "Volley JSON post" + response);
                ParseOffer(response);

            }

            @Override
            public void notifySuccess(String s, String post, String json, Object o) {

            }

            @Override
            public void notifyError(String requestType, VolleyError error) {
                Log.d(TAG, "Volley requester " + requestType);
                Log.d(TAG, "Volley JSON post" + "That didn't work!" + error);
                // VolleyService toasts the failure; the dialog callRequestOffer showed must go.
                progressDialog.dismiss();
            }

        };
    }

    /**
     * Expects a JSON object whose "error" member holds status and message. optString gives "" for
     * absent fields, so a missing status counts as failure.
     */
    private void ParseOffer(String response) {
        // The progress dialog is dismissed first, so it also goes away when the response is not
        // valid JSON and the catch branch runs.
        progressDialog.dismiss();
        Log.e("state_parsing", "state_parsing");
        JSONObject jsonObject1;
        try {
            Log.e("state_parsing", "state parse started");
            jsonObject1 = new JSONObject(response);
            // The outcome sits in the nested "error" object even on success. A reply without that
            // object throws JSONException, and no toast is shown.
            jsonObject1=jsonObject1.getJSONObject("error");
            Log.d("code",jsonObject1.optString("code"));
            Log.d("status",jsonObject1.optString("status"));
            Log.d("message",jsonObject1.optString("message"));
            // Only the string "200" counts as success: the server's message is shown and the
            // screen closes. On any other status the message is shown and the form stays filled
            // for another try.
            if(jsonObject1.optString("status").equals("200"))

            {
                Toast.makeText(getApplicationContext(), jsonObject1.optString("message"), Toast.LENGTH_SHORT).show();
                onBackPressed();
            }

            else{

                Toast.makeText(getApplicationContext(),jsonObject1.optString("message"), Toast.LENGTH_SHORT).show();
            }



        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("response", response);


    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is wrapped with Calligraphy before the superclass attaches it, so views
        // inflated by this activity go through that wrapper.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Reads the file at path in 10 KB chunks through a Base64OutputStream, stores the text in the
     * slot the caller chose and returns it. If the file is missing or unreadable, the error is
     * printed and "" is returned, and the slot field is left as it was.
     */
    public String getStringFile(String path) {
        InputStream inputStream = null;//You can get an inputStream using any IO API
        String encodedFile= "";
        try {
            inputStream = new FileInputStream(path);

        byte[] buffer = new byte[10240];//specify the size to allow
        int bytesRead;
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // Base64.DEFAULT does not set NO_WRAP, so the encoded text contains line breaks and is
        // sent that way.
        Base64OutputStream output64 = new Base64OutputStream(output, Base64.DEFAULT);

        while ((bytesRead = inputStream.read(buffer)) != -1) {
            output64.write(buffer, 0, bytesRead);
        }
        // Closing the Base64 stream writes the last partial group and its padding; reading output
        // before this point would drop the tail of the file.
        output64.close();
            encodedFile =  output.toString();
            // The slot is the one the caller chose, so the caller must choose it first.
            switch(slot)
            {
                case 1:encodedFile1=encodedFile;
                    break;
                case 2:encodedFile2=encodedFile;
                    break;
            }


            Log.e("encoded file",encodedFile);

            return encodedFile;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return encodedFile;
    }
    /**
     * Sends the form with whatever the slots hold; a free slot goes as empty attachment and
     * file_type strings. The lead id comes from the starting intent's "id" extra and the user
     * fields from SessionManager. The reply arrives through mResultCallback.
     */
    public void callRequestOffer() {
        // The dialog stays up until ParseOffer or notifyError dismisses it.
        progressDialog.show();
        // A new VolleyService is made for each send, bound to this activity and to the callback
        // built in initVolleyCallback.
        mVolleyService = new VolleyService(mResultCallback, this);
        Map<String, String> params = new HashMap<String, String>();
        params.put("ip_address", new URLPreference().getLocalIpAddress());
        params.put("intLeadId", getIntent().getStringExtra("id"));
        params.put("intParentId", sessionManager.getParentId());
        params.put("username", sessionManager.getUserName());
        params.put("intUserId", sessionManager.getUser_Id());
        params.put("attachment1",encodedFile1);
        params.put("attachment2",encodedFile2);
        params.put("file_type1",filetype1);
        params.put("file_type2",filetype2);
        params.put("offer_title",title.getText().toString());
        params.put("offer_comment",comments.getText().toString());




        Map<String, String> headers = new HashMap<String, String>();
        // The session token and the api_lang value travel as headers, not as form fields.
        headers.put("token", sessionManager.getToken());
        headers.put("api_lang", "ch");
        Log.e("params", String.valueOf(params));
        mVolleyService.postDataVolley("POSTCALL", "https://crm.example/ch/api/pipeline_master.php/createoffer?", params, headers);
    }
}
