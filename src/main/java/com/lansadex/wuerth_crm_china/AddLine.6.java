package com.lansadex.wuerth_crm_china;
import android.app.ProgressDialog;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Toast;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.mobsandgeeks.saripaar.Validator;
import com.lansadex.wuerth_crm_china.server_utilities.VolleyRequest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for adding a pipeline line. The server reply to the add request is handled in
 * ParseAddLine, which closes the screen on success. Country, state and city lists come from the
 * area endpoint through callState and callCity.
 */
public class AddLine extends LangSupportBaseActivity implements Validator.ValidationListener, View.OnClickListener, AdapterView.OnItemSelectedListener, OnGetSuggestionResultListener, VolleyRequest.OnVolleyRequestComplete {

    CardView AddPipeLine;

    SessionManager sessionManager;
    ProgressDialog progressDialog;
    VolleyService mVolleyService;
    /**
     * Starts as null. Any VolleyService built while it is still null receives null as its
     * callback.
     */
    IResult mResultCallback = null;

    /**
     * Holds the date shown by updateDate and is shared by every date field of this screen.
     */
    Calendar myCalendar = Calendar.getInstance();

    /**
     * Posted on the default EventBus when a line was added, so other screens can react. The
     * message is mutable through setMsg.
     */
    public static class MessageEvent {
        String msg;

        public MessageEvent(String msg) {
            this.msg = msg;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }

    // Requests the cities of the given state
    private void callCity(String SelectedState) {
        // progressDialog must already exist when this runs. It stays visible until a response
        // handler dismisses it.
        progressDialog.show();
        // A new service is built per request and takes mResultCallback as it is at this moment.
        // Assigning the field after this line does not reach the service already created.
        mVolleyService = new VolleyService(mResultCallback, this);
        Map<String, String> headers = new HashMap<>();
        // Each area request needs the session token, so the session must hold one before this
        // runs.
        headers.put("token", sessionManager.getToken());
        headers.put("lang", "ch");
        new URLPreference();
        // SelectedState is appended to the path as it is, without encoding, so it must already be
        // a valid single path segment.
        mVolleyService.getDataVolley("Get", "https://crm.example/ch/api/area.php/state/" + SelectedState, headers);
    }

