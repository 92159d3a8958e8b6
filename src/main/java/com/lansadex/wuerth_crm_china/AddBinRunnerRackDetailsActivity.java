/*
 * Lets a user pick a customer and a rack, see that rack's shelf dimensions, edit them and save
 * them to the server. Requests go out through ExecuteVolleyRequest, and success replies come back
 * to volleyResponseOnSuccess. That handler fills one dropdown and then starts the next request, so
 * after a customer is chosen the screen loads plants, lines, cells, save types and then racks, in
 * that order. Each list field is read by spinner position, so list index i must match spinner
 * position i. Saving validates the form and sends the update, then either reloads the racks or
 * closes the screen, depending on the chosen save type.
 */
package com.lansadex.wuerth_crm_china;

import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import co.lujun.androidtagview.TagContainerLayout;
import co.lujun.androidtagview.TagView;

import com.toptoche.searchablespinnerlibrary.SearchableSpinner;
import com.lansadex.wuerth_crm_china.business_logic.BinRunner;
import com.lansadex.wuerth_crm_china.global.CommonUtilities;
import com.lansadex.wuerth_crm_china.server_utilities.ExecuteVolleyRequest;
import com.lansadex.wuerth_crm_china.server_utilities.VolleyRequest;
import com.lansadex.wuerth_crm_china.server_utilities.VolleyRequestParams;
import com.lansadex.wuerth_crm_china.server_utilities.VolleyResponseParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for spinner selections, clicks and Volley callbacks, so the handlers
 * below pick their work by view id or by request name.
 */
public class AddBinRunnerRackDetailsActivity extends LangSupportBaseActivity implements AdapterView.OnItemSelectedListener, View.OnClickListener, VolleyRequest.OnVolleyRequestComplete {

    private static final String TAG = AddBinRunnerRackDetailsActivity.class.getSimpleName();

    SessionManager sessionManager;

    ScrollView svAddBinRunnerRackDetails;
    LinearLayout lnlytBack;
    TextView tvTitle;
    SearchableSpinner sspCustomerName, sspRack;
    EditText edtxtCustomerPlant, edtxtProductionLine, edtxtProductionCell;
    EditText edtxtNoOfRacks, edtxtWidthOfShelves, edtxtNoOfShelvesPerRack, edtxtShelfDepth, edtxtShelfHeight;
    Spinner spCustomerPlant, spProductionLine, spProductionCell, spSaveType;
    TagContainerLayout tclProductionLine, tclProductionCell;
    CardView cvSave;

    /**
     * Each list is replaced by the value a BinRunner populate call returns, and the code indexes
     * it by spinner position, so index and position must stay matched.
     */
    List<VolleyResponseParams.GetRackCustomers> lstRackCustomers = new ArrayList<>();
    List<VolleyResponseParams.GetProductionPlants> lstProductionPlants = new ArrayList<>();
    List<VolleyResponseParams.GetProductionLines> lstProductionLines = new ArrayList<>();
    List<VolleyResponseParams.GetProductionCells> lstProductionCells = new ArrayList<>();
    List<VolleyResponseParams.GetCustomerRacks> lstCustomerRacks = new ArrayList<>();
    List<VolleyResponseParams.GetRackDetails> lstRackDetails = new ArrayList<>();
    List<VolleyResponseParams.GetSaveType> lstSaveType = new ArrayList<>();

    /**
     * Shared instances; only their forward and reverse maps are touched here, cleared at the start
     * of the matching response case.
     */
    VolleyResponseParams.GetRackCustomers getRackCustomers = new VolleyResponseParams.GetRackCustomers();
    VolleyResponseParams.GetProductionPlants getProductionPlants = new VolleyResponseParams.GetProductionPlants();
    VolleyResponseParams.GetProductionLines getProductionLines = new VolleyResponseParams.GetProductionLines();
    VolleyResponseParams.GetProductionCells getProductionCells = new VolleyResponseParams.GetProductionCells();
    VolleyResponseParams.GetCustomerRacks getCustomerRacks = new VolleyResponseParams.GetCustomerRacks();
    VolleyResponseParams.GetSaveType getSaveType = new VolleyResponseParams.GetSaveType();

    /**
     * Rack spinner position to restore when the rack list reloads: reset to 0 on a new customer,
     * kept after save type 1 and reset after save type 2.
     */
    int intSspRackSelectedItemPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before UIReference runs, because it looks up views by id and also
        // creates the sessionManager that the first request reads.
        setContentView(R.layout.add_bin_runner_rack_details);

