/*
 * Collects a bin runner inspection for one customer and posts it to the server as a single create
 * request. The form has about twenty yes/no radio groups, several spinners, free-text fields and a
 * capped list of file attachments. onCreate inflates the layout and calls UIReference, which binds
 * every view and then runs UISettings and UIListener in that order, because both read the fields
 * it has just assigned. The radio and spinner listeners show or hide follow-up rows, and when a
 * row is hidden they reset the answers inside it, so hidden questions are sent at their reset
 * values. Picked images, picked documents and camera photos arrive in onActivityResult, are
 * appended to lstFileAttachment and redrawn by fillUpAttachment; the save button validates the
 * form, builds VolleyRequestParams.CreateBinRunner from the current view state and sends it.
 */
package com.lansadex.wuerth_crm_china;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.vincent.filepicker.filter.entity.ImageFile;
import com.vincent.filepicker.filter.entity.NormalFile;
import com.lansadex.wuerth_crm_china.adapter.AttachmentListItemAdapter;
import com.lansadex.wuerth_crm_china.business_logic.BinRunner;
import com.lansadex.wuerth_crm_china.business_logic.FileAttachment;
import com.lansadex.wuerth_crm_china.dialog.FilePickerDialog;
import com.lansadex.wuerth_crm_china.global.CommonUtilities;
import com.lansadex.wuerth_crm_china.global.LaunchBuiltInActivity;
import com.lansadex.wuerth_crm_china.library.ScrollLayoutListView;
import com.lansadex.wuerth_crm_china.model.FileAttachmentModel;
import com.lansadex.wuerth_crm_china.server_utilities.ExecuteVolleyRequest;
import com.lansadex.wuerth_crm_china.server_utilities.VolleyRequest;
import com.lansadex.wuerth_crm_china.server_utilities.VolleyRequestParams;
import com.lansadex.wuerth_crm_china.server_utilities.VolleyResponseParams;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click, radio, spinner, list-item and network callback, so every listener
 * registered in UIListener comes back to a method here. Each handler then dispatches on the view
 * id or request URL.
 */