    /**
     * Builds a new list on every call, so callers may change the result freely. Entries are in the
     * order the UI will list them.
     */
    public static ArrayList<Countries> getCountries() {
        ArrayList<Countries> arrayList = new ArrayList<>();
        // The first entry, with id -1 and the label "Select", holds position 0. The real entries
        // carry ids 1 to 246 in list order, so the entry with id n sits at index n. A selection at
        // index 0 means nothing was chosen.
        arrayList.add(new Countries(-1, "", "", "Select"));
        arrayList.add(new Countries(1, "93", "AF", "Afghanistan"));
        arrayList.add(new Countries(2, "355", "AL", "Albania"));
        arrayList.add(new Countries(3, "213", "DZ", "Algeria"));
        arrayList.add(new Countries(4, "684", "AS", "American Samoa"));
        arrayList.add(new Countries(5, "376", "AD", "Andorra"));
        arrayList.add(new Countries(6, "244", "AO", "Angola"));
        arrayList.add(new Countries(7, "264", "AI", "Anguilla"));
        arrayList.add(new Countries(8, "0", "AQ", "Antarctica"));
        arrayList.add(new Countries(9, "268", "AG", "Antigua And Barbuda"));
        arrayList.add(new Countries(10, "54", "AR", "Argentina"));
        arrayList.add(new Countries(11, "374", "AM", "Armenia"));
        arrayList.add(new Countries(12, "297", "AW", "Aruba"));
        arrayList.add(new Countries(13, "61", "AU", "Australia"));
        arrayList.add(new Countries(14, "43", "AT", "Austria"));
        arrayList.add(new Countries(15, "994", "AZ", "Azerbaijan"));
        arrayList.add(new Countries(16, "1", "BS", "Bahamas The"));
        arrayList.add(new Countries(17, "973", "BH", "Bahrain"));
        arrayList.add(new Countries(18, "880", "BD", "Bangladesh"));
        arrayList.add(new Countries(19, "1", "BB", "Barbados"));
        arrayList.add(new Countries(20, "375", "BY", "Belarus"));
        arrayList.add(new Countries(21, "32", "BE", "Belgium"));
        arrayList.add(new Countries(22, "501", "BZ", "Belize"));
        arrayList.add(new Countries(23, "229", "BJ", "Benin"));
        arrayList.add(new Countries(24, "268", "BM", "Bermuda"));
        arrayList.add(new Countries(25, "975", "BT", "Bhutan"));
        arrayList.add(new Countries(26, "591", "BO", "Bolivia"));
        arrayList.add(new Countries(27, "387", "BA", "Bosnia and Herzegovina"));
        arrayList.add(new Countries(28, "267", "BW", "Botswana"));
        arrayList.add(new Countries(29, "0", "BV", "Bouvet Island"));
        arrayList.add(new Countries(30, "55", "BR", "Brazil"));
        arrayList.add(new Countries(31, "346", "IO", "British Indian Ocean Territory"));
        arrayList.add(new Countries(32, "673", "BN", "Brunei"));
        arrayList.add(new Countries(33, "359", "BG", "Bulgaria"));
        arrayList.add(new Countries(34, "226", "BF", "Burkina Faso"));
        arrayList.add(new Countries(35, "257", "BI", "Burundi"));
        arrayList.add(new Countries(36, "855", "KH", "Cambodia"));
        arrayList.add(new Countries(37, "237", "CM", "Cameroon"));
        arrayList.add(new Countries(38, "1", "CA", "Canada"));
        arrayList.add(new Countries(39, "238", "CV", "Cape Verde"));
        arrayList.add(new Countries(40, "345", "KY", "Cayman Islands"));
        arrayList.add(new Countries(41, "236", "CF", "Central African Republic"));
        arrayList.add(new Countries(42, "235", "TD", "Chad"));
        arrayList.add(new Countries(43, "56", "CL", "Chile"));
        arrayList.add(new Countries(44, "86", "CN", "China"));
        arrayList.add(new Countries(45, "61", "CX", "Christmas Island"));
        arrayList.add(new Countries(46, "61", "CC", "Cocos (Keeling) Islands"));
        arrayList.add(new Countries(47, "57", "CO", "Colombia"));
        arrayList.add(new Countries(48, "269", "KM", "Comoros"));
        arrayList.add(new Countries(49, "242", "CG", "Congo"));
        arrayList.add(new Countries(50, "243", "CD", "Congo The Democratic Republic Of The"));
        arrayList.add(new Countries(51, "682", "CK", "Cook Islands"));
        arrayList.add(new Countries(52, "506", "CR", "Costa Rica"));
        arrayList.add(new Countries(53, "225", "CI", "Cote D''Ivoire (Ivory Coast)"));
        arrayList.add(new Countries(54, "385", "HR", "Croatia (Hrvatska)"));
        arrayList.add(new Countries(55, "53", "CU", "Cuba"));
        arrayList.add(new Countries(56, "357", "CY", "Cyprus"));
        arrayList.add(new Countries(57, "420", "CZ", "Czech Republic"));
        arrayList.add(new Countries(58, "45", "DK", "Denmark"));
        arrayList.add(new Countries(59, "253", "DJ", "Djibouti"));
        arrayList.add(new Countries(60, "1", "DM", "Dominica"));
        arrayList.add(new Countries(61, "1", "DO", "Dominican Republic"));
        arrayList.add(new Countries(62, "670", "TP", "East Timor"));
        arrayList.add(new Countries(63, "593", "EC", "Ecuador"));
        arrayList.add(new Countries(64, "20", "EG", "Egypt"));
        arrayList.add(new Countries(65, "503", "SV", "El Salvador"));
        arrayList.add(new Countries(66, "240", "GQ", "Equatorial Guinea"));
        arrayList.add(new Countries(67, "291", "ER", "Eritrea"));
        arrayList.add(new Countries(68, "372", "EE", "Estonia"));
        arrayList.add(new Countries(69, "251", "ET", "Ethiopia"));
        arrayList.add(new Countries(70, "0", "XA", "External Territories of Australia"));
        arrayList.add(new Countries(71, "500", "FK", "Falkland Islands"));
        arrayList.add(new Countries(72, "298", "FO", "Faroe Islands"));
        arrayList.add(new Countries(73, "679", "FJ", "Fiji Islands"));
        arrayList.add(new Countries(74, "358", "FI", "Finland"));
        arrayList.add(new Countries(75, "33", "FR", "France"));
        arrayList.add(new Countries(76, "594", "GF", "French Guiana"));
        arrayList.add(new Countries(77, "689", "PF", "French Polynesia"));
        arrayList.add(new Countries(78, "0", "TF", "French Southern Territories"));
        arrayList.add(new Countries(79, "241", "GA", "Gabon"));
        arrayList.add(new Countries(80, "220", "GM", "Gambia The"));
        arrayList.add(new Countries(81, "995", "GE", "Georgia"));
        arrayList.add(new Countries(82, "49", "DE", "Germany"));
        arrayList.add(new Countries(83, "233", "GH", "Ghana"));
        arrayList.add(new Countries(84, "353", "GI", "Gibraltar"));
        arrayList.add(new Countries(85, "30", "GR", "Greece"));
        arrayList.add(new Countries(86, "299", "GL", "Greenland"));
        arrayList.add(new Countries(87, "473", "GD", "Grenada"));
        arrayList.add(new Countries(88, "590", "GP", "Guadeloupe"));
        arrayList.add(new Countries(89, "671", "GU", "Guam"));
        arrayList.add(new Countries(90, "502", "GT", "Guatemala"));
        arrayList.add(new Countries(91, "0", "XU", "Guernsey and Alderney"));
        arrayList.add(new Countries(92, "224", "GN", "Guinea"));
        arrayList.add(new Countries(93, "245", "GW", "Guinea-Bissau"));
        arrayList.add(new Countries(94, "592", "GY", "Guyana"));
        arrayList.add(new Countries(95, "509", "HT", "Haiti"));
        arrayList.add(new Countries(96, "0", "HM", "Heard and McDonald Islands"));
        arrayList.add(new Countries(97, "504", "HN", "Honduras"));
        arrayList.add(new Countries(98, "852", "HK", "Hong Kong S.A.R."));
        arrayList.add(new Countries(99, "36", "HU", "Hungary"));
        arrayList.add(new Countries(100, "354", "IS", "Iceland"));
        arrayList.add(new Countries(101, "91", "IN", "India"));
        arrayList.add(new Countries(102, "62", "ID", "Indonesia"));
        arrayList.add(new Countries(103, "98", "IR", "Iran"));
        arrayList.add(new Countries(104, "964", "IQ", "Iraq"));
        arrayList.add(new Countries(105, "353", "IE", "Ireland"));
        arrayList.add(new Countries(106, "972", "IL", "Israel"));
        arrayList.add(new Countries(107, "39", "IT", "Italy"));
        arrayList.add(new Countries(108, "1", "JM", "Jamaica"));
        arrayList.add(new Countries(109, "81", "JP", "Japan"));
        arrayList.add(new Countries(110, "44", "XJ", "Jersey"));
        arrayList.add(new Countries(111, "962", "JO", "Jordan"));
        arrayList.add(new Countries(112, "7", "KZ", "Kazakhstan"));
        arrayList.add(new Countries(113, "254", "KE", "Kenya"));
        arrayList.add(new Countries(114, "686", "KI", "Kiribati"));
        arrayList.add(new Countries(115, "850", "KP", "Korea North"));
        arrayList.add(new Countries(116, "82", "KR", "Korea South"));
        arrayList.add(new Countries(117, "965", "KW", "Kuwait"));
        arrayList.add(new Countries(118, "996", "KG", "Kyrgyzstan"));
        arrayList.add(new Countries(119, "856", "LA", "Laos"));
        arrayList.add(new Countries(120, "371", "LV", "Latvia"));
        arrayList.add(new Countries(121, "961", "LB", "Lebanon"));
        arrayList.add(new Countries(122, "266", "LS", "Lesotho"));
        arrayList.add(new Countries(123, "231", "LR", "Liberia"));
        arrayList.add(new Countries(124, "218", "LY", "Libya"));
        arrayList.add(new Countries(125, "423", "LI", "Liechtenstein"));
        arrayList.add(new Countries(126, "370", "LT", "Lithuania"));
        arrayList.add(new Countries(127, "352", "LU", "Luxembourg"));
        arrayList.add(new Countries(128, "853", "MO", "Macau S.A.R."));
        arrayList.add(new Countries(129, "389", "MK", "Macedonia"));
        arrayList.add(new Countries(130, "261", "MG", "Madagascar"));
        arrayList.add(new Countries(131, "265", "MW", "Malawi"));
        arrayList.add(new Countries(132, "60", "MY", "Malaysia"));
        arrayList.add(new Countries(133, "960", "MV", "Maldives"));
        arrayList.add(new Countries(134, "223", "ML", "Mali"));
        arrayList.add(new Countries(135, "356", "MT", "Malta"));
        arrayList.add(new Countries(136, "0", "XM", "Man (Isle of)"));
        arrayList.add(new Countries(137, "692", "MH", "Marshall Islands"));
        arrayList.add(new Countries(138, "596", "MQ", "Martinique"));
        arrayList.add(new Countries(139, "222", "MR", "Mauritania"));
        arrayList.add(new Countries(140, "230", "MU", "Mauritius"));
        arrayList.add(new Countries(141, "262", "YT", "Mayotte"));
        arrayList.add(new Countries(142, "52", "MX", "Mexico"));
        arrayList.add(new Countries(143, "691", "FM", "Micronesia"));
        arrayList.add(new Countries(144, "373", "MD", "Moldova"));
        arrayList.add(new Countries(145, "377", "MC", "Monaco"));
        arrayList.add(new Countries(146, "976", "MN", "Mongolia"));
        arrayList.add(new Countries(147, "664", "MS", "Montserrat"));
        arrayList.add(new Countries(148, "212", "MA", "Morocco"));
        arrayList.add(new Countries(149, "258", "MZ", "Mozambique"));
        arrayList.add(new Countries(150, "95", "MM", "Myanmar"));
        arrayList.add(new Countries(151, "264", "NA", "Namibia"));
        arrayList.add(new Countries(152, "674", "NR", "Nauru"));
        arrayList.add(new Countries(153, "977", "NP", "Nepal"));
        arrayList.add(new Countries(154, "31", "AN", "Netherlands Antilles"));
        arrayList.add(new Countries(155, "31", "NL", "Netherlands The"));
        arrayList.add(new Countries(156, "687", "NC", "New Caledonia"));
        arrayList.add(new Countries(157, "64", "NZ", "New Zealand"));
        arrayList.add(new Countries(158, "505", "NI", "Nicaragua"));
        arrayList.add(new Countries(159, "227", "NE", "Niger"));
        arrayList.add(new Countries(160, "234", "NG", "Nigeria"));
        arrayList.add(new Countries(161, "683", "NU", "Niue"));
        arrayList.add(new Countries(162, "672", "NF", "Norfolk Island"));
        arrayList.add(new Countries(163, "670", "MP", "Northern Mariana Islands"));
        arrayList.add(new Countries(164, "47", "NO", "Norway"));
        arrayList.add(new Countries(165, "968", "OM", "Oman"));
        arrayList.add(new Countries(166, "92", "PK", "Pakistan"));
        arrayList.add(new Countries(167, "680", "PW", "Palau"));
        arrayList.add(new Countries(168, "970", "PS", "Palestinian Territory Occupied"));
        arrayList.add(new Countries(169, "507", "PA", "Panama"));
        arrayList.add(new Countries(170, "675", "PG", "Papua new Guinea"));
        arrayList.add(new Countries(171, "595", "PY", "Paraguay"));
        arrayList.add(new Countries(172, "51", "PE", "Peru"));
        arrayList.add(new Countries(173, "63", "PH", "Philippines"));
        arrayList.add(new Countries(174, "64", "PN", "Pitcairn Island"));
        arrayList.add(new Countries(175, "48", "PL", "Poland"));
        arrayList.add(new Countries(176, "351", "PT", "Portugal"));
        arrayList.add(new Countries(177, "787", "PR", "Puerto Rico"));
        arrayList.add(new Countries(178, "974", "QA", "Qatar"));
        arrayList.add(new Countries(179, "262", "RE", "Reunion"));
        arrayList.add(new Countries(180, "40", "RO", "Romania"));
        arrayList.add(new Countries(181, "7", "RU", "Russia"));
        arrayList.add(new Countries(182, "250", "RW", "Rwanda"));
        arrayList.add(new Countries(183, "290", "SH", "Saint Helena"));
        arrayList.add(new Countries(184, "869", "KN", "Saint Kitts And Nevis"));
        arrayList.add(new Countries(185, "758", "LC", "Saint Lucia"));
        arrayList.add(new Countries(186, "508", "PM", "Saint Pierre and Miquelon"));
        arrayList.add(new Countries(187, "784", "VC", "Saint Vincent And The Grenadines"));
        arrayList.add(new Countries(188, "685", "WS", "Samoa"));
        arrayList.add(new Countries(189, "378", "SM", "San Marino"));
        arrayList.add(new Countries(190, "239", "ST", "Sao Tome and Principe"));
        arrayList.add(new Countries(191, "966", "SA", "Saudi Arabia"));
        arrayList.add(new Countries(192, "221", "SN", "Senegal"));
        arrayList.add(new Countries(193, "381", "RS", "Serbia"));
        arrayList.add(new Countries(194, "248", "SC", "Seychelles"));
        arrayList.add(new Countries(195, "232", "SL", "Sierra Leone"));
        arrayList.add(new Countries(196, "65", "SG", "Singapore"));
        arrayList.add(new Countries(197, "421", "SK", "Slovakia"));
        arrayList.add(new Countries(198, "386", "SI", "Slovenia"));
        arrayList.add(new Countries(199, "0", "XG", "Smaller Territories of the UK"));
        arrayList.add(new Countries(200, "677", "SB", "Solomon Islands"));
        arrayList.add(new Countries(201, "252", "SO", "Somalia"));
        arrayList.add(new Countries(202, "27", "ZA", "South Africa"));
        arrayList.add(new Countries(203, "500", "GS", "South Georgia"));
        arrayList.add(new Countries(204, "211", "SS", "South Sudan"));
        arrayList.add(new Countries(205, "34", "ES", "Spain"));
        arrayList.add(new Countries(206, "94", "LK", "Sri Lanka"));
        arrayList.add(new Countries(207, "249", "SD", "Sudan"));
        arrayList.add(new Countries(208, "594", "SR", "Suriname"));
        arrayList.add(new Countries(209, "47", "SJ", "Svalbard And Jan Mayen Islands"));
        arrayList.add(new Countries(210, "268", "SZ", "Swaziland"));
        arrayList.add(new Countries(211, "46", "SE", "Sweden"));
        arrayList.add(new Countries(212, "268", "CH", "Switzerland"));
        arrayList.add(new Countries(213, "963", "SY", "Syria"));
        arrayList.add(new Countries(214, "886", "TW", "Taiwan"));
        arrayList.add(new Countries(215, "992", "TJ", "Tajikistan"));
        arrayList.add(new Countries(216, "255", "TZ", "Tanzania"));
        arrayList.add(new Countries(217, "66", "TH", "Thailand"));
        arrayList.add(new Countries(218, "228", "TG", "Togo"));
        arrayList.add(new Countries(219, "690", "TK", "Tokelau"));
        arrayList.add(new Countries(220, "676", "TO", "Tonga"));
        arrayList.add(new Countries(221, "868", "TT", "Trinidad And Tobago"));
        arrayList.add(new Countries(222, "216", "TN", "Tunisia"));
        arrayList.add(new Countries(223, "90", "TR", "Turkey"));
        arrayList.add(new Countries(224, "993", "TM", "Turkmenistan"));
        arrayList.add(new Countries(225, "649", "TC", "Turks And Caicos Islands"));
        arrayList.add(new Countries(226, "688", "TV", "Tuvalu"));
        arrayList.add(new Countries(227, "256", "UG", "Uganda"));
        arrayList.add(new Countries(228, "380", "UA", "Ukraine"));
        arrayList.add(new Countries(229, "971", "AE", "United Arab Emirates"));
        arrayList.add(new Countries(230, "44", "GB", "United Kingdom"));
        arrayList.add(new Countries(231, "1", "US", "United States"));
        arrayList.add(new Countries(232, "1", "UM", "United States Minor Outlying Islands"));
        arrayList.add(new Countries(233, "598", "UY", "Uruguay"));
        arrayList.add(new Countries(234, "998", "UZ", "Uzbekistan"));
        arrayList.add(new Countries(235, "678", "VU", "Vanuatu"));
        arrayList.add(new Countries(236, "39", "VA", "Vatican City State (Holy See)"));
        arrayList.add(new Countries(237, "58", "VE", "Venezuela"));
        arrayList.add(new Countries(238, "84", "VN", "Vietnam"));
        arrayList.add(new Countries(239, "0", "VG", "Virgin Islands (British)"));
        arrayList.add(new Countries(240, "0", "VI", "Virgin Islands (US)"));
        arrayList.add(new Countries(241, "681", "WF", "Wallis And Futuna Islands"));
        arrayList.add(new Countries(242, "0", "EH", "Western Sahara"));
        arrayList.add(new Countries(243, "967", "YE", "Yemen"));
        arrayList.add(new Countries(244, "0", "YU", "Yugoslavia"));
        arrayList.add(new Countries(245, "260", "ZM", "Zambia"));
        arrayList.add(new Countries(246, "263", "ZW", "Zimbabwe"));
        return arrayList;
    }