        //GLOBAL VARIABLE DECLARATION/REFERENCE
        UIReference();

        //CALL ON SUCCESS METHOD ONLY TO POPULATE ALL LAYOUT.
        ExecuteVolleyRequest.getRackCustomers(AddBinRunnerRackDetailsActivity.this, AddBinRunnerRackDetailsActivity.this, new VolleyRequestParams.GetRackCustomers(Integer.parseInt(sessionManager.getParentId()), Integer.parseInt(sessionManager.getUser_Id()), CommonUtilities.getLocalIpV4Address()));
    }


    TagView.OnTagClickListener onTagClickListenerTclProductionLine = new TagView.OnTagClickListener() {
        @Override
        public void onTagClick(int position, String text) {

        }

        @Override
        public void onTagLongClick(int position, String text) {

        }

        @Override
        public void onTagCrossClick(int position) {
            // Removes the tapped production-line tag and puts the line spinner back at position 0,
            // which isValidForm then rejects until a line is chosen again.
            tclProductionLine.removeTag(position);
            spProductionLine.setSelection(0);
        }
    };

    TagView.OnTagClickListener onTagClickListenerTclProductionCell = new TagView.OnTagClickListener() {
        @Override
        public void onTagClick(int position, String text) {

        }

        @Override
        public void onTagLongClick(int position, String text) {

        }

        @Override
        public void onTagCrossClick(int position) {
            // Same for cells: the tag goes and the cell spinner returns to position 0, the state
            // validation refuses.
            tclProductionCell.removeTag(position);
            spProductionCell.setSelection(0);
        }
    };

    //GLOBAL VARIABLE DECLARATION/REFERENCE
    public void UIReference() {

        svAddBinRunnerRackDetails = findViewById(R.id.svAddBinRunnerRackDetails);
        lnlytBack = findViewById(R.id.lnlytBack);
        tvTitle = findViewById(R.id.tvTitle);

        sspCustomerName = findViewById(R.id.sspCustomerName);
        sspRack = findViewById(R.id.sspRack);
        edtxtCustomerPlant = findViewById(R.id.edtxtCustomerPlant);
        edtxtProductionLine = findViewById(R.id.edtxtProductionLine);
        edtxtProductionCell = findViewById(R.id.edtxtProductionCell);
        edtxtNoOfRacks = findViewById(R.id.edtxtNoOfRacks);
        edtxtWidthOfShelves = findViewById(R.id.edtxtWidthOfShelves);
        edtxtNoOfShelvesPerRack = findViewById(R.id.edtxtNoOfShelvesPerRack);
        edtxtShelfDepth = findViewById(R.id.edtxtShelfDepth);
        edtxtShelfHeight = findViewById(R.id.edtxtShelfHeight);

        spCustomerPlant = findViewById(R.id.spCustomerPlant);
        spProductionLine = findViewById(R.id.spProductionLine);
        spProductionCell = findViewById(R.id.spProductionCell);
        spSaveType = findViewById(R.id.spSaveType);

        tclProductionLine = findViewById(R.id.tclProductionLine);
        tclProductionCell = findViewById(R.id.tclProductionCell);

        cvSave = findViewById(R.id.cvSave);

        // Settings and listeners run only after every view is bound; UISettings also creates
        // sessionManager, which onCreate needs right after this returns.
        UISettings();
        UIListener();
    }

    public void UISettings() {

        // Must exist before the first request in onCreate, which reads the parent and user ids
        // from it.
        sessionManager = new SessionManager(this);

        CommonUtilities.hideKeyboardOnScroll(AddBinRunnerRackDetailsActivity.this, svAddBinRunnerRackDetails);

        // Binds the customer and rack spinners to the still-empty lists before any reply arrives;
        // the returned lists replace the fields so list and spinner stay aligned.
        lstRackCustomers = BinRunner.populateRackCustomers(AddBinRunnerRackDetailsActivity.this, sspCustomerName, lstRackCustomers);

        lstCustomerRacks = BinRunner.populateCustomerRacks(AddBinRunnerRackDetailsActivity.this, sspRack, lstCustomerRacks);
    }

    public void UIListener() {

        // Back, save and the two searchable spinners route to this activity's handlers; the plant,
        // line, cell and save-type spinners get no listener and are only read during validation
        // and save.
        lnlytBack.setOnClickListener(this);

        sspCustomerName.setOnItemSelectedListener(this);
        sspRack.setOnItemSelectedListener(this);

        tclProductionLine.setOnTagClickListener(onTagClickListenerTclProductionLine);
        tclProductionCell.setOnTagClickListener(onTagClickListenerTclProductionCell);

        cvSave.setOnClickListener(this);
    }

    /**
     * Checks fields in a fixed order and reports only the first failure: a toast for a spinner
     * left at position 0, or an inline error with focus for a blank text field. Returns true only
     * when every check passes.
     */
    public boolean isValidForm() {
        boolean flag = false;

        // Clears old inline errors so a field fixed since the last attempt no longer shows one.
        edtxtNoOfRacks.setError(null);
        edtxtWidthOfShelves.setError(null);
        edtxtNoOfShelvesPerRack.setError(null);
        edtxtShelfDepth.setError(null);
        edtxtShelfHeight.setError(null);

        if (sspCustomerName.getSelectedItemPosition() == 0) {
            // removeEnd strips a trailing " *" from the label, e.g. "Rack *" becomes "Rack", so
            // the toast reads the select alert, a space, then "Rack!".
            Toast.makeText(this, getString(R.string.alert_kindly_select) + " " + StringUtils.removeEnd(getString(R.string.abrrdf_customer_name), " *") + "!", Toast.LENGTH_SHORT).show();
        } else if (spCustomerPlant.getSelectedItemPosition() == 0) {
            Toast.makeText(this, getString(R.string.alert_kindly_select) + " " + StringUtils.removeEnd(getString(R.string.abrrdf_customer_plant), " *") + "!", Toast.LENGTH_SHORT).show();
        } else if (spProductionLine.getSelectedItemPosition() == 0) {
            Toast.makeText(this, getString(R.string.alert_kindly_select) + " " + StringUtils.removeEnd(getString(R.string.abrrdf_production_line), " *") + "!", Toast.LENGTH_SHORT).show();
        } else if (spProductionCell.getSelectedItemPosition() == 0) {
            Toast.makeText(this, getString(R.string.alert_kindly_select) + " " + StringUtils.removeEnd(getString(R.string.abrrdf_production_cell), " *") + "!", Toast.LENGTH_SHORT).show();
        } else if (sspRack.getSelectedItemPosition() == 0) {
            Toast.makeText(this, getString(R.string.alert_kindly_select) + " " + StringUtils.removeEnd(getString(R.string.abrrdf_rack), " *") + "!", Toast.LENGTH_SHORT).show();
        } else if (edtxtNoOfRacks.getText().toString().trim().equals("")) {

            // Trimming first means input made only of spaces counts as blank too.
            edtxtNoOfRacks.setError(getString(R.string.alert_kindly_enter) + " " + StringUtils.removeEnd(getString(R.string.abrrdf_no_of_racks), " *") + "!");
            edtxtNoOfRacks.requestFocus();
        } else if (edtxtWidthOfShelves.getText().toString().trim().equals("")) {

            edtxtWidthOfShelves.setError(getString(R.string.alert_kindly_enter) + " " + StringUtils.removeEnd(getString(R.string.abrrdf_width_of_shelves), " *") + "!");
            edtxtWidthOfShelves.requestFocus();
        } else if (edtxtNoOfShelvesPerRack.getText().toString().trim().equals("")) {

            edtxtNoOfShelvesPerRack.setError(getString(R.string.alert_kindly_enter) + " " + StringUtils.removeEnd(getString(R.string.abrrdf_no_of_shelves_per_rack), " *") + "!");
            edtxtNoOfShelvesPerRack.requestFocus();
        } else if (edtxtShelfDepth.getText().toString().trim().equals("")) {

            edtxtShelfDepth.setError(getString(R.string.alert_kindly_enter) + " " + StringUtils.removeEnd(getString(R.string.abrrdf_shelf_depth), " *") + "!");
            edtxtShelfDepth.requestFocus();
        } else if (edtxtShelfHeight.getText().toString().trim().equals("")) {

            edtxtShelfHeight.setError(getString(R.string.alert_kindly_enter) + " " + StringUtils.removeEnd(getString(R.string.abrrdf_shelf_height), " *") + "!");
            edtxtShelfHeight.requestFocus();
        } else if (spSaveType.getSelectedItemPosition() == 0) {
            // Save type is checked last, after all five number fields.
            Toast.makeText(this, getString(R.string.alert_kindly_select) + " " + StringUtils.removeEnd(getString(R.string.abrrdf_save_type), " *") + "!", Toast.LENGTH_SHORT).show();
        } else {
            flag = true;
        }

        return flag;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // Customer and rack spinners share this handler; position 0 counts as no choice and sends
        // no request.
        switch (parent.getId()) {
            case R.id.sspCustomerName:
                if (position != 0) {

                    //CALL ON SUCCESS METHOD ONLY TO POPULATE ALL LAYOUT.
                    intSspRackSelectedItemPosition = 0;
                    // Resetting the remembered rack position first means the rack list fetched at
                    // the end of the chain lands on position 0 for the new customer. This request
                    // starts that chain.
                    ExecuteVolleyRequest.getProductionPlants(AddBinRunnerRackDetailsActivity.this, AddBinRunnerRackDetailsActivity.this, new VolleyRequestParams.GetProductionPlants(Integer.parseInt(sessionManager.getParentId()), Integer.parseInt(sessionManager.getUser_Id()), CommonUtilities.getLocalIpV4Address(), lstRackCustomers.get(sspCustomerName.getSelectedItemPosition()).getId()));
                }
                break;

            case R.id.sspRack:
                // Any real rack choice fetches that rack's stored dimensions into the five text
                // fields.
                if (position != 0) {
                    //CALL ON SUCCESS METHOD ONLY TO POPULATE ALL LAYOUT.
                    ExecuteVolleyRequest.getRackDetails(AddBinRunnerRackDetailsActivity.this, AddBinRunnerRackDetailsActivity.this, new VolleyRequestParams.GetRackDetails(Integer.parseInt(sessionManager.getParentId()), Integer.parseInt(sessionManager.getUser_Id()), CommonUtilities.getLocalIpV4Address(), lstCustomerRacks.get(sspRack.getSelectedItemPosition()).getId()));
                }
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.lnlytBack:
                onBackPressed();
                break;
            // Customer and rack ids are looked up by their spinners' positions, and the save type
            // id by its spinner's position; the reply handling later branches on that save type.
            case R.id.cvSave:
                // The rack name must contain a "-". The trimmed text between the first and second
                // "-" is sent, e.g. "R - 7" sends "7". Numbers are parsed from the trimmed field
                // text.
                if (isValidForm()) {
                    //CALL ON SUCCESS METHOD ONLY TO POPULATE ALL LAYOUT.
                    ExecuteVolleyRequest.updateRackDetails(AddBinRunnerRackDetailsActivity.this, AddBinRunnerRackDetailsActivity.this, new VolleyRequestParams.UpdateRackDetails(Integer.parseInt(sessionManager.getParentId()), Integer.parseInt(sessionManager.getUser_Id()), CommonUtilities.getLocalIpV4Address(), lstRackCustomers.get(sspCustomerName.getSelectedItemPosition()).getId(), lstCustomerRacks.get(sspRack.getSelectedItemPosition()).getId(), Integer.parseInt(edtxtNoOfRacks.getText().toString().trim()), Double.parseDouble(edtxtWidthOfShelves.getText().toString()), Integer.parseInt(edtxtNoOfShelvesPerRack.getText().toString().trim()), Double.parseDouble(edtxtShelfDepth.getText().toString()), Double.parseDouble(edtxtShelfHeight.getText().toString()), lstSaveType.get(spSaveType.getSelectedItemPosition()).getId(), lstCustomerRacks.get(sspRack.getSelectedItemPosition()).getName().split("-")[1].trim()));
                }
                break;
        }

    }

    /**
     * Left empty; this screen acts only on volleyResponseOnSuccess.
     */
    @Override
    public void volleyResponse(String requestName, String output, Object params) throws JSONException {

    }

    @Override
    public void volleyResponseOnSuccess(JSONObject output, String requestName, Object params) throws JSONException {

        // Shared by the list cases below. Each one clears its list and maps, parses the named
        // array only when it is non-empty, then repopulates the spinner even if nothing came back.
        JSONArray jsonArray;
        switch (requestName) {

            // Reply to the request sent from onCreate; it only fills the customer spinner, and the
            // chain waits for a customer selection.
            case "bin_runner.php/master_cust":
                lstRackCustomers.clear();
                getRackCustomers.getHmGetRackCustomers().clear();
                getRackCustomers.getHmReverseGetRackCustomers().clear();

                jsonArray = output.getJSONArray("master_customers");
                if (jsonArray.length() > 0) {
                    // With an empty array the cleared list stays, so the spinner is rebuilt
                    // without any customers from the server.
                    lstRackCustomers = VolleyResponseParams.GetRackCustomers.getRackCustomers(jsonArray);
                }

                lstRackCustomers = BinRunner.populateRackCustomers(AddBinRunnerRackDetailsActivity.this, sspCustomerName, lstRackCustomers);

                break;

            case "bin_runner.php/get_production_plants":
                lstProductionPlants.clear();
                getProductionPlants.getHmGetProductionPlants().clear();
                getProductionPlants.getHmReverseGetProductionPlants().clear();

                jsonArray = output.getJSONArray("prod_plants");
                if (jsonArray.length() > 0) {
                    lstProductionPlants = VolleyResponseParams.GetProductionPlants.getProductionPlants(jsonArray);
                }

                // Lines are requested only once plants are in place, so each step waits for the
                // previous reply. Lines, cells and racks are all fetched for the customer still
                // selected in sspCustomerName.
                lstProductionPlants = BinRunner.populateProductionPlants(AddBinRunnerRackDetailsActivity.this, spCustomerPlant, lstProductionPlants);

                //CALL ON SUCCESS METHOD ONLY TO POPULATE ALL LAYOUT.
                ExecuteVolleyRequest.getProductionLines(AddBinRunnerRackDetailsActivity.this, AddBinRunnerRackDetailsActivity.this, new VolleyRequestParams.GetProductionLines(Integer.parseInt(sessionManager.getParentId()), Integer.parseInt(sessionManager.getUser_Id()), CommonUtilities.getLocalIpV4Address(), lstRackCustomers.get(sspCustomerName.getSelectedItemPosition()).getId()));

                break;

            case "bin_runner.php/get_production_lines":
                lstProductionLines.clear();
                getProductionLines.getHmGetProductionLines().clear();
                getProductionLines.getHmReverseGetProductionLines().clear();

                jsonArray = output.getJSONArray("prod_lines");
                if (jsonArray.length() > 0) {
                    lstProductionLines = VolleyResponseParams.GetProductionLines.getProductionLines(jsonArray);
                }

                lstProductionLines = BinRunner.populateProductionLines(AddBinRunnerRackDetailsActivity.this, spProductionLine, lstProductionLines);

                //CALL ON SUCCESS METHOD ONLY TO POPULATE ALL LAYOUT.
                ExecuteVolleyRequest.getProductionCells(AddBinRunnerRackDetailsActivity.this, AddBinRunnerRackDetailsActivity.this, new VolleyRequestParams.GetProductionCells(Integer.parseInt(sessionManager.getParentId()), Integer.parseInt(sessionManager.getUser_Id()), CommonUtilities.getLocalIpV4Address(), lstRackCustomers.get(sspCustomerName.getSelectedItemPosition()).getId()));

                break;

            case "bin_runner.php/get_production_cells":
                lstProductionCells.clear();
                getProductionCells.getHmGetProductionCells().clear();
                getProductionCells.getHmReverseGetProductionCells().clear();

                jsonArray = output.getJSONArray("prod_cells");
                if (jsonArray.length() > 0) {
                    lstProductionCells = VolleyResponseParams.GetProductionCells.getProductionCells(jsonArray);
                }

                // Save types come next; their request carries no customer id.
                lstProductionCells = BinRunner.populateProductionCells(AddBinRunnerRackDetailsActivity.this, spProductionCell, lstProductionCells);


                //CALL ON SUCCESS METHOD ONLY TO POPULATE ALL LAYOUT.
                ExecuteVolleyRequest.getSaveType(AddBinRunnerRackDetailsActivity.this, AddBinRunnerRackDetailsActivity.this, new VolleyRequestParams.GetSaveType(Integer.parseInt(sessionManager.getParentId()), Integer.parseInt(sessionManager.getUser_Id()), CommonUtilities.getLocalIpV4Address()));

                break;

            case "bin_runner.php/get_save_type":
                lstSaveType.clear();
                getSaveType.getHmGetSaveType().clear();
                getSaveType.getHmReverseGetSaveType().clear();

                jsonArray = output.getJSONArray("save_status");
                if (jsonArray.length() > 0) {
                    lstSaveType = VolleyResponseParams.GetSaveType.getSaveType(jsonArray);
                }

                // Racks are fetched last, ending the chain that a customer selection starts; the
                // same request is reused after a save.
                lstSaveType = BinRunner.populateSaveType(AddBinRunnerRackDetailsActivity.this, spSaveType, lstSaveType);

                //CALL ON SUCCESS METHOD ONLY TO POPULATE ALL LAYOUT.
                ExecuteVolleyRequest.getCustomerRacks(AddBinRunnerRackDetailsActivity.this, AddBinRunnerRackDetailsActivity.this, new VolleyRequestParams.GetCustomerRacks(Integer.parseInt(sessionManager.getParentId()), Integer.parseInt(sessionManager.getUser_Id()), CommonUtilities.getLocalIpV4Address(), lstRackCustomers.get(sspCustomerName.getSelectedItemPosition()).getId()));
                break;

            case "bin_runner.php/get_cust_racks":
                lstCustomerRacks.clear();
                getCustomerRacks.getHmGetCustomerRacks().clear();
                getCustomerRacks.getHmReverseGetCustomerRacks().clear();

                jsonArray = output.getJSONArray("cust_racks");
                if (jsonArray.length() > 0) {
                    lstCustomerRacks = VolleyResponseParams.GetCustomerRacks.getCustomerRacks(jsonArray);
                }

                lstCustomerRacks = BinRunner.populateCustomerRacks(AddBinRunnerRackDetailsActivity.this, sspRack, lstCustomerRacks);

                // Restores the remembered rack position: 0 after a customer change, or after save
                // type 1 the position chosen before saving. The spinner then selects whatever rack
                // sits at that index in the reloaded list.
                sspRack.setSelection(intSspRackSelectedItemPosition);
                break;

            case "bin_runner.php/get_specific_rack_details":
                lstRackDetails.clear();

                // With an empty array this default object is used instead, so the fields show its
                // values rather than keeping the previous rack's. Only the first returned row is
                // used.
                VolleyResponseParams.GetRackDetails getRackDetails = new VolleyResponseParams.GetRackDetails();
                jsonArray = output.getJSONArray("rack_details");
                if (jsonArray.length() > 0) {
                    lstRackDetails = VolleyResponseParams.GetRackDetails.getRackDetails(jsonArray);

                    getRackDetails = lstRackDetails.get(0);
                }

                edtxtNoOfRacks.setText(String.valueOf(getRackDetails.getNoOfRacks()));
                edtxtWidthOfShelves.setText(String.valueOf(getRackDetails.getShelfWidth()));
                edtxtNoOfShelvesPerRack.setText(String.valueOf(getRackDetails.getNoOfShelfPerRacks()));
                edtxtShelfDepth.setText(String.valueOf(getRackDetails.getShelfDepth()));
                edtxtShelfHeight.setText(String.valueOf(getRackDetails.getShelfHeight()));
                break;

            case "bin_runner.php/update_rack_details":
                // params is the request object built in onClick, cast back to read the save type
                // that was sent.
                VolleyRequestParams.UpdateRackDetails updateRackDetails = (VolleyRequestParams.UpdateRackDetails) params;

                JSONObject jsonObjectError = output.getJSONObject("error");
                // The message inside the reply's error object is shown for every save type.
                Toast.makeText(AddBinRunnerRackDetailsActivity.this, jsonObjectError.getString("message"), Toast.LENGTH_SHORT).show();

                // Types 1 and 2 keep the screen open: the save-type spinner returns to position 0
                // and the racks are reloaded. Type 3 closes the screen, and any other value does
                // nothing more.
                if (updateRackDetails.getSaveType() == 1 || updateRackDetails.getSaveType() == 2) {
                    spSaveType.setSelection(0);

                    // E.g. with the rack spinner at position 4, type 1 stores 4 so the reload
                    // reselects it, while type 2 stores 0.
                    intSspRackSelectedItemPosition = updateRackDetails.getSaveType() == 1 ? sspRack.getSelectedItemPosition() : 0;

                    //CALL ON SUCCESS METHOD ONLY TO POPULATE ALL LAYOUT.
                    ExecuteVolleyRequest.getCustomerRacks(AddBinRunnerRackDetailsActivity.this, AddBinRunnerRackDetailsActivity.this, new VolleyRequestParams.GetCustomerRacks(Integer.parseInt(sessionManager.getParentId()), Integer.parseInt(sessionManager.getUser_Id()), CommonUtilities.getLocalIpV4Address(), lstRackCustomers.get(sspCustomerName.getSelectedItemPosition()).getId()));

                } else if (updateRackDetails.getSaveType() == 3) {
                    finish();
                }
                break;
        }
    }

    /**
     * Left empty; a failed request changes nothing on this screen.
     */
    @Override
    public void volleyResponseOnFail(JSONObject output, String requestName, Object params) throws JSONException {

    }
}