public class AddBinRunnerActivity extends LangSupportBaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener,
                                                                             AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener,
                                                                             VolleyRequest.OnVolleyRequestComplete
{
    private static final String TAG = AddBinRunnerActivity.class.getSimpleName();

    /**
     * Wrapper rows for the conditional follow-up questions, switched between VISIBLE and GONE by
     * onCheckedChanged and onItemSelected. lnlytAttachment wraps the attachment list and
     * lnlytAttach is the tap target that opens the file picker.
     */
    LinearLayout lnlytBack, lnlytBinsDelieverBy, lnlytCleanUpRequiredBy, lnlytBinsHaveRfidTags, lnlytRfidSolution, lnlytIsVendingMachinesClean,
                 lnlytVendingModules, lnlytOtherVending, lnlytScannerWorksProperly, lnlytScanBookIsUpToDate, lnlytScannerFunctionalRunningWell,
                 lnlytCommentOrActions, lnlytIsWuerthSystemCleanGoodWorking, lnlytWuerthSystemModule, lnlytIsOrsyCleanGoodWorking, lnlytIsOrsyRunningWell,
                 lnlytOtherFeedback, lnlytAttachment, lnlytAttach;

    ScrollView svAddBinRunner;
    Spinner spCustomer, spCleanUpRequiredBy, spRfidSolution, spVendingModules, spEmptyBinsScanBy, spWuerthSystemModule, spWuerthServiceImpression;
    /**
     * On save, each group's checked button tag is parsed as an int, and a group with nothing
     * checked is sent as 0. Only some of these groups get a change listener in UIListener; the
     * rest are read only at save time.
     */
    RadioGroup rdgAreRacksClean, rdgAreBinsClean, rdgHeaderCardsOnRacksRequired, rdgEmptyBinsCollected, rdgBinsHaveBinLabels, rdgBinsHaveShelfLabels,
               rdgIsSurroundingAreaClear, rdgCustomerHaveRfidKanbanSystem, rdgBinsHaveRfidTags, rdgCustomerHaveVendingSystem, rdgIsVendingMachinesClean,
               rdgScannerWorksProperly, rdgCustomerHaveScanBook, rdgScanBookIsUpToDate, rdgScannerFunctionalRunningWell, rdgNonWuerthProductOnRack,
               rdgCustomerHaveOtherWuerthSystem, rdgIsWuerthSystemCleanGoodWorking, rdgCustomerHaveOrsySystem, rdgIsOrsyCleanGoodWorking, rdgIsOrsyRunningWell,
               rdgCpsRunnerWearPpe;

    /**
     * The No buttons of nested questions are also checked from code in onCheckedChanged, which
     * makes their own branch run and reset deeper rows before the group is cleared.
     */
    RadioButton rdbAreRacksCleanYes, rdbAreRacksCleanNo, rdbAreBinsCleanYes, rdbAreBinsCleanNo, rdbHeaderCardsOnRacksRequiredYes, rdbHeaderCardsOnRacksRequiredNo,
                rdbEmptyBinsCollectedYes, rdbEmptyBinsCollectedNo, rdbBinsHaveBinLabelsYes, rdbBinsHaveBinLabelsNo, rdbBinsHaveShelfLabelsYes, rdbBinsHaveShelfLabelsNo,
                rdbIsSurroundingAreaClearYes, rdbIsSurroundingAreaClearNo, rdbCustomerHaveRfidKanbanSystemYes, rdbCustomerHaveRfidKanbanSystemNo, rdbBinsHaveRfidTagsYes,
                rdbBinsHaveRfidTagsNo, rdbCustomerHaveVendingSystemYes, rdbCustomerHaveVendingSystemNo, rdbIsVendingMachinesCleanYes, rdbIsVendingMachinesCleanNo,
                rdbScannerWorksProperlyYes, rdbScannerWorksProperlyNo, rdbCustomerHaveScanBookYes, rdbCustomerHaveScanBookNo, rdbScanBookIsUpToDateYes, rdbScanBookIsUpToDateNo,
                rdbScannerFunctionalRunningWellYes, rdbScannerFunctionalRunningWellNo, rdbNonWuerthProductOnRackYes, rdbNonWuerthProductOnRackNo,
                rdbCustomerHaveOtherWuerthSystemYes, rdbCustomerHaveOtherWuerthSystemNo, rdbIsWuerthSystemCleanGoodWorkingYes, rdbIsWuerthSystemCleanGoodWorkingNo,
                rdbCustomerHaveOrsySystemYes, rdbCustomerHaveOrsySystemNo, rdbIsOrsyCleanGoodWorkingYes, rdbIsOrsyCleanGoodWorkingNo, rdbIsOrsyRunningWellYes,
                rdbIsOrsyRunningWellNo, rdbCpsRunnerWearPpeYes, rdbCpsRunnerWearPpeNo;

    EditText edtxtBinsDelieverBy, edtxtOtherVending, edtxtCommentOrActions, edtxtOtherFeedback, edtxtComments;

    CardView cvSave;

    TextView tvTitle, tvAttachment;

    ListView lvAttachment;

    /**
     * Holds attachments in the order they were added. fillUpAttachment renders this list,
     * onItemClick removes entries by list position, and save refuses to send while it is empty.
     */
    List<FileAttachmentModel> lstFileAttachment = new ArrayList<>(); //Array List for FileAttachment
    /**
     * Replaced in UISettings by the list passed in the launching Intent. On save it is indexed
     * with the customer spinner's selected position, so its order must match the spinner entries.
     * Element 0 is never sent, because position 0 is rejected before the lookup.
     */
    List<VolleyResponseParams.GetBinRunnerCustomer> lstGetBinRunnerCustomer = new ArrayList<>(); //Array List for Bin Runner customers

    //SessionManager
    SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be set before UIReference, because every findViewById call there
        // searches this content view.
        setContentView(R.layout.add_bin_runner);

        UIReference();
    }

    /**
     * Binds each widget field to its layout id, then configures and wires the views. Each cast
     * assumes the layout declares that id with the matching widget type. An id absent from the
     * layout leaves its field null until that field is first used.
     */
    public void UIReference()
    {
        svAddBinRunner = (ScrollView) findViewById(R.id.svAddBinRunner);

        lnlytBack = (LinearLayout) findViewById(R.id.lnlytBack);
        lnlytAttach = (LinearLayout) findViewById(R.id.lnlytAttach);
        lnlytAttachment = (LinearLayout) findViewById(R.id.lnlytAttachment);

        lnlytBinsDelieverBy = (LinearLayout) findViewById(R.id.lnlytBinsDelieverBy);
        lnlytCleanUpRequiredBy = (LinearLayout) findViewById(R.id.lnlytCleanUpRequiredBy);
        lnlytBinsHaveRfidTags = (LinearLayout) findViewById(R.id.lnlytBinsHaveRfidTags);
        lnlytRfidSolution = (LinearLayout) findViewById(R.id.lnlytRfidSolution);
        lnlytIsVendingMachinesClean = (LinearLayout) findViewById(R.id.lnlytIsVendingMachinesClean);
        lnlytVendingModules = (LinearLayout) findViewById(R.id.lnlytVendingModules);
        lnlytOtherVending = (LinearLayout) findViewById(R.id.lnlytOtherVending);
        lnlytScannerWorksProperly = (LinearLayout) findViewById(R.id.lnlytScannerWorksProperly);
        lnlytScanBookIsUpToDate = (LinearLayout) findViewById(R.id.lnlytScanBookIsUpToDate);
        lnlytScannerFunctionalRunningWell = (LinearLayout) findViewById(R.id.lnlytScannerFunctionalRunningWell);
        lnlytCommentOrActions = (LinearLayout) findViewById(R.id.lnlytCommentOrActions);
        lnlytIsWuerthSystemCleanGoodWorking = (LinearLayout) findViewById(R.id.lnlytIsWuerthSystemCleanGoodWorking);
        lnlytWuerthSystemModule = (LinearLayout) findViewById(R.id.lnlytWuerthSystemModule);
        lnlytIsOrsyCleanGoodWorking = (LinearLayout) findViewById(R.id.lnlytIsOrsyCleanGoodWorking);
        lnlytIsOrsyRunningWell = (LinearLayout) findViewById(R.id.lnlytIsOrsyRunningWell);
        lnlytOtherFeedback = (LinearLayout) findViewById(R.id.lnlytOtherFeedback);

        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvAttachment = (TextView) findViewById(R.id.tvAttachment);

        rdgAreRacksClean = (RadioGroup) findViewById(R.id.rdgAreRacksClean);
        rdgAreBinsClean = (RadioGroup) findViewById(R.id.rdgAreBinsClean);
        rdgHeaderCardsOnRacksRequired = (RadioGroup) findViewById(R.id.rdgHeaderCardsOnRacksRequired);
        rdgEmptyBinsCollected = (RadioGroup) findViewById(R.id.rdgEmptyBinsCollected);
        rdgBinsHaveBinLabels = (RadioGroup) findViewById(R.id.rdgBinsHaveBinLabels);
        rdgBinsHaveShelfLabels = (RadioGroup) findViewById(R.id.rdgBinsHaveShelfLabels);
        rdgIsSurroundingAreaClear = (RadioGroup) findViewById(R.id.rdgIsSurroundingAreaClear);
        rdgCustomerHaveRfidKanbanSystem = (RadioGroup) findViewById(R.id.rdgCustomerHaveRfidKanbanSystem);
        rdgBinsHaveRfidTags = (RadioGroup) findViewById(R.id.rdgBinsHaveRfidTags);
        rdgCustomerHaveVendingSystem = (RadioGroup) findViewById(R.id.rdgCustomerHaveVendingSystem);
        rdgIsVendingMachinesClean = (RadioGroup) findViewById(R.id.rdgIsVendingMachinesClean);
        rdgScannerWorksProperly = (RadioGroup) findViewById(R.id.rdgScannerWorksProperly);
        rdgCustomerHaveScanBook = (RadioGroup) findViewById(R.id.rdgCustomerHaveScanBook);
        rdgScanBookIsUpToDate = (RadioGroup) findViewById(R.id.rdgScanBookIsUpToDate);
        rdgScannerFunctionalRunningWell = (RadioGroup) findViewById(R.id.rdgScannerFunctionalRunningWell);
        rdgNonWuerthProductOnRack = (RadioGroup) findViewById(R.id.rdgNonWuerthProductOnRack);
        rdgCustomerHaveOtherWuerthSystem = (RadioGroup) findViewById(R.id.rdgCustomerHaveOtherWuerthSystem);
        rdgIsWuerthSystemCleanGoodWorking = (RadioGroup) findViewById(R.id.rdgIsWuerthSystemCleanGoodWorking);
        rdgCustomerHaveOrsySystem = (RadioGroup) findViewById(R.id.rdgCustomerHaveOrsySystem);
        rdgIsOrsyCleanGoodWorking = (RadioGroup) findViewById(R.id.rdgIsOrsyCleanGoodWorking);
        rdgIsOrsyRunningWell = (RadioGroup) findViewById(R.id.rdgIsOrsyRunningWell);
        rdgCpsRunnerWearPpe = (RadioGroup) findViewById(R.id.rdgCpsRunnerWearPpe);

        rdbAreRacksCleanYes = (RadioButton) findViewById(R.id.rdbAreRacksCleanYes);
        rdbAreRacksCleanNo = (RadioButton) findViewById(R.id.rdbAreRacksCleanNo);
        rdbAreBinsCleanYes = (RadioButton) findViewById(R.id.rdbAreBinsCleanYes);
        rdbAreBinsCleanNo = (RadioButton) findViewById(R.id.rdbAreBinsCleanNo);
        rdbHeaderCardsOnRacksRequiredYes = (RadioButton) findViewById(R.id.rdbHeaderCardsOnRacksRequiredYes);
        rdbHeaderCardsOnRacksRequiredNo = (RadioButton) findViewById(R.id.rdbHeaderCardsOnRacksRequiredNo);
        rdbEmptyBinsCollectedYes = (RadioButton) findViewById(R.id.rdbEmptyBinsCollectedYes);
        rdbEmptyBinsCollectedNo = (RadioButton) findViewById(R.id.rdbEmptyBinsCollectedNo);
        rdbBinsHaveBinLabelsYes = (RadioButton) findViewById(R.id.rdbBinsHaveBinLabelsYes);
        rdbBinsHaveBinLabelsNo = (RadioButton) findViewById(R.id.rdbBinsHaveBinLabelsNo);
        rdbBinsHaveShelfLabelsYes = (RadioButton) findViewById(R.id.rdbBinsHaveShelfLabelsYes);
        rdbBinsHaveShelfLabelsNo = (RadioButton) findViewById(R.id.rdbBinsHaveShelfLabelsNo);
        rdbIsSurroundingAreaClearYes = (RadioButton) findViewById(R.id.rdbIsSurroundingAreaClearYes);
        rdbIsSurroundingAreaClearNo = (RadioButton) findViewById(R.id.rdbIsSurroundingAreaClearNo);
        rdbCustomerHaveRfidKanbanSystemYes = (RadioButton) findViewById(R.id.rdbCustomerHaveRfidKanbanSystemYes);
        rdbCustomerHaveRfidKanbanSystemNo = (RadioButton) findViewById(R.id.rdbCustomerHaveRfidKanbanSystemNo);
        rdbBinsHaveRfidTagsYes = (RadioButton) findViewById(R.id.rdbBinsHaveRfidTagsYes);
        rdbBinsHaveRfidTagsNo = (RadioButton) findViewById(R.id.rdbBinsHaveRfidTagsNo);
        rdbCustomerHaveVendingSystemYes = (RadioButton) findViewById(R.id.rdbCustomerHaveVendingSystemYes);
        rdbCustomerHaveVendingSystemNo = (RadioButton) findViewById(R.id.rdbCustomerHaveVendingSystemNo);
        rdbIsVendingMachinesCleanYes = (RadioButton) findViewById(R.id.rdbIsVendingMachinesCleanYes);
        rdbIsVendingMachinesCleanNo = (RadioButton) findViewById(R.id.rdbIsVendingMachinesCleanNo);
        rdbScannerWorksProperlyYes = (RadioButton) findViewById(R.id.rdbScannerWorksProperlyYes);
        rdbScannerWorksProperlyNo = (RadioButton) findViewById(R.id.rdbScannerWorksProperlyNo);
        rdbCustomerHaveScanBookYes = (RadioButton) findViewById(R.id.rdbCustomerHaveScanBookYes);
        rdbCustomerHaveScanBookNo = (RadioButton) findViewById(R.id.rdbCustomerHaveScanBookNo);
        rdbScanBookIsUpToDateYes = (RadioButton) findViewById(R.id.rdbScanBookIsUpToDateYes);
        rdbScanBookIsUpToDateNo = (RadioButton) findViewById(R.id.rdbScanBookIsUpToDateNo);
        rdbScannerFunctionalRunningWellYes = (RadioButton) findViewById(R.id.rdbScannerFunctionalRunningWellYes);
        rdbScannerFunctionalRunningWellNo = (RadioButton) findViewById(R.id.rdbScannerFunctionalRunningWellNo);
        rdbNonWuerthProductOnRackYes = (RadioButton) findViewById(R.id.rdbNonWuerthProductOnRackYes);
        rdbNonWuerthProductOnRackNo = (RadioButton) findViewById(R.id.rdbNonWuerthProductOnRackNo);
        rdbCustomerHaveOtherWuerthSystemYes = (RadioButton) findViewById(R.id.rdbCustomerHaveOtherWuerthSystemYes);
        rdbCustomerHaveOtherWuerthSystemNo = (RadioButton) findViewById(R.id.rdbCustomerHaveOtherWuerthSystemNo);
        rdbIsWuerthSystemCleanGoodWorkingYes = (RadioButton) findViewById(R.id.rdbIsWuerthSystemCleanGoodWorkingYes);
        rdbIsWuerthSystemCleanGoodWorkingNo = (RadioButton) findViewById(R.id.rdbIsWuerthSystemCleanGoodWorkingNo);
        rdbCustomerHaveOrsySystemYes = (RadioButton) findViewById(R.id.rdbCustomerHaveOrsySystemYes);
        rdbCustomerHaveOrsySystemNo = (RadioButton) findViewById(R.id.rdbCustomerHaveOrsySystemNo);
        rdbIsOrsyCleanGoodWorkingYes = (RadioButton) findViewById(R.id.rdbIsOrsyCleanGoodWorkingYes);
        rdbIsOrsyCleanGoodWorkingNo = (RadioButton) findViewById(R.id.rdbIsOrsyCleanGoodWorkingNo);
        rdbIsOrsyRunningWellYes = (RadioButton) findViewById(R.id.rdbIsOrsyRunningWellYes);
        rdbIsOrsyRunningWellNo = (RadioButton) findViewById(R.id.rdbIsOrsyRunningWellNo);
        rdbCpsRunnerWearPpeYes = (RadioButton) findViewById(R.id.rdbCpsRunnerWearPpeYes);
        rdbCpsRunnerWearPpeNo = (RadioButton) findViewById(R.id.rdbCpsRunnerWearPpeNo);

        edtxtBinsDelieverBy = (EditText) findViewById(R.id.edtxtBinsDelieverBy);
        edtxtOtherVending = (EditText) findViewById(R.id.edtxtOtherVending);
        edtxtCommentOrActions = (EditText) findViewById(R.id.edtxtCommentOrActions);
        edtxtOtherFeedback = (EditText) findViewById(R.id.edtxtOtherFeedback);
        edtxtComments = (EditText) findViewById(R.id.edtxtComments);

        spCustomer = (Spinner) findViewById(R.id.spCustomer);
        spCleanUpRequiredBy = (Spinner) findViewById(R.id.spCleanUpRequiredBy);
        spRfidSolution = (Spinner) findViewById(R.id.spRfidSolution);
        spVendingModules = (Spinner) findViewById(R.id.spVendingModules);
        spEmptyBinsScanBy = (Spinner) findViewById(R.id.spEmptyBinsScanBy);
        spWuerthSystemModule = (Spinner) findViewById(R.id.spWuerthSystemModule);
        spWuerthServiceImpression = (Spinner) findViewById(R.id.spWuerthServiceImpression);

        lvAttachment = (ListView) findViewById(R.id.lvAttachment);

        cvSave = (CardView) findViewById(R.id.cvSave);

        // Settings first, then listeners; both depend on the fields assigned above, so neither
        // call may move before the bindings.
        UISettings();
        UIListener();
    }

    /**
     * Creates the session helper that save later reads the user id from. It also hooks keyboard
     * hiding to the scroll view, fills the customer spinner and draws the attachment section,
     * which starts empty.
     */
    public void UISettings()
    {
        sessionManager = new SessionManager(AddBinRunnerActivity.this);

        CommonUtilities.hideKeyboardOnScroll(AddBinRunnerActivity.this, svAddBinRunner);

        // Unchecked cast of the Serializable extra. The field takes whatever the extra holds,
        // which is null when the Intent lacks this key, in place of the empty list it was
        // initialized with.
        lstGetBinRunnerCustomer = (List<VolleyResponseParams.GetBinRunnerCustomer>) getIntent().getSerializableExtra("lstGetBinRunnerCustomer");

        // The spinner entries come from the same list that save indexes by position; save treats
        // position 0 as no customer chosen.
        BinRunner.populateBinRunnerCustomer(AddBinRunnerActivity.this, spCustomer, lstGetBinRunnerCustomer);

        fillUpAttachment();
    }

    /**
     * Only radio groups whose answer opens or closes a follow-up row get a checked-change
     * listener. Groups such as rdgScannerWorksProperly and rdgCpsRunnerWearPpe, and the spinners
     * spCustomer, spCleanUpRequiredBy, spRfidSolution and spWuerthSystemModule, are only read when
     * saving.
     */
    public void UIListener()
    {
        lnlytBack.setOnClickListener(this);
        lnlytAttach.setOnClickListener(this);

        rdgBinsHaveBinLabels.setOnCheckedChangeListener(this);
        rdgIsSurroundingAreaClear.setOnCheckedChangeListener(this);
        rdgCustomerHaveRfidKanbanSystem.setOnCheckedChangeListener(this);
        rdgBinsHaveRfidTags.setOnCheckedChangeListener(this);
        rdgCustomerHaveVendingSystem.setOnCheckedChangeListener(this);
        rdgIsVendingMachinesClean.setOnCheckedChangeListener(this);
        rdgCustomerHaveScanBook.setOnCheckedChangeListener(this);
        rdgScanBookIsUpToDate.setOnCheckedChangeListener(this);
        rdgNonWuerthProductOnRack.setOnCheckedChangeListener(this);
        rdgCustomerHaveOtherWuerthSystem.setOnCheckedChangeListener(this);
        rdgIsWuerthSystemCleanGoodWorking.setOnCheckedChangeListener(this);
        rdgCustomerHaveOrsySystem.setOnCheckedChangeListener(this);
        rdgIsOrsyCleanGoodWorking.setOnCheckedChangeListener(this);

        // These three spinners reveal a row based on the label of the selected item; see
        // onItemSelected.
        spVendingModules.setOnItemSelectedListener(this);
        spEmptyBinsScanBy.setOnItemSelectedListener(this);
        spWuerthServiceImpression.setOnItemSelectedListener(this);

        // Row clicks drive attachment removal in onItemClick.
        lvAttachment.setOnItemClickListener(this);

        cvSave.setOnClickListener(this);
    }

    /**
     * Rebuilds the attachment display from lstFileAttachment and is called after every add and
     * every removal. A new adapter is created each time instead of notifying the old one, so all
     * rows are drawn again from the list's current contents.
     */
    public void fillUpAttachment()
    {

        AttachmentListItemAdapter attachmentListItemAdapter = new AttachmentListItemAdapter(AddBinRunnerActivity.this, lstFileAttachment, true);
        lvAttachment.setAdapter(attachmentListItemAdapter);

        // The heading shows the current count against a fixed 5; for example, two attachments give
        // the heading string followed by "(2 of 5)".
        tvAttachment.setText(getString(R.string.attachment_heading) + "(" + lstFileAttachment.size() + " of 5)");

        // The section is hidden while the list is empty and appears once the first attachment is
        // added.
        lnlytAttachment.setVisibility(lstFileAttachment.size() > 0 ? View.VISIBLE : View.GONE);

        // Runs after the new adapter is set, so the height is worked out from the current rows.
        ScrollLayoutListView.setListViewHeightBasedOnChildren(lvAttachment);
    }

    /**
     * Any other request code, or a result other than RESULT_OK, is ignored and leaves the list
     * unchanged. Each handled branch ends in fillUpAttachment so the display and counter match the
     * list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // 256: picked images, 1024: picked files, 2: photo taken with the camera
        if (requestCode == 256 && resultCode == RESULT_OK)
        {
            // The image picker returns its selection under "ResultPickImage". Each image is stored
            // with a fixed "jpeg" extension, while its file name and MIME type are taken from the
            // path.
            ArrayList<ImageFile> imagePath = data.getParcelableArrayListExtra("ResultPickImage");

            for (int index = 0; index < imagePath.size(); index++)
            {
                lstFileAttachment.add(new FileAttachmentModel(-1, imagePath.get(index).getPath(), CommonUtilities.getFileName(imagePath.get(index).getPath()), "jpeg",
                        CommonUtilities.getFileMimeType(imagePath.get(index).getPath()), "", false));
            }

            fillUpAttachment();
        }
        else if (requestCode == 1024 && resultCode == RESULT_OK)
        {
            // Documents come back under "ResultPickFILE". Each one is size-checked on its own, so
            // an oversized file is skipped while the others from the same pick are still added.
            ArrayList<NormalFile> docPath = data.getParcelableArrayListExtra("ResultPickFILE");

            for (int index = 0; index < docPath.size(); index++)
            {
                // files larger than 10 MB are rejected
                if (new File(docPath.get(index).getPath()).length() <= 10485760L)
                {
                    // 10485760 is 10 × 1024 × 1024 bytes, and a file of exactly that size is
                    // accepted. File.length returns 0 for a path that does not exist, so such a
                    // path also passes the check.
                    lstFileAttachment.add(new FileAttachmentModel(-1, docPath.get(index).getPath(), CommonUtilities.getFileName(docPath.get(index).getPath()),
                            CommonUtilities.getFileExtension(docPath.get(index).getPath()), CommonUtilities.getFileMimeType(docPath.get(index).getPath()), "", false));
                }
                else
                {
                    // Each rejected file produces two toasts: the general size-limit message, then
                    // the file's name followed by the over-size text.
                    Toast.makeText(getApplicationContext(), getString(R.string.max_upload_file_size_allowed), Toast.LENGTH_SHORT).show();
                    Toast.makeText(getApplicationContext(), CommonUtilities.getFileName(docPath.get(index).getPath()) + " " + getString(R.string.more_than_allowed_size), Toast.LENGTH_SHORT).show();
                }
            }

            fillUpAttachment();
        }
        else if (requestCode == 2 && resultCode == RESULT_OK)
        {
            // The photo's location is read from the static LaunchBuiltInActivity.filePath, not
            // from the result Intent, so this branch relies on that shared field holding the
            // captured file's path. The gallery is refreshed for that path before it is added as
            // one attachment.
            LaunchBuiltInActivity.refreshGallery(this, LaunchBuiltInActivity.filePath);

            lstFileAttachment.add(new FileAttachmentModel(-1, LaunchBuiltInActivity.filePath, CommonUtilities.getFileName(LaunchBuiltInActivity.filePath),
                    CommonUtilities.getFileExtension(LaunchBuiltInActivity.filePath), CommonUtilities.getFileMimeType(LaunchBuiltInActivity.filePath),
                    "", false));

            fillUpAttachment();
        }
    }

    @Override
    public void onClick(View v)
    {
        // Dispatches on the clicked view's id: back closes the screen, attach opens the picker,
        // and save validates and submits.
        switch (v.getId())
        {
            case R.id.lnlytBack:
                onBackPressed();
                break;
            case R.id.lnlytAttach:
                // at most 5 attachments in total
                FilePickerDialog.filePickerDialog(AddBinRunnerActivity.this, true, BinRunner.MAX_FILES - lstFileAttachment.size());
                break;
            case R.id.cvSave:
                // The checks run in order, so a missing customer is reported before a missing
                // attachment, and at most one toast appears per tap. A request is built only when
                // both checks pass.
                if (spCustomer.getSelectedItemPosition() == 0)
                {
                    Toast.makeText(AddBinRunnerActivity.this, getString(R.string.kindly_select_customer_name), Toast.LENGTH_LONG).show();
                }
                else if (lstFileAttachment.size() == 0)
                {
                    Toast.makeText(AddBinRunnerActivity.this, getString(R.string.kindly_upload_attachment), Toast.LENGTH_LONG).show();
                }
                else
                {
                    // All attachments are turned into one JSON string by the FileAttachment helper
                    // and sent as a single argument.
                    String fileAttachment = FileAttachment.fileAttachmentArrayToJSONObject(lstFileAttachment);
                    // The argument order must match CreateBinRunner's parameter list exactly,
                    // since many neighbouring values are plain ints and a swap would not be caught
                    // by the compiler. Radio answers are the checked button's tag parsed as an
                    // int, or 0 when unanswered. Spinners send their selected position, not the
                    // label, and text fields send their current text. The user id string from the
                    // session is parsed as an int, and Integer.parseInt throws
                    // NumberFormatException on any non-numeric value.
                    VolleyRequestParams.CreateBinRunner createBinRunner = new VolleyRequestParams.CreateBinRunner(Integer.parseInt(sessionManager.getUser_Id()),
                            lstGetBinRunnerCustomer.get(spCustomer.getSelectedItemPosition()).getLeadPipelineId(), fileAttachment,
                            CommonUtilities.getLocalIpV4Address(),
                            rdgAreRacksClean.getCheckedRadioButtonId() != -1 ? Integer.parseInt(findViewById(rdgAreRacksClean.getCheckedRadioButtonId()).getTag().toString()) : 0,
                            rdgAreBinsClean.getCheckedRadioButtonId() != -1 ? Integer.parseInt(findViewById(rdgAreBinsClean.getCheckedRadioButtonId()).getTag().toString()) : 0,
                            rdgHeaderCardsOnRacksRequired.getCheckedRadioButtonId() != -1 ? Integer.parseInt(findViewById(rdgHeaderCardsOnRacksRequired.getCheckedRadioButtonId()).getTag().toString()) : 0,
                            rdgEmptyBinsCollected.getCheckedRadioButtonId() != -1 ? Integer.parseInt(findViewById(rdgEmptyBinsCollected.getCheckedRadioButtonId()).getTag().toString()) : 0,
                            rdgBinsHaveBinLabels.getCheckedRadioButtonId() != -1 ? Integer.parseInt(findViewById(rdgBinsHaveBinLabels.getCheckedRadioButtonId()).getTag().toString()) : 0,
                            edtxtBinsDelieverBy.getText().toString(),
                            rdgBinsHaveShelfLabels.getCheckedRadioButtonId() != -1 ? Integer.parseInt(findViewById(rdgBinsHaveShelfLabels.getCheckedRadioButtonId()).getTag().toString()) : 0,
                            rdgIsSurroundingAreaClear.getCheckedRadioButtonId() != -1 ? Integer.parseInt(findViewById(rdgIsSurroundingAreaClear.getCheckedRadioButtonId()).getTag().toString()) : 0,
                            spCleanUpRequiredBy.getSelectedItemPosition(),
                            rdgCustomerHaveRfidKanbanSystem.getCheckedRadioButtonId() != -1 ? Integer.parseInt(findViewById(rdgCustomerHaveRfidKanbanSystem.getCheckedRadioButtonId()).getTag().toString()) : 0,
                            rdgBinsHaveRfidTags.getCheckedRadioButtonId() != -1 ? Integer.parseInt(findViewById(rdgBinsHaveRfidTags.getCheckedRadioButtonId()).getTag().toString()) : 0,
                            spRfidSolution.getSelectedItemPosition(),
                            rdgCustomerHaveVendingSystem.getCheckedRadioButtonId() != -1 ? Integer.parseInt(findViewById(rdgCustomerHaveVendingSystem.getCheckedRadioButtonId()).getTag().toString()) : 0,
                            rdgIsVendingMachinesClean.getCheckedRadioButtonId() != -1 ? Integer.parseInt(findViewById(rdgIsVendingMachinesClean.getCheckedRadioButtonId()).getTag().toString()) : 0,
                            spVendingModules.getSelectedItemPosition(), edtxtOtherVending.getText().toString(),
                            spEmptyBinsScanBy.getSelectedItemPosition(),
                            rdgScannerWorksProperly.getCheckedRadioButtonId() != -1 ? Integer.parseInt(findViewById(rdgScannerWorksProperly.getCheckedRadioButtonId()).getTag().toString()) : 0,
                            rdgCustomerHaveScanBook.getCheckedRadioButtonId() != -1 ? Integer.parseInt(findViewById(rdgCustomerHaveScanBook.getCheckedRadioButtonId()).getTag().toString()) : 0,
                            rdgScanBookIsUpToDate.getCheckedRadioButtonId() != -1 ? Integer.parseInt(findViewById(rdgScanBookIsUpToDate.getCheckedRadioButtonId()).getTag().toString()) : 0,
                            rdgScannerFunctionalRunningWell.getCheckedRadioButtonId() != -1 ? Integer.parseInt(findViewById(rdgScannerFunctionalRunningWell.getCheckedRadioButtonId()).getTag().toString()) : 0,
                            rdgNonWuerthProductOnRack.getCheckedRadioButtonId() != -1 ? Integer.parseInt(findViewById(rdgNonWuerthProductOnRack.getCheckedRadioButtonId()).getTag().toString()) : 0,
                            edtxtCommentOrActions.getText().toString(),
                            rdgCustomerHaveOtherWuerthSystem.getCheckedRadioButtonId() != -1 ? Integer.parseInt(findViewById(rdgCustomerHaveOtherWuerthSystem.getCheckedRadioButtonId()).getTag().toString()) : 0,
                            rdgIsWuerthSystemCleanGoodWorking.getCheckedRadioButtonId() != -1 ? Integer.parseInt(findViewById(rdgIsWuerthSystemCleanGoodWorking.getCheckedRadioButtonId()).getTag().toString()) : 0,
                            spWuerthSystemModule.getSelectedItemPosition(),
                            rdgCustomerHaveOrsySystem.getCheckedRadioButtonId() != -1 ? Integer.parseInt(findViewById(rdgCustomerHaveOrsySystem.getCheckedRadioButtonId()).getTag().toString()) : 0,
                            rdgIsOrsyCleanGoodWorking.getCheckedRadioButtonId() != -1 ? Integer.parseInt(findViewById(rdgIsOrsyCleanGoodWorking.getCheckedRadioButtonId()).getTag().toString()) : 0,
                            rdgIsOrsyRunningWell.getCheckedRadioButtonId() != -1 ? Integer.parseInt(findViewById(rdgIsOrsyRunningWell.getCheckedRadioButtonId()).getTag().toString()) : 0,
                            rdgCpsRunnerWearPpe.getCheckedRadioButtonId() != -1 ? Integer.parseInt(findViewById(rdgCpsRunnerWearPpe.getCheckedRadioButtonId()).getTag().toString()) : 0,
                            spWuerthServiceImpression.getSelectedItemPosition(),
                            edtxtOtherFeedback.getText().toString(), edtxtComments.getText().toString());
                    // This activity is passed as both context and callback, so the reply comes
                    // back to volleyResponseOnSuccess, keyed by URL.
                    ExecuteVolleyRequest.createBinRunner(AddBinRunnerActivity.this, AddBinRunnerActivity.this, createBinRunner);
                }

                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId)
    {
        // Dispatches on the checked button id across every listened group. Yes shows the follow-up
        // row, and No hides it and resets what it contains. clearCheck reports an id of -1, which
        // matches no case, so clearing a group from here does not loop.
        switch (checkedId)
        {
            case R.id.rdbBinsHaveBinLabelsNo:
                lnlytBinsDelieverBy.setVisibility(View.VISIBLE);
                break;
            case R.id.rdbBinsHaveBinLabelsYes:
                lnlytBinsDelieverBy.setVisibility(View.GONE);
                // The hidden text is emptied so a previously typed value is not sent once the
                // answer is Yes.
                edtxtBinsDelieverBy.setText("");
                break;
            case R.id.rdbIsSurroundingAreaClearNo:
                lnlytCleanUpRequiredBy.setVisibility(View.VISIBLE);
                break;
            case R.id.rdbIsSurroundingAreaClearYes:
                lnlytCleanUpRequiredBy.setVisibility(View.GONE);
                // Resetting to position 0 means a hidden row always sends 0.
                spCleanUpRequiredBy.setSelection(0);
                break;
            case R.id.rdbCustomerHaveRfidKanbanSystemNo:
                lnlytBinsHaveRfidTags.setVisibility(View.GONE);
                // Checking the nested No runs this method again for rdgBinsHaveRfidTags, whose No
                // branch hides the RFID solution row and resets its spinner. clearCheck then
                // leaves the nested question unanswered, so it is sent as 0. Without the
                // setChecked step, the solution row would keep its earlier visibility and
                // selection.
                rdbBinsHaveRfidTagsNo.setChecked(true);
                rdgBinsHaveRfidTags.clearCheck();
                break;
            case R.id.rdbCustomerHaveRfidKanbanSystemYes:
                lnlytBinsHaveRfidTags.setVisibility(View.VISIBLE);
                break;
            case R.id.rdbBinsHaveRfidTagsNo:
                lnlytRfidSolution.setVisibility(View.GONE);
                spRfidSolution.setSelection(0);
                break;
            case R.id.rdbBinsHaveRfidTagsYes:
                lnlytRfidSolution.setVisibility(View.VISIBLE);
                break;
            case R.id.rdbCustomerHaveVendingSystemNo:
                lnlytIsVendingMachinesClean.setVisibility(View.GONE);
                // Same cascade as the RFID case: the nested No branch hides the modules row,
                // resets its spinner, empties the other-vending text and hides that row before the
                // group is cleared.
                rdbIsVendingMachinesCleanNo.setChecked(true);
                rdgIsVendingMachinesClean.clearCheck();
                break;
            case R.id.rdbCustomerHaveVendingSystemYes:
                lnlytIsVendingMachinesClean.setVisibility(View.VISIBLE);
                break;
            case R.id.rdbIsVendingMachinesCleanNo:
                lnlytVendingModules.setVisibility(View.GONE);
                spVendingModules.setSelection(0);
                edtxtOtherVending.setText("");
                lnlytOtherVending.setVisibility(View.GONE);
                break;
            case R.id.rdbIsVendingMachinesCleanYes:
                lnlytVendingModules.setVisibility(View.VISIBLE);
                break;
            case R.id.rdbCustomerHaveScanBookNo:
                lnlytScanBookIsUpToDate.setVisibility(View.GONE);
                // Same cascade: the nested No branch hides and clears the scanner-running-well
                // group before the scan-book group itself is cleared.
                rdbScanBookIsUpToDateNo.setChecked(true);
                rdgScanBookIsUpToDate.clearCheck();
                break;
            case R.id.rdbCustomerHaveScanBookYes:
                lnlytScanBookIsUpToDate.setVisibility(View.VISIBLE);
                break;
            case R.id.rdbScanBookIsUpToDateNo:
                lnlytScannerFunctionalRunningWell.setVisibility(View.GONE);
                // The cascade ends here, because rdgScannerFunctionalRunningWell has no listener
                // and clearing it only unchecks it.
                rdgScannerFunctionalRunningWell.clearCheck();
                break;
            case R.id.rdbScanBookIsUpToDateYes:
                lnlytScannerFunctionalRunningWell.setVisibility(View.VISIBLE);
                break;
            case R.id.rdbNonWuerthProductOnRackNo:
                lnlytCommentOrActions.setVisibility(View.GONE);
                edtxtCommentOrActions.setText("");
                break;
            case R.id.rdbNonWuerthProductOnRackYes:
                lnlytCommentOrActions.setVisibility(View.VISIBLE);
                break;
            case R.id.rdbCustomerHaveOtherWuerthSystemNo:
                lnlytIsWuerthSystemCleanGoodWorking.setVisibility(View.GONE);
                // Same pattern: the nested No branch hides the module row and resets
                // spWuerthSystemModule to position 0.
                rdbIsWuerthSystemCleanGoodWorkingNo.setChecked(true);
                rdgIsWuerthSystemCleanGoodWorking.clearCheck();
                break;
            case R.id.rdbCustomerHaveOtherWuerthSystemYes:
                lnlytIsWuerthSystemCleanGoodWorking.setVisibility(View.VISIBLE);
                break;
            case R.id.rdbIsWuerthSystemCleanGoodWorkingNo:
                lnlytWuerthSystemModule.setVisibility(View.GONE);
                spWuerthSystemModule.setSelection(0);
                break;
            case R.id.rdbIsWuerthSystemCleanGoodWorkingYes:
                lnlytWuerthSystemModule.setVisibility(View.VISIBLE);
                break;
            case R.id.rdbCustomerHaveOrsySystemNo:
                lnlytIsOrsyCleanGoodWorking.setVisibility(View.GONE);
                // Same pattern: the nested No branch hides and clears rdgIsOrsyRunningWell before
                // this group is cleared.
                rdbIsOrsyCleanGoodWorkingNo.setChecked(true);
                rdgIsOrsyCleanGoodWorking.clearCheck();
                break;
            case R.id.rdbCustomerHaveOrsySystemYes:
                lnlytIsOrsyCleanGoodWorking.setVisibility(View.VISIBLE);
                break;
            case R.id.rdbIsOrsyCleanGoodWorkingNo:
                lnlytIsOrsyRunningWell.setVisibility(View.GONE);
                // The cascade ends here too, since rdgIsOrsyRunningWell has no listener.
                rdgIsOrsyRunningWell.clearCheck();
                break;
            case R.id.rdbIsOrsyCleanGoodWorkingYes:
                lnlytIsOrsyRunningWell.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
        // Matches the selected label text after trimming and ignoring case, so renaming a spinner
        // entry changes which row appears. Every selection also clears the dependent field; for
        // example, moving spVendingModules from "Other" to any other entry hides the row and
        // empties its text. Android also calls this for a spinner's first selection after layout,
        // so these fields start out cleared.
        switch (parent.getId())
        {
            case R.id.spEmptyBinsScanBy:
                lnlytScannerWorksProperly.setVisibility(spEmptyBinsScanBy.getSelectedItem().toString().trim().equalsIgnoreCase("customer") ? View.VISIBLE : View.GONE);
                // The scanner group is cleared on every change of this spinner, even when the row
                // stays visible.
                rdgScannerWorksProperly.clearCheck();
                break;
            case R.id.spVendingModules:
                lnlytOtherVending.setVisibility(spVendingModules.getSelectedItem().toString().trim().equalsIgnoreCase("other") ? View.VISIBLE : View.GONE);
                edtxtOtherVending.setText("");
                break;
            case R.id.spWuerthServiceImpression:
                lnlytOtherFeedback.setVisibility(spWuerthServiceImpression.getSelectedItem().toString().trim().equalsIgnoreCase("other feedback") ? View.VISIBLE : View.GONE);
                edtxtOtherFeedback.setText("");
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent)
    {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Only the attachment list is handled.
        switch (parent.getId())
        {
            case R.id.lvAttachment:
                // The entry is removed only when the reported view has the imgvRemove id; a click
                // reported with any other view leaves the list unchanged. position indexes
                // lstFileAttachment directly, matching the adapter built from that list.
                switch (view.getId())
                {
                    case R.id.imgvRemove:
                        lstFileAttachment.remove(position);
                        fillUpAttachment();
                        break;
                }
                break;
        }
    }

    @Override
    public void volleyResponse(String url, String response, Object object) throws JSONException
    {

    }

    @Override
    public void volleyResponseOnSuccess(JSONObject jsonObject, String url, Object object) throws JSONException
    {
        // Only the create URL is handled: the text at error.message in the reply is shown, then
        // the activity finishes and returns to the previous screen. If either key is missing, the
        // JSONException propagates to the caller, as declared. Replies for other URLs are ignored.
        switch (url)
        {
            case "bin_runner.php/create":
                Toast.makeText(AddBinRunnerActivity.this, jsonObject.getJSONObject("error").getString("message"), Toast.LENGTH_SHORT).show();
                finish();
                break;
        }
    }

    @Override
    public void volleyResponseOnFail(JSONObject jsonObject, String url, Object object) throws JSONException
    {

    }
}
