/*
 * Runs the support-ticket screen: it lists the user's tickets and, in a bottom sheet, lets them
 * file a new one with a category, subcategory, priority, title, message and one attachment.
 * Loading is a chain of GET requests through VolleyService that all report to the single IResult
 * callback, which routes each response to a parser by the request type held in toCall. Each parser
 * fills a list or spinner and may start the next request. Attachments come from the file-picker
 * library, are read from disk and Base64-encoded into fields that createTicket posts along with
 * the form. Submission passes the Saripaar validator first, and a successful create collapses the
 * sheet and reloads the list.
 */
package com.lansadex.wuerth_crm_china;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Base64OutputStream;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.vincent.filepicker.activity.ImagePickActivity;
import com.vincent.filepicker.activity.NormalFilePickActivity;
import com.vincent.filepicker.filter.entity.ImageFile;
import com.vincent.filepicker.filter.entity.NormalFile;

import es.dmoral.toasty.Toasty;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.tajchert.nammu.Nammu;
import pl.tajchert.nammu.PermissionCallback;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

/**
 * Validation results come back to this activity through the ValidationListener methods below,
 * which getReference registers on the validator.
 */
public class Ticket extends LangSupportBaseActivity implements Validator.ValidationListener {
    LinearLayout llBottomSheet;
    FloatingActionButton fab;
    /**
     * Controls the create-ticket sheet: the floating button expands it and ParseCreateTicket
     * collapses it again after either outcome.
     */
    BottomSheetBehavior bottomSheetBehavior;
    /**
     * Shared by every VolleyService built here; initVolleyCallback must fill it before any call
     * method runs, or the service is handed null.
     */
    IResult mResultCallback = null;
    VolleyService mVolleyService;
    private static final String TAG = "Ticket";
    ProgressDialog progressDialog;
    SessionManager sessionManager;
    /**
     * Rebuilt from scratch by each ParseTicketList and handed to a new TicketAdapter.
     */
    ArrayList<TicketSingle> ticket;
    /**
     * Titles shown in the category and subcategory spinners, replaced on each load.
     */
    String[] cat, Subcat;
    /**
     * Maps a spinner title to its server id; entries are never removed, so a repeated title keeps
     * the id from the latest response.
     */
    HashMap<String, String> cathash = new HashMap<>();
    HashMap<String, String> subcathash = new HashMap<>();
    Spinner cat_spin, subcat_spin, priority_spin;
    @NotEmpty
    EditText title;
    @NotEmpty
    EditText message;
    /**
     * Holds one of "tickets", "cat", "sub_cat" or "createTicket", the only keys the response
     * switch in initVolleyCallback acts on.
     */
    String toCall;
    CardView createTicket;
    Validator validator;
    Button chooseFile;
    TextView attachment1, attachment2;
    LinearLayout back;
    ImageView close1, close2;
    /**
     * Count of attachments currently held, which also picks the slot (1 or 2) that getStringFile
     * and onActivityResult write to; each close button takes one off it.
     */
    int attachmentcall = 0;
    /**
     * Base64 text of each attachment, posted as attachment1 and attachment2; an empty string
     * stands for an unused slot.
     */
    String encodedFile1 = "", encodedFile2 = "";
    ArrayList<TicketSingle> ticketSingles;
    /**
     * Extension of each attachment, taken after the last dot of its file name: report.pdf gives
     * pdf, and a name with no dot gives the whole name, since lastIndexOf returns -1 and -1 + 1 is
     * 0.
     */
    String filetype1 = "";
    String filetype2 = "";
    /**
     * Names of the picked files, used only to refuse a second image with the same name as the
     * first.
     */
    String file_name1, file_name2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_ticket);

        // Must run before getReference, because getReference starts the ticket request with
        // mResultCallback; in the other order VolleyService would be given a null callback.
        initVolleyCallback();

        // Binds views, builds the validator and progress dialog and starts the first load, so it
        // needs the content view set above.
        getReference();

        llBottomSheet = (LinearLayout) findViewById(R.id.bottom_sheet);
        bottomSheetBehavior = BottomSheetBehavior.from(llBottomSheet);
        // Touching the sheet hides the soft keyboard; returning false lets the touch still reach
        // the sheet's children and its click handling.
        llBottomSheet.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager inputManager = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(llBottomSheet.getWindowToken(),
                        0);
                return false;
            }
        });
        llBottomSheet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("click", "click");
            }
        });

        back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        createTicket = (CardView) findViewById(R.id.createTicket);
        createTicket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saripaar reports the outcome through onValidationSucceeded or onValidationFailed
                // rather than returning it here.
                validator.validate();
            }
        });

        fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
    }

    /**
     * Handles the two picker results started in openFileChooser: 256 for images and 1024 for
     * documents. For each picked file it raises attachmentcall, encodes the file into the slot of
     * that number through getStringFile, and shows the name and remove button for slot 1 or 2.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("request_code", String.valueOf(requestCode));
        switch (requestCode) {
            case 256:
                if (resultCode == RESULT_OK) {
                    // The image picker returns its selection as a parcelable list under this extra
                    // key.
                    ArrayList<ImageFile> imageFiles = data.getParcelableArrayListExtra("ResultPickImage");
                    StringBuffer stringBuffer = new StringBuffer();
                    data.getData();
                    Log.e("length", String.valueOf(imageFiles.size()));
                    for (ImageFile imageFile : imageFiles) {
                        // Raised before encoding so that getStringFile stores the text in the slot
                        // meant for this file.
                        attachmentcall++;
                        Log.e("attachment", String.valueOf(attachmentcall));
                        String path = imageFile.getPath();
                        stringBuffer.append(path).append("\n");
                        getStringFile(imageFile.getPath());
                        Log.e("filePath", path);
                        Log.e("fileName", path.substring(path.lastIndexOf("/") + 1));
                        String file_name = path.substring(path.lastIndexOf("/") + 1);
                        Log.e("fileType", file_name);
                        // The first slot records its name; any later pick records into file_name2
                        // so it can be compared with the first.
                        if (attachmentcall == 1) {
                            file_name1 = path.substring(path.lastIndexOf("/") + 1);

                        } else {
                            file_name2 = path.substring(path.lastIndexOf("/") + 1);
                        }
                        // A second image whose name matches the first is refused and the count
                        // rolled back, so slot 2 stays hidden; picking photo.jpg twice shows the
                        // toast and leaves attachmentcall at 1.
                        if (attachmentcall > 1 && file_name2.equals(file_name1)) {
                            Log.e("file_name", path.substring(path.lastIndexOf("/") + 1));
                            Toast.makeText(getApplicationContext(), "Can't attach same file", Toast.LENGTH_SHORT).show();
                            attachmentcall--;
                        } else {

                            switch (attachmentcall) {
                                case 1:
                                    attachment1.setVisibility(View.VISIBLE);
                                    attachment1.setText(path.substring(path.lastIndexOf("/") + 1));
                                    filetype1 = file_name.substring(file_name.lastIndexOf(".") + 1);
                                    close1.setVisibility(View.VISIBLE);
                                    break;
                                case 2:
                                    attachment2.setVisibility(View.VISIBLE);
                                    attachment2.setText(path.substring(path.lastIndexOf("/") + 1));
                                    filetype2 = file_name.substring(file_name.lastIndexOf(".") + 1);
                                    close2.setVisibility(View.VISIBLE);
                                    break;

                            }
                        }
                    }
                }
                break;

            case 1024:
                if (resultCode == RESULT_OK) {
                    ArrayList<NormalFile> docPaths = data.getParcelableArrayListExtra("ResultPickFILE");
                    StringBuffer stringBuffer = new StringBuffer();
                    data.getData();
                    // Document picks take the same path as images but without the same-name check.
                    for (NormalFile docFile : docPaths) {
                        attachmentcall++;
                        Log.e("attachment", String.valueOf(attachmentcall));
                        String path = docFile.getPath();
                        stringBuffer.append(path).append("\n");
                        getStringFile(docFile.getPath());
                        Log.d("filePath", path);
                        Log.d("fileName", path.substring(path.lastIndexOf("/") + 1));
                        String file_name = path.substring(path.lastIndexOf("/") + 1);
                        Log.d("fileType", file_name);

                        switch (attachmentcall) {
                            case 1:
                                attachment1.setVisibility(View.VISIBLE);
                                attachment1.setText(path.substring(path.lastIndexOf("/") + 1));
                                filetype1 = file_name.substring(file_name.lastIndexOf(".") + 1);
                                close1.setVisibility(View.VISIBLE);
                                break;
                            case 2:
                                attachment2.setVisibility(View.VISIBLE);
                                attachment2.setText(path.substring(path.lastIndexOf("/") + 1));
                                filetype2 = file_name.substring(file_name.lastIndexOf(".") + 1);
                                close2.setVisibility(View.VISIBLE);
                                break;

                        }
                    }
                }
                break;
        }
        Log.d("Request code", String.valueOf(requestCode));
    }

    /**
     * Binds the form views and listeners and starts the first load. The validator and progress
     * dialog are created before callTickets because that call shows the dialog at once.
     */
    private void getReference() {
        validator = new Validator(this);
        validator.setValidationListener(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading));
        sessionManager = new SessionManager(this);
        cat_spin = findViewById(R.id.cat);
        subcat_spin = findViewById(R.id.sub_cat);
        priority_spin = findViewById(R.id.priority);
        title = findViewById(R.id.title);
        message = findViewById(R.id.message);
        chooseFile = findViewById(R.id.choose_file);
        attachment1 = findViewById(R.id.attchment1);
        attachment2 = findViewById(R.id.attchment2);
        toCall = "tickets";
        callTickets();
        close1 = findViewById(R.id.close1);
        close2 = findViewById(R.id.close2);
        close1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing slot 1 clears its type and data, so createTicket sends empty strings
                // for it, and the count drops by one.
                attachmentcall--;
                close1.setVisibility(View.GONE);
                attachment1.setVisibility(View.GONE);
                filetype1 = "";
                encodedFile1 = "";
            }
        });
        close2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attachmentcall--;
                close2.setVisibility(View.GONE);
                attachment2.setVisibility(View.GONE);
                filetype2 = "";
                encodedFile2 = "";
            }
        });
        chooseFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Nammu requests storage and camera access; the chooser opens only from the
                // granted callback.
                Nammu.askForPermission(Ticket.this, new String[]{WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, CAMERA}, new PermissionCallback() {
                    @Override
                    public void permissionGranted() {
                        // This button allows a single attachment: with any held it shows a toast,
                        // otherwise the chooser opens with a limit of one file.
                        if (attachmentcall > 0) {
                            Toast.makeText(getApplicationContext(), R.string.can_not_attach_one_file, Toast.LENGTH_SHORT).show();

                        } else {
                            openFileChooser(1);
                        }

                    }

                    @Override
                    public void permissionRefused() {
                        Toast.makeText(getApplicationContext(), R.string.permission_reqired, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });


        // Each category choice reloads the subcategory spinner for that category; the new titles
        // replace the adapter, while subcathash keeps earlier entries.
        cat_spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                toCall = "sub_cat";
                callSubCat();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }


    /**
     * Wraps the base context so the Calligraphy library can apply its fonts to the views this
     * activity inflates.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    //Setup Volley interface
    void initVolleyCallback() {
        // One callback object serves every request from this screen, and each of its three methods
        // dismisses the progress dialog, including for request types the switch does not know.
        mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String requestType, String response) {
                Log.d(TAG, "Volley requester " + requestType);
                Log.d(TAG, "Volley JSON post" + response);

                // Every caller sets toCall just before it sends a request, which carries it as its
                // requestType, so each response reaches the parser named for its request. The
                // parsers chain the loads: tickets, then categories, then subcategories.
                switch (requestType) {
                    case "cat":
                        ParseCat(response);
                        break;
                    case "sub_cat":
                        ParseSubCat(response);
                        break;
                    case "tickets":
                        ParseTicketList(response);
                        break;
                    case "createTicket":
                        ParseCreateTicket(response);
                        break;
                }
                // Runs after the parser returns, so it also closes a dialog the parser reopened
                // through callTickets.
                progressDialog.dismiss();
            }

            @Override
            public void notifySuccess(String requestType, String response, String code, Object dd) {
                progressDialog.dismiss();
            }

            @Override
            public void notifyError(String requestType, VolleyError error) {
                Log.d(TAG, "Volley requester " + requestType);
                Log.d(TAG, "Volley JSON postThat didn't work!" + error);
                progressDialog.dismiss();
            }
        };
    }

    /**
     * Parses the ticket list: the "error" object carries the status and "ticketdata" holds one
     * object per ticket. On status "200" it builds TicketSingle items, with created_date converted
     * through sessionManager, and sets a new adapter on the list; any other status shows the
     * server message. Both branches go on to load categories.
     */
    private void ParseTicketList(String response) {
        Log.e("response", response);

        JSONObject jsonObjectMain = null, jsonObject;
        try {
            jsonObjectMain = new JSONObject(response);
            jsonObject = jsonObjectMain.getJSONObject("error");
            if (jsonObject.optString("status").equals("200")) {
                progressDialog.dismiss();
                JSONObject jsonObject2;
                JSONArray jsonArray = jsonObjectMain.getJSONArray("ticketdata");
                ticket = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {

                    jsonObject2 = jsonArray.getJSONObject(i);
                    // getString throws if any of these keys is missing, which drops to the catch
                    // and leaves both the list and the category load undone.
                    ticket.add(new TicketSingle(jsonObject2.getString("ticket_title"), jsonObject2.getString("ticket_number"), jsonObject2.getString("priority_id"), sessionManager.ConvertedTimeZone(jsonObject2.getString("created_date")), jsonObject2.getString("status"), jsonObject2.getString("ticket_id")));
                }

                // An empty array still installs an empty adapter, which clears tickets shown from
                // an earlier load.
                if (jsonArray.length() == 0) {
                    Toasty.error(getApplicationContext(), "No ticket found").show();
                }
                RecyclerView recList = (RecyclerView) findViewById(R.id.cardList);
                recList.setHasFixedSize(true);
                LinearLayoutManager llm = new LinearLayoutManager(this);
                llm.setOrientation(LinearLayoutManager.VERTICAL);
                recList.setLayoutManager(llm);
                TicketAdapter ca = new TicketAdapter(ticket, this);
                recList.setAdapter(ca);

                toCall = "cat";
                callCat();
            } else {
                Toasty.error(getApplicationContext(), jsonObject.optString("message")).show();
                progressDialog.dismiss();
                toCall = "cat";
                callCat();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the category spinner from the "category" array and, on status "200", goes straight on
     * to load subcategories for the selected entry; other statuses leave the spinner as it was and
     * load nothing further.
     */
    private void ParseCat(String response) {
        JSONObject jsonObjectMain = null, jsonobject;
        try {
            jsonObjectMain = new JSONObject(response);
            jsonobject = jsonObjectMain.getJSONObject("error");
            Log.d("code", jsonobject.optString("code"));
            Log.d("status", jsonobject.optString("status"));
            Log.d("message", jsonobject.optString("message"));
            if (jsonobject.optString("status").equals("200")) {
                JSONObject jsonObject;
                JSONArray jsonCategories = jsonObjectMain.getJSONArray("category");
                cat = new String[jsonCategories.length()];

                for (int i = 0; i < jsonCategories.length(); i++) {

                    jsonObject = jsonCategories.getJSONObject(i);
                    cat[i] = jsonObject.optString("category_title");
                    // Keyed by title because the spinner holds only titles; callSubCat and
                    // createTicket turn the selected title back into its id.
                    cathash.put(jsonObject.optString("category_title"), jsonObject.optString("id"));
                }
                ArrayAdapter<String> catAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, cat);
                catAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                cat_spin.setAdapter(catAdapter);

                toCall = "sub_cat";
                callSubCat();

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the subcategory spinner items with the "subcategory" array, whose entries use the
     * same category_title and id keys as categories.
     */
    private void ParseSubCat(String response) {
        JSONObject jsonObjectMain = null;
        JSONObject jsonobject;
        try {
            jsonObjectMain = new JSONObject(response);
            jsonobject = jsonObjectMain.getJSONObject("error");
            Log.d("code", jsonobject.optString("code"));
            Log.d("status", jsonobject.optString("status"));
            Log.d("message", jsonobject.optString("message"));
            if (jsonobject.optString("status").equals("200")) {
                JSONObject jsonObject;
                JSONArray jsonSubcategories = jsonObjectMain.getJSONArray("subcategory");
                Subcat = new String[jsonSubcategories.length()];

                for (int i = 0; i < jsonSubcategories.length(); i++) {
                    jsonObject = jsonSubcategories.getJSONObject(i);
                    Subcat[i] = jsonObject.optString("category_title");
                    // subcathash is shared across categories, so a title seen under two categories
                    // maps to whichever id was loaded last.
                    subcathash.put(jsonObject.optString("category_title"), jsonObject.optString("id"));

                }

                ArrayAdapter<String> subcatAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, Subcat);
                subcatAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                subcat_spin.setAdapter(subcatAdapter);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the create response. The sheet collapses on either outcome; success toasts the
     * server message and reloads the ticket list, while a failure with code "5" logs the user out
     * through SessionManager.
     */
    private void ParseCreateTicket(String response) {
        JSONObject jsonObjectMain = null;
        JSONObject jsonobject;
        try {
            jsonObjectMain = new JSONObject(response);
            jsonobject = jsonObjectMain.getJSONObject("error");
            Log.d("code", jsonobject.optString("code"));
            Log.d("status", jsonobject.optString("status"));
            Log.d("message", jsonobject.optString("message"));
            if (jsonobject.optString("status").equals("200")) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), jsonobject.optString("message"), Toast.LENGTH_SHORT).show();
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                toCall = "tickets";
                callTickets();
            } else {
                progressDialog.dismiss();
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                if (jsonobject.optString("code").equals("5")) {
                    sessionManager.LogoutUser();

                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the category list with the session token and a "ch" language header, with the
     * device IP and user id in the query string. A new VolleyService is built for each request,
     * always with the shared callback.
     */
    public void callCat() {
        mVolleyService = new VolleyService(mResultCallback, Ticket.this);
        Log.d("cat_api", "Cat api called");
        Map<String, String> headers = new HashMap<>();
        headers.put("token", sessionManager.getToken());
        headers.put("lang", "ch");
        mVolleyService.getDataVolley(toCall, "https://crm.example/ch/api/ticket.php/category?ip_address=" + new URLPreference().getLocalIpAddress() + "&intUserId=" + sessionManager.getUser_Id(), headers);
    }

    public void callSubCat() {
        // An empty category list selects no category, so there are no subcategories to load.
        if (cat_spin.getSelectedItem() == null) {
            return;
        }
        mVolleyService = new VolleyService(mResultCallback, Ticket.this);
        Log.d("Subcat_api", "SubCat api called");
        Map<String, String> headers = new HashMap<>();
        headers.put("token", sessionManager.getToken());
        headers.put("lang", "ch");
        Log.e("header", headers.toString());
        // This uses the selected category title to look up its id in cathash. It needs the
        // category spinner to hold items first, which is why it only runs after ParseCat has
        // filled it.
        mVolleyService.getDataVolley(toCall, "https://crm.example/ch/api/ticket.php/subcategory?ip_address=" + new URLPreference().getLocalIpAddress() + "&intUserId=" + sessionManager.getUser_Id() + "&intCatId=" + cathash.get(cat_spin.getSelectedItem().toString()), headers);
    }

    /**
     * Shows the progress dialog, then requests the user's tickets. The string in details is only
     * logged; the request itself uses the device IP from URLPreference.
     */
    public void callTickets() {
        progressDialog.show();
        mVolleyService = new VolleyService(mResultCallback, Ticket.this);
        String details = ("https://crm.example/ch/api/ticket.php/tickets?ip_address=" + "192.168.0.11" + "&intUserId=" + sessionManager.getUser_Id());

        Log.e("details", details);
        Map<String, String> headers = new HashMap<>();
        headers.put("token", sessionManager.getToken());
        headers.put("lang", "ch");
        mVolleyService.getDataVolley(toCall, "https://crm.example/ch/api/ticket.php/tickets?ip_address=" + new URLPreference().getLocalIpAddress() + "&intUserId=" + sessionManager.getUser_Id(), headers);
    }

    /**
     * Posts the form as parameters: ids looked up from the spinner titles, the priority code, and
     * both attachment slots with their types, with empty strings standing for unused slots.
     */
    public void createTicket() {
        progressDialog.show();
        mVolleyService = new VolleyService(mResultCallback, Ticket.this);
        Log.d("create_ticket", "create ticket called");

        Map<String, String> params = new HashMap<>();
        params.put("ip_address", new URLPreference().getLocalIpAddress());
        params.put("intUserId", sessionManager.getUser_Id());
        params.put("ticket_title", title.getText().toString());
        params.put("message", message.getText().toString());
        // A category without subcategories (or an empty category list) sends "" for the missing one.
        params.put("category", cat_spin.getSelectedItem() == null ? "" : cathash.get(cat_spin.getSelectedItem().toString()));
        params.put("sub_category", subcat_spin.getSelectedItem() == null ? "" : subcathash.get(subcat_spin.getSelectedItem().toString()));
        // Maps the priority label to 1, 2 or 3, so "Medium" sends priority=2; a label outside
        // these three adds no priority parameter at all.
        switch (priority_spin.getSelectedItem().toString()) {
            case "Low":
                params.put("priority", "1");
                break;
            case "Medium":
                params.put("priority", "2");
                break;
            case "High":
                params.put("priority", "3");
                break;
        }
        params.put("attachment1", encodedFile1);
        params.put("attachment2", encodedFile2);

        params.put("file_type1", filetype1);
        params.put("file_type2", filetype2);

        Map<String, String> headers = new HashMap<>();
        // This request sends the language under app_lang, while the GET requests send it under
        // lang.
        headers.put("app_lang", "ch");
        headers.put("token", sessionManager.getToken());
        Log.e("params", String.valueOf(params));
        mVolleyService.postDataVolley(toCall, "https://crm.example/ch/api/ticket.php/create?", params, headers);
    }

    /**
     * Reads the file at the given path in 10240-byte chunks through a Base64 stream and stores the
     * text in the slot chosen by attachmentcall; a count other than 1 or 2 leaves both slots
     * unchanged. Base64.DEFAULT breaks the output into lines. Any open or read failure prints the
     * trace, leaves the slots as they were and returns "".
     */
    public String getStringFile(String url) {
        String encodedfile = "";
        try {
            InputStream inputStream = new FileInputStream(url);
            byte[] buffer = new byte[10240];
            int bytesRead;
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            Base64OutputStream output64 = new Base64OutputStream(output, Base64.DEFAULT);

            while ((bytesRead = inputStream.read(buffer)) != -1) {
                output64.write(buffer, 0, bytesRead);
            }
            // Closing flushes the last partial Base64 group and its padding into output; reading
            // output before this would drop the tail of the text.
            output64.close();
            encodedfile = output.toString();
            switch (attachmentcall) {
                case 1:
                    encodedFile1 = encodedfile;

                    break;
                case 2:
                    encodedFile2 = encodedfile;
                    break;

            }
            Log.e("encoded file", encodedfile);
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return encodedfile;
    }

    @Override
    public void onValidationSucceeded() {
        if (priority_spin.getSelectedItemPosition() == 0) {
            Toasty.error(getApplicationContext(), getString(R.string.select_priority)).show();
            ((TextView) priority_spin.getSelectedView()).setError(getString(R.string.select_priority));
        } else {
            toCall = "createTicket";
            createTicket();
        }
    }

    /**
     * Each failed rule puts its message on the field as an inline error, and failures on views
     * that are not EditText fall back to a toast.
     */
    @Override
    public void onValidationFailed(List<ValidationError> errors) {

        for (ValidationError error : errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(getApplicationContext());

            // Display error messages

            if (view instanceof EditText) {
                ((EditText) view).setError(message);
            } else {
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * Shows a centred dialog offering documents or images, then starts the matching picker with
     * remainvalue as its selection limit. The request codes 1024 and 256 are the ones
     * onActivityResult switches on, so they must stay in step.
     */
    public void openFileChooser(final int remainvalue) {
        final AlertDialog.Builder alert = new AlertDialog.Builder(this);
        View mView = getLayoutInflater().inflate(R.layout.file_chooser, null);

        alert.setView(mView);

        final AlertDialog alertDialog = alert.create();
        Window window = alertDialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);

        alertDialog.show();
        Button file, image;
        file = (Button) mView.findViewById(R.id.file);
        image = (Button) mView.findViewById(R.id.image);

        file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                Intent intent2 = new Intent(getApplicationContext(), NormalFilePickActivity.class);
                intent2.putExtra("MaxNumber", remainvalue);
                // Document picks are limited to these spreadsheet, word-processing, slide and PDF
                // extensions.
                intent2.putExtra("Suffix", new String[]{"xlsx", "xls", "doc", "docx", "ppt", "pptx", "pdf"});
                startActivityForResult(intent2, 1024);
            }
        });

        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                Intent intent = new Intent(getApplicationContext(), ImagePickActivity.class);
                // Lets the image picker offer the camera too, which is why the CAMERA permission
                // is requested with storage.
                intent.putExtra("IsNeedCamera", true);
                intent.putExtra("MaxNumber", remainvalue);
                startActivityForResult(intent, 256);
            }
        });

    }
}