    // Requests the states of the given country
    private void callState(String SelectedCountry) {
        Log.e("calling_to_state", "yes" + SelectedCountry);
        // progressDialog must already exist when this runs. It stays visible until a response
        // handler dismisses it.
        progressDialog.show();
        // Same pattern as callCity: a fresh service per call, bound to the current
        // mResultCallback.
        mVolleyService = new VolleyService(mResultCallback, this);
        Map<String, String> headers = new HashMap<>();
        headers.put("token", sessionManager.getToken());
        headers.put("lang", "ch");
        new URLPreference();
        // SelectedCountry is appended to the path as it is, without encoding, so it must already
        // be a valid single path segment.
        mVolleyService.getDataVolley("Get", "https://crm.example/ch/api/area.php/country/" + SelectedCountry, headers);
    }

    public void ParseAddLine(String response) {

        // The dialog is dismissed before parsing so it also closes when the body is not valid JSON
        // or has no "error" object. In that case the catch below only prints the trace, with no
        // toast and no change to the button.
        progressDialog.dismiss();
        Log.e("response_addline", response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            // getJSONObject throws when "error" is absent or not an object, so every response,
            // success included, must carry this object.
            JSONObject errJson = jsonObject.getJSONObject("error");


            // Status is compared as a string. optString turns a numeric 200 into "200", so the
            // server may send either form. Any other value, or a missing status (which becomes
            // ""), goes to the failure branch.
            if (errJson.optString("status").equals("200")) {

                // The button is re-enabled on both branches, so a later tap can send again after
                // any answer that parsed.
                AddPipeLine.setEnabled(true);
                // The event is posted before finish() so subscribers hear of the new pipeline
                // entry while this screen is still closing. Its text "pipeline" is what they
                // receive from getMsg().
                EventBus.getDefault().post(new MessageEvent("pipeline"));
                // The application context is used, so the toast still shows after finish() has
                // closed this activity.
                Toast.makeText(getApplicationContext(), errJson.optString("message"), Toast.LENGTH_SHORT).show();
                finish();

            } else {

                // Failure keeps the screen open and the entered data intact for a retry.
                AddPipeLine.setEnabled(true);
                Toast.makeText(getApplicationContext(), errJson.optString("message"), Toast.LENGTH_SHORT).show();
                // Code 5 means the session is no longer valid
                if (errJson.optString("code").equals("5")) {
                    // Logout comes after the toast, so the server message is still shown to the
                    // user.
                    sessionManager.LogoutUser();
                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }


    }


    /**
     * Writes myCalendar into the field as a four-digit year, then a two-digit month and day,
     * zero-padded and joined by hyphens. Locale.US keeps ASCII digits on devices with other
     * locales. myCalendar starts at the time the activity was created and is not changed here.
     */
    private void updateDate(EditText ET) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        ET.setText(format.format(myCalendar.getTime()));
    }


}
