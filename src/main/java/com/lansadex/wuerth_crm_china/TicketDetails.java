/*
 * Shows one support ticket with its header, creator contact and message thread, and lets the user
 * post replies with up to two attached files. onCreate wires the views and requests the details,
 * and every server response comes back through the single IResult built in initVolleyCallback.
 * That callback dispatches on requestType, which is the value of tocall when the request was sent,
 * so tocall must be set just before each request. Picked files reach onActivityResult, where
 * attachmentcall numbers each pick and getStringFile stores its Base64 text in slot 1 or 2.
 * callReply posts the text and both slots, and a successful reply is appended locally and clears
 * them.
 */
package com.lansadex.wuerth_crm_china;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Base64;
import android.util.Base64OutputStream;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TicketDetails extends LangSupportBaseActivity  {
    private static final String TAG = "Ticket Details";
    ListView listView;
    EditText chatText;
    Button send;
    TextView id,name,category,priority,crtr_email,crtr_name,crtr_mobile;
    ProgressDialog progressDialog;
    String ticket_id;
    IResult mResultCallback = null;
    VolleyService mVolleyService;
    SessionManager sessionManager;
    ImageView attachment;
    TextView attachment1,attachment2;
    ChatArrayAdapter chatArrayAdapter;
    LinearLayout back;
    /**
     * Scratch buffer for the attachment names of the message currently being parsed. It is cleared
     * after each message so that the next message does not inherit them.
     */
    String[] attchmentsArray;
    SwipeRefreshLayout mSwipeRefreshLayout;
    ImageView expand_img;
    LinearLayout ticket_creater_info;
   /**
    * The text the user actually sent. The box shows a sending notice while the request is in
    * flight, so this value is what gets posted, shown and restored on failure.
    */
   String given_reply;
    /**
     * File extensions for the two attachment slots, posted as file_type1 and file_type2. An empty
     * string means the slot is empty.
     */
    String filetype1 = "", filetype2="";
    /**
     * Base64 contents of the two attachment slots, filled by getStringFile according to
     * attachmentcall.
     */
    String encodedFile1 = "", encodedFile2="";
    /**
     * Shared request tag, either "details" or "reply". Each request reads it when sent, and the
     * callback switches on the tag it gets back.
     */
    String tocall = "";
    /**
     * Counts the files picked since the last successful reply, and selects which slot (1 or 2) the
     * next pick fills.
     */
    int attachmentcall = 0;
    @SuppressLint("LongLogTag")
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_ticket_details);

        Bundle bd = getIntent().getExtras();
        // The caller must pass ticket_id as an extra. Both the details query and every reply are
        // keyed by it.
        ticket_id = bd.getString("ticket_id");
        Log.e("ticket_id",ticket_id);

        initVolleyCallback();
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading));
        sessionManager = new SessionManager(this);

        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        id = (TextView) findViewById(R.id.ticket_id);
        name = (TextView) findViewById(R.id.ticket_name);
        category = (TextView) findViewById(R.id.category);
        priority = (TextView) findViewById(R.id.priority);
        crtr_email = (TextView) findViewById(R.id.creater_email);
        crtr_mobile = (TextView) findViewById(R.id.creater_mobile);
        crtr_name = (TextView) findViewById(R.id.creater_name);
        // Both names start as empty strings rather than null, so they can be passed straight into
        // ChatMessage for a message that has no attachments.
        attchmentsArray = new String[2];
        attchmentsArray[0] = "";
        attchmentsArray[1] ="";
        attachment = (ImageView) findViewById(R.id.attachment);
        expand_img = (ImageView) findViewById(R.id.expand);
        listView = (ListView) findViewById(R.id.msgview);
        ticket_creater_info= (LinearLayout)findViewById(R.id.tct_crtr_info);

        attachment1 = (TextView)findViewById(R.id.attchment1);
        attachment2 = (TextView)findViewById(R.id.attchment2);
        send = (Button) findViewById(R.id.send);

      // Toggles the creator contact panel between shown and removed from the layout.
      expand_img.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
             if(ticket_creater_info.getVisibility() == View.VISIBLE)
             {
                 ticket_creater_info.setVisibility(View.GONE);
             }
             else{
                 ticket_creater_info.setVisibility(View.VISIBLE);
             }
          }
      });

        // This adapter only covers the time before the first details response arrives.
        // ParseTicketDetails replaces it with a fresh one on every load.
        chatArrayAdapter = new ChatArrayAdapter(TicketDetails.this, R.layout.right);

        listView.setAdapter(chatArrayAdapter);

        chatText = (EditText) findViewById(R.id.msg);
        chatText.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter sends the reply as the send button does. Returning true (the button has a
                // listener) consumes the key, so no newline is typed into the box.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    return send.performClick();
                }
                return false;
            }
        });

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                    // Only a completely empty box is rejected. Text made only of spaces is sent.
                    if(chatText.getText().toString().equals(""))
                    {
                        Toast.makeText(getApplicationContext(),R.string.msg_empty, Toast.LENGTH_SHORT).show();
                    }
                    else {
                        given_reply = chatText.getText().toString();
                        // The box shows a sending notice until the response arrives. The real text
                        // was saved in given_reply just before.
                        chatText.setText(R.string.msg_sending);
                        // tocall must be set before the request goes out: the request carries it as
                        // its requestType, by which the shared callback tells the responses apart.
                        tocall = "reply";
                        callReply();
                    }
            }
        });

        attachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Small dialog that lets the user choose between document and image picking. Each
                // button dismisses it before launching its picker.
                final AlertDialog.Builder alert = new AlertDialog.Builder(TicketDetails.this);
                View mView = getLayoutInflater().inflate(R.layout.file_chooser, null);
                alert.setView(mView);

               final AlertDialog alertDialog = alert.create();
                Window window = alertDialog.getWindow();
                window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                window.setGravity(Gravity.CENTER);
                alertDialog.show();

                Button file = (Button) mView.findViewById(R.id.file);
                Button image = (Button) mView.findViewById(R.id.image);

                file.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        Intent intent1 = new Intent(getApplicationContext(), NormalFilePickActivity.class);
                        // Each picker allows up to two files per pick. Picks made across separate
                        // launches keep adding to attachmentcall.
                        intent1.putExtra("MaxNumber", 2);
                        intent1.putExtra("Suffix", new String[]{"xlsx", "xls", "doc", "docx", "ppt", "pptx", "pdf"});
                        startActivityForResult(intent1, 1024);
                    }
                });

                image.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        Intent intent2 = new Intent(getApplicationContext(), ImagePickActivity.class);
                        intent2.putExtra("IsNeedCamera", true);
                        intent2.putExtra("MaxNumber", 2);
                        startActivityForResult(intent2, 256);
                    }
                });
            }
        });

        // Keeps the list scrolled to the newest message even when the user has scrolled up.
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        listView.setAdapter(chatArrayAdapter);

        //to scroll the list view to bottom on data change
        chatArrayAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                // Only reached after items are added, so the count is at least 1 and the index is
                // the last row.
                listView.setSelection(chatArrayAdapter.getCount() - 1);
            }
        });
        // The details request is sent before the swipe layout is wired up. Its response arrives
        // asynchronously through the callback.
        tocall="details";
        getTicketDetails();

        mSwipeRefreshLayout =findViewById(R.id.swipe_to_refresh);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @SuppressLint("LongLogTag")
            @Override
            public void onRefresh() {
                // The spinner is hidden at once rather than when the response arrives. The reload
                // then runs in the background.
                mSwipeRefreshLayout.setRefreshing(false);
                tocall="details";
                getTicketDetails();
            }
        });

    }

    @SuppressLint("LongLogTag")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {

            // image picker
            case 256:
                // Image picker result. This case and the document case below run the same per-file
                // steps and differ only in the extra key that holds the list.
                if (resultCode == RESULT_OK) {
                    ArrayList<ImageFile> list = data.getParcelableArrayListExtra("ResultPickImage");
                    StringBuilder sb = new StringBuilder();
                    data.getData();
                    for (ImageFile file : list) {

                        // The counter must be incremented before getStringFile, which reads it to
                        // choose the slot for the encoding. The filename switch below uses the
                        // same number.
                        attachmentcall++;
                        String path = file.getPath();
                        sb.append(path).append("\n");

                        getStringFile(file.getPath());
                        Log.d("filePath",path);
                        Log.d("fileName",path.substring(path.lastIndexOf("/")+1));
                        // Example: "/sdcard/Download/report.pdf" gives the name "report.pdf" and
                        // the type "pdf". A name without a dot gives lastIndexOf of -1, so the
                        // whole name becomes the type.
                        String filename=path.substring(path.lastIndexOf("/")+1);
                        Log.d("fileType",filename);

                        // Only counts 1 and 2 have a slot here and in getStringFile. A third file
                        // picked before a reply is sent is encoded, but it is neither shown nor
                        // stored.
                        switch (attachmentcall)
                        {
                            case 1:attachment1.setVisibility(View.VISIBLE);
                                attachment1.setText(path.substring(path.lastIndexOf("/")+1));
                                filetype1 = filename.substring(filename.lastIndexOf(".")+1);
                                break;
                            case 2:attachment2.setVisibility(View.VISIBLE);
                                attachment2.setText(path.substring(path.lastIndexOf("/")+1));
                                filetype2 = filename.substring(filename.lastIndexOf(".")+1);
                                break;
                        }
                    }
                }

                break;

            // document picker
            case 1024:
                if (resultCode == RESULT_OK) {
                    ArrayList<NormalFile> list = data.getParcelableArrayListExtra("ResultPickFILE");
                    StringBuilder sb = new StringBuilder();
                    data.getData();
                    for (NormalFile file : list) {

                        attachmentcall++;
                        String path = file.getPath();
                        sb.append(path).append("\n");

                        getStringFile(file.getPath());
                        Log.d("filePath",path);
                        Log.d("fileName",path.substring(path.lastIndexOf("/")+1));
                        String filename=path.substring(path.lastIndexOf("/")+1);
                        Log.d("fileType",filename);

                        switch (attachmentcall)
                        {
                            case 1:attachment1.setVisibility(View.VISIBLE);
                                attachment1.setText(path.substring(path.lastIndexOf("/")+1));
                                filetype1 = filename.substring(filename.lastIndexOf(".")+1);
                                break;
                            case 2:attachment2.setVisibility(View.VISIBLE);
                                attachment2.setText(path.substring(path.lastIndexOf("/")+1));
                                filetype2 = filename.substring(filename.lastIndexOf(".")+1);
                                break;
                        }
                    }
                }

                break;
        }

        Log.d("Request code", String.valueOf(requestCode));

    }

    void initVolleyCallback() {

        mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String requestType, String response) {
                Log.d(TAG, "Volley requester " + requestType);
                Log.d(TAG, "Volley JSON post" + response);

                // requestType is the tocall value the request was sent with.
                switch (requestType)
                {
                    // Details responses rebuild the header and thread, and reply responses confirm
                    // or restore the sent text. Any other tag is ignored.
                    case "details" : ParseTicketDetails(response);
                        break;

                    case "reply" :
                        parseReply(response);
                        break;
                }

            }

            @Override
            public void notifySuccess(String requestType, String message, String response, Object requetsedServiceCall) {

            }

            @Override
            public void notifyError(String requestType, VolleyError error) {
                Log.d(TAG, "Volley requester " + requestType);
                Log.d(TAG, "Volley JSON postThat didn't work!" + error);
                // A reply that did not go out gets its text back in the box, to be sent again.
                if (requestType.equals("reply")) {
                    chatText.setText(given_reply);
                }
            }
        };
    }

    private void ParseTicketDetails(String response){
        Log.e("response",response);
        try
        {
            Log.d("TicketDetails","Ticket Details start");
            JSONObject json = new JSONObject(response);
            JSONObject error =json.getJSONObject("error");
            Log.d("code",error.optString("code"));
            Log.d("status", error.optString("status"));
            Log.d("message", error.optString("message"));

            // A fresh adapter on every load stops a swipe refresh from appending the whole thread
            // a second time.
            chatArrayAdapter = new ChatArrayAdapter(TicketDetails.this, R.layout.right);
            listView.setAdapter(chatArrayAdapter);

            // Status is compared as text. A response whose status is not "200" leaves the header
            // untouched and the thread empty.
            if(error.optString("status").equals("200"))
            {
                JSONObject msg_details = json.getJSONObject("ticket_details");
                name.setText(msg_details.optString("ticket_title"));
                id.setText(msg_details.optString("ticket_number"));
                category.setText(msg_details.optString("category"));
                priority.setText(msg_details.optString("status"));
                JSONObject cinfo=json.getJSONObject("clientinfo");
                crtr_name.setText(cinfo.optString("first_name")+" "+cinfo.optString("last_name"));
                crtr_mobile.setText(cinfo.optString("mobile"));
                crtr_email.setText(cinfo.optString("email"));

                JSONArray msgArray = json.getJSONArray("ticket_message_details");
                for (int i=0; i<msgArray.length();i++)
                {
                    JSONObject msgObject = msgArray.getJSONObject(i);
                    JSONArray attachment_array = msgObject.optJSONArray("attachments");
                    Log.d("attchments length",String.valueOf(attachment_array.length()));
                    // Names are copied only when a message has one or two attachments. With none,
                    // or with more than two, both slots stay empty for that message.
                    if(attachment_array.length() > 0 && attachment_array.length() < 3 )
                    {
                        for (int j = 0; j < attachment_array.length(); j++)
                        {
                            JSONObject obj = attachment_array.getJSONObject(j);
                            attchmentsArray[j] = obj.optString("attachment");
                        }
                    }

                    // Messages whose created_by matches the logged-in user id are drawn as the
                    // user's own (true). All others are drawn as the other side's (false).
                    if(msgObject.optString("created_by").equals(sessionManager.getUser_Id())){
                        chatArrayAdapter.add(new ChatMessage(true,msgObject.optString("message"),msgObject.optString("fullname"),sessionManager.ConvertedTimeZone(msgObject.optString("created_on")),attchmentsArray[0],attchmentsArray[1])); // mine
                        // Reset after the message is added, so a following message without
                        // attachments shows none.
                        attchmentsArray[0]="";
                        attchmentsArray[1]="";
                    }
                    else{
                        chatArrayAdapter.add(new ChatMessage(false,msgObject.optString("message"),msgObject.optString("fullname"),sessionManager.ConvertedTimeZone(msgObject.optString("created_on")),attchmentsArray[0],attchmentsArray[1])); // opposite
                      attchmentsArray[0]="";
                        attchmentsArray[1]="";
                    }
                }

            }

        }
        catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void getTicketDetails()
    {
        mVolleyService = new VolleyService(mResultCallback,this);
        Log.d("detail_ticket","detail ticket called");
        Map<String, String> params = new HashMap<String,String>();
        // The language and token travel in the params map, while the user and ticket ids go in the
        // query string of the URL.
        params.put("app_lang","ch");
        params.put("token",sessionManager.getToken());

        URLPreference url = new URLPreference();
        // The request is tagged with tocall, which the caller has set to "details".
        mVolleyService.getDataVolley(tocall,"https://crm.example/ch/api/ticket.php/details?ip_address="+url.getLocalIpAddress()+"&intUserId="+sessionManager.getUser_Id()+ "&intTicketId="+ticket_id,params);
    }

    private boolean sendChatMessage() {
        // The reply is shown at once from local data, under the session user's name and the local
        // time. The attachment names are read from the two labels before they are cleared below.
        chatArrayAdapter.add(new ChatMessage(true,given_reply,sessionManager.getFirst_Name()+" "+sessionManager.getLast_Name(), getCurrentTime(),attachment1.getText().toString(),attachment2.getText().toString()));
        chatText.setText("");
        attachment1.setText("");
        attachment2.setText("");
        // The encodings, their types and the slot count are reset only here, once the reply is
        // sent, so the next reply starts without attachments and its picks fill slots 1 and 2
        // again. A reply that fails keeps its files for sending again.
        encodedFile1="";
        encodedFile2="";
        filetype1="";
        filetype2="";
        attachmentcall = 0;
        return true;
    }

    private  String getCurrentTime(){
        Calendar c = Calendar.getInstance();
        Date date = c.getTime();
        // The local time is shown in 12-hour form, for example 15:07 is shown as "3:07 PM". This
        // can differ from the server-converted times of loaded messages.
        SimpleDateFormat df = new SimpleDateFormat("h:mm a");
        return df.format(date);
    }

    public String getStringFile(String path) {

        String encodedfile = "" ;
        try {
            InputStream inputStream = new FileInputStream(path);//You can get an inputStream using any I/O API
            // The file is streamed in 10240-byte chunks. The whole encoded result is still held in
            // memory.
            byte[] buffer = new byte[10240];//specify the size to allow
            int bytesRead;
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            // Base64.DEFAULT inserts line breaks into the output. Every 3 input bytes become 4
            // characters, so a 10-byte file gives 16 characters before any line breaks.
            Base64OutputStream output64 = new Base64OutputStream(output, Base64.DEFAULT);

            while ((bytesRead = inputStream.read(buffer)) != -1) {
                output64.write(buffer, 0, bytesRead);
            }
            // Closing the stream flushes the last partial group and its padding. Without this,
            // toString would return truncated text.
            output64.close();
            encodedfile =  output.toString();
            // The slot is chosen by the current attachmentcall. If reading fails, this switch is
            // skipped and the slot keeps its previous content.
            switch (attachmentcall)
            {
                case 1:encodedFile1 = encodedfile;
                    break;
                case 2: encodedFile2 = encodedfile;
                    break;
            }
            Log.e("encoded file",encodedfile);
        }
        catch (FileNotFoundException e1 ) {
            e1.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        // Returns the encoding, or "" when the file could not be opened or read.
        return encodedfile;
    }

    @SuppressLint("LongLogTag")
    private void parseReply(String response)
    {
        try {
            Log.d("api_reply _parsing","api_reopply parse started");
            JSONObject json = new JSONObject(response);
            JSONObject error = json.getJSONObject("error");

            Log.d("code", error.optString("code"));
            Log.d("status", error.optString("status"));
            Log.d("message", error.optString("message"));

            if(error.optString("status").equals("200"))
            {
                // The attachment labels are hidden only on success. After a failure they stay
                // visible, matching the encodings kept for a retry.
                attachment1.setVisibility(View.GONE);
                attachment2.setVisibility(View.GONE);

                sendChatMessage();
            }
            else
            {
                // The typed text comes back in the box, to be sent again.
                chatText.setText(given_reply);
                Toast.makeText(getApplicationContext(), error.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void callReply()
    {
        // A new service is created for every reply, tied to the application context and the shared
        // callback.
        mVolleyService = new VolleyService(mResultCallback,getApplicationContext());

        Map<String, String> params = new HashMap<String,String>();
        params.put("ip_address",new URLPreference().getLocalIpAddress());
        params.put("message",given_reply);
        params.put("intUserId",sessionManager.getUser_Id());
        params.put("intTicketId",ticket_id);
        // Slots with no attachment are posted as empty strings, together with empty file types.
        params.put("attachment1",encodedFile1);
        params.put("attachment2",encodedFile2);
        params.put("file_type1",filetype1);
        params.put("file_type2",filetype2);
        Map<String, String> headers = new HashMap<String,String>();
        headers.put("api_key",null);
        headers.put("app_lang","ch");
        headers.put("token",sessionManager.getToken());

        // Sent as a POST tagged "reply". The response goes to parseReply, and a network error goes
        // to notifyError, which restores the text.
        mVolleyService.postDataVolley(tocall,"https://crm.example/ch/api/ticket.php/reply?",params,headers);
    }
}
