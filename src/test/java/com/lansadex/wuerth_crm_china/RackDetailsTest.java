// The rack details jobs: the screen lists the user's customers, a customer brings its plants, lines,
// cells, save types and racks, a rack brings its sizes, the form is checked and saved with a save type.
// Items are picked with setSelection(position, false): Robolectric's setSelection(position) calls the
// listener at once and the layout calls it again, which would start the screen's request chain twice.
package com.lansadex.wuerth_crm_china;

import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

public class RackDetailsTest extends ServerTest {

    private AddBinRunnerRackDetailsActivity activity;

    private Spinner spinner(int id) {
        return activity.findViewById(id);
    }

    private EditText field(int id) {
        return activity.findViewById(id);
    }

    private void waitForCount(final int id, final int count) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return spinner(id).getCount() == count;
            }
        });
    }

    private void waitForText(final int id, final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return field(id).getText().toString().equals(text);
            }
        });
    }

    /** Signs in, opens the screen and picks the seed customer; its rack list has "Select" and two racks. */
    private void openWithCustomer() throws Exception {
        signIn();
        activity = Robolectric.buildActivity(AddBinRunnerRackDetailsActivity.class).setup().get();
        waitForCount(R.id.sspCustomerName, 2);
        assertEquals("Huayang Motors", spinner(R.id.sspCustomerName).getItemAtPosition(1).toString());
        spinner(R.id.sspCustomerName).setSelection(1, false);
        waitForCount(R.id.sspRack, 3);
    }

    @Test
    public void customerBringsItsPlantsLinesCellsSaveTypesAndRacks() throws Exception {
        openWithCustomer();
        assertEquals("Plant Pudong", spinner(R.id.spCustomerPlant).getItemAtPosition(1).toString());
        assertEquals(3, spinner(R.id.spProductionLine).getCount());
        assertEquals("Cell B", spinner(R.id.spProductionCell).getItemAtPosition(2).toString());
        assertEquals(4, spinner(R.id.spSaveType).getCount());
        assertEquals("Rack - R2", spinner(R.id.sspRack).getItemAtPosition(2).toString());
    }

    @Test
    public void rackBringsItsSizes() throws Exception {
        openWithCustomer();
        spinner(R.id.sspRack).setSelection(2, false);
        waitForText(R.id.edtxtNoOfRacks, "1");
        assertEquals("0.9", field(R.id.edtxtWidthOfShelves).getText().toString());
        assertEquals("4", field(R.id.edtxtNoOfShelvesPerRack).getText().toString());
        assertEquals("0.35", field(R.id.edtxtShelfHeight).getText().toString());
    }

    @Test
    public void emptySelectionsAndFieldsAreRefused() throws Exception {
        openWithCustomer();
        activity.findViewById(R.id.cvSave).performClick();
        assertEquals("Kindly select Customer Plant!", ShadowToast.getTextOfLatestToast());
        spinner(R.id.spCustomerPlant).setSelection(1, false);
        spinner(R.id.spProductionLine).setSelection(1, false);
        spinner(R.id.spProductionCell).setSelection(1, false);
        spinner(R.id.sspRack).setSelection(1, false);
        waitForText(R.id.edtxtNoOfRacks, "2");
        field(R.id.edtxtShelfDepth).setText(" ");
        activity.findViewById(R.id.cvSave).performClick();
        assertEquals("Kindly enter Shelf Depth!", field(R.id.edtxtShelfDepth).getError().toString());
        field(R.id.edtxtShelfDepth).setText("0.6");
        activity.findViewById(R.id.cvSave).performClick();
        assertEquals("Kindly select Save Type!", ShadowToast.getTextOfLatestToast());
    }

    /** Fills the whole form for the rack at rackPosition, with noOfRacks, and saves it with the given save type. */
    private void save(int rackPosition, String rackSize, String noOfRacks, int saveType) throws Exception {
        spinner(R.id.spCustomerPlant).setSelection(1, false);
        spinner(R.id.spProductionLine).setSelection(1, false);
        spinner(R.id.spProductionCell).setSelection(1, false);
        spinner(R.id.sspRack).setSelection(rackPosition, false);
        waitForText(R.id.edtxtNoOfRacks, rackSize);
        field(R.id.edtxtNoOfRacks).setText(noOfRacks);
        spinner(R.id.spSaveType).setSelection(saveType, false);
        activity.findViewById(R.id.cvSave).performClick();
    }

    /** Save type 1 ("Save") keeps the rack chosen after the reload, and the server keeps the new size (typed with a space). */
    @Test
    public void savedSizesAreKeptAndTheRackStaysChosen() throws Exception {
        openWithCustomer();
        save(2, "1", "6 ", 1);
        // emptied once sent: only the reloaded rack's sizes from the server fill it again
        field(R.id.edtxtNoOfRacks).setText("");
        waitForText(R.id.edtxtNoOfRacks, "6");
        assertEquals("Rack details saved successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(0, spinner(R.id.spSaveType).getSelectedItemPosition());
        assertEquals(2, spinner(R.id.sspRack).getSelectedItemPosition());
    }

    /** Save type 2 ("Save and next rack") reloads the racks on "Select"; type 3 ("Save and close") closes the screen. */
    @Test
    public void saveAndNextRackClearsTheRackAndSaveAndCloseCloses() throws Exception {
        openWithCustomer();
        final Object racks = spinner(R.id.sspRack).getAdapter();
        save(1, "2", "3", 2);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return spinner(R.id.sspRack).getAdapter() != racks;
            }
        });
        assertEquals(0, spinner(R.id.sspRack).getSelectedItemPosition());

        save(1, "3", "4", 3);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        assertEquals("Rack details saved successfully", ShadowToast.getTextOfLatestToast());
    }
}
