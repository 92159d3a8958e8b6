/*
 * Holds a fixed table of countries and two lookups over it. getCountries builds a new list on
 * every call, with a placeholder entry first, followed by one Countries object per country made
 * from an integer id, a numeric string, a two-letter code and a name. getCountryPositionById and
 * getCountryById each rebuild that list and scan it for a matching id, returning the list index or
 * the matching object. Nothing is kept between calls, so the methods can be called in any order.
 * An unknown id gives a fallback value instead of an error.
 */
package com.lansadex.wuerth_crm_china.prepare_data;

import android.util.Log;

import com.lansadex.wuerth_crm_china.model.Countries;

import java.util.ArrayList;

/**
 * All members are static and the class has no fields, so every result comes only from the
 * hard-coded table in getCountries.
 */
public class CountriesDetails {

    /**
     * Returns a freshly built ArrayList on each call, so a caller may add, remove or change
     * entries without affecting what any later call returns; the price is allocating all 247
     * objects every time.
     */
    public static ArrayList<Countries> getCountries() {
        ArrayList<Countries> items = new ArrayList<>();
        // The placeholder has id -1 and empty strings in both code fields. Keeping it first puts
        // it at index 0, which is also the index getCountryPositionById falls back to for an
        // unknown id, so an unmatched id maps back to this entry.
        items.add(new Countries(-1, "", "", "Select Country"));
        // After the placeholder the ids run from 1 to 246 with no gaps and in list order, so each
        // real entry sits at the index equal to its id; for example id 44 ("China") is at index
        // 44. Inserting, removing or reordering an entry breaks that equality and changes the
        // positions callers get back.
        items.add(new Countries(1, "93", "AF", "Afghanistan"));
        items.add(new Countries(2, "355", "AL", "Albania"));
        items.add(new Countries(3, "213", "DZ", "Algeria"));
        items.add(new Countries(4, "684", "AS", "American Samoa"));
        items.add(new Countries(5, "376", "AD", "Andorra"));
        items.add(new Countries(6, "244", "AO", "Angola"));
        items.add(new Countries(7, "264", "AI", "Anguilla"));
        // Several entries carry "0" as their second value, so that field is not filled in for
        // every country and should not be relied on to be non-zero.
        items.add(new Countries(8, "0", "AQ", "Antarctica"));
        items.add(new Countries(9, "268", "AG", "Antigua And Barbuda"));
        items.add(new Countries(10, "54", "AR", "Argentina"));
        items.add(new Countries(11, "374", "AM", "Armenia"));
        items.add(new Countries(12, "297", "AW", "Aruba"));
        items.add(new Countries(13, "61", "AU", "Australia"));
        items.add(new Countries(14, "43", "AT", "Austria"));
        items.add(new Countries(15, "994", "AZ", "Azerbaijan"));
        // The second value is not unique: "1" appears for several entries here and below, such as
        // Canada and United States, so only the id identifies an entry.
        items.add(new Countries(16, "1", "BS", "Bahamas The"));
        items.add(new Countries(17, "973", "BH", "Bahrain"));
        items.add(new Countries(18, "880", "BD", "Bangladesh"));
        items.add(new Countries(19, "1", "BB", "Barbados"));
        items.add(new Countries(20, "375", "BY", "Belarus"));
        items.add(new Countries(21, "32", "BE", "Belgium"));
        items.add(new Countries(22, "501", "BZ", "Belize"));
        items.add(new Countries(23, "229", "BJ", "Benin"));
        items.add(new Countries(24, "268", "BM", "Bermuda"));
        items.add(new Countries(25, "975", "BT", "Bhutan"));
        items.add(new Countries(26, "591", "BO", "Bolivia"));
        items.add(new Countries(27, "387", "BA", "Bosnia and Herzegovina"));
        items.add(new Countries(28, "267", "BW", "Botswana"));
        items.add(new Countries(29, "0", "BV", "Bouvet Island"));
        items.add(new Countries(30, "55", "BR", "Brazil"));
        items.add(new Countries(31, "346", "IO", "British Indian Ocean Territory"));
        items.add(new Countries(32, "673", "BN", "Brunei"));
        items.add(new Countries(33, "359", "BG", "Bulgaria"));
        items.add(new Countries(34, "226", "BF", "Burkina Faso"));
        items.add(new Countries(35, "257", "BI", "Burundi"));
        items.add(new Countries(36, "855", "KH", "Cambodia"));
        items.add(new Countries(37, "237", "CM", "Cameroon"));
        items.add(new Countries(38, "1", "CA", "Canada"));
        items.add(new Countries(39, "238", "CV", "Cape Verde"));
        items.add(new Countries(40, "345", "KY", "Cayman Islands"));
        items.add(new Countries(41, "236", "CF", "Central African Republic"));
        items.add(new Countries(42, "235", "TD", "Chad"));
        items.add(new Countries(43, "56", "CL", "Chile"));
        items.add(new Countries(44, "86", "CN", "China"));
        items.add(new Countries(45, "61", "CX", "Christmas Island"));
        items.add(new Countries(46, "61", "CC", "Cocos (Keeling) Islands"));
        items.add(new Countries(47, "57", "CO", "Colombia"));
        items.add(new Countries(48, "269", "KM", "Comoros"));
        items.add(new Countries(49, "242", "CG", "Congo"));
        items.add(new Countries(50, "243", "CD", "Congo The Democratic Republic Of The"));
        items.add(new Countries(51, "682", "CK", "Cook Islands"));
        items.add(new Countries(52, "506", "CR", "Costa Rica"));
        items.add(new Countries(53, "225", "CI", "Cote D''Ivoire (Ivory Coast)"));
        items.add(new Countries(54, "385", "HR", "Croatia (Hrvatska)"));
        items.add(new Countries(55, "53", "CU", "Cuba"));
        items.add(new Countries(56, "357", "CY", "Cyprus"));
        items.add(new Countries(57, "420", "CZ", "Czech Republic"));
        items.add(new Countries(58, "45", "DK", "Denmark"));
        items.add(new Countries(59, "253", "DJ", "Djibouti"));
        items.add(new Countries(60, "1", "DM", "Dominica"));
        items.add(new Countries(61, "1", "DO", "Dominican Republic"));
        items.add(new Countries(62, "670", "TP", "East Timor"));
        items.add(new Countries(63, "593", "EC", "Ecuador"));
        items.add(new Countries(64, "20", "EG", "Egypt"));
        items.add(new Countries(65, "503", "SV", "El Salvador"));
        items.add(new Countries(66, "240", "GQ", "Equatorial Guinea"));
        items.add(new Countries(67, "291", "ER", "Eritrea"));
        items.add(new Countries(68, "372", "EE", "Estonia"));
        items.add(new Countries(69, "251", "ET", "Ethiopia"));
        items.add(new Countries(70, "0", "XA", "External Territories of Australia"));
        items.add(new Countries(71, "500", "FK", "Falkland Islands"));
        items.add(new Countries(72, "298", "FO", "Faroe Islands"));
        items.add(new Countries(73, "679", "FJ", "Fiji Islands"));
        items.add(new Countries(74, "358", "FI", "Finland"));
        items.add(new Countries(75, "33", "FR", "France"));
        items.add(new Countries(76, "594", "GF", "French Guiana"));
        items.add(new Countries(77, "689", "PF", "French Polynesia"));
        items.add(new Countries(78, "0", "TF", "French Southern Territories"));
        items.add(new Countries(79, "241", "GA", "Gabon"));
        items.add(new Countries(80, "220", "GM", "Gambia The"));
        items.add(new Countries(81, "995", "GE", "Georgia"));
        items.add(new Countries(82, "49", "DE", "Germany"));
        items.add(new Countries(83, "233", "GH", "Ghana"));
        items.add(new Countries(84, "353", "GI", "Gibraltar"));
        items.add(new Countries(85, "30", "GR", "Greece"));
        items.add(new Countries(86, "299", "GL", "Greenland"));
        items.add(new Countries(87, "473", "GD", "Grenada"));
        items.add(new Countries(88, "590", "GP", "Guadeloupe"));
        items.add(new Countries(89, "671", "GU", "Guam"));
        items.add(new Countries(90, "502", "GT", "Guatemala"));
        items.add(new Countries(91, "0", "XU", "Guernsey and Alderney"));
        items.add(new Countries(92, "224", "GN", "Guinea"));
        items.add(new Countries(93, "245", "GW", "Guinea-Bissau"));
        items.add(new Countries(94, "592", "GY", "Guyana"));
        items.add(new Countries(95, "509", "HT", "Haiti"));
        items.add(new Countries(96, "0", "HM", "Heard and McDonald Islands"));
        items.add(new Countries(97, "504", "HN", "Honduras"));
        items.add(new Countries(98, "852", "HK", "Hong Kong S.A.R."));
        items.add(new Countries(99, "36", "HU", "Hungary"));
        items.add(new Countries(100, "354", "IS", "Iceland"));
        items.add(new Countries(101, "91", "IN", "India"));
        items.add(new Countries(102, "62", "ID", "Indonesia"));
        items.add(new Countries(103, "98", "IR", "Iran"));
        items.add(new Countries(104, "964", "IQ", "Iraq"));
        items.add(new Countries(105, "353", "IE", "Ireland"));
        items.add(new Countries(106, "972", "IL", "Israel"));
        items.add(new Countries(107, "39", "IT", "Italy"));
        items.add(new Countries(108, "1", "JM", "Jamaica"));
        items.add(new Countries(109, "81", "JP", "Japan"));
        items.add(new Countries(110, "44", "XJ", "Jersey"));
        items.add(new Countries(111, "962", "JO", "Jordan"));
        items.add(new Countries(112, "7", "KZ", "Kazakhstan"));
        items.add(new Countries(113, "254", "KE", "Kenya"));
        items.add(new Countries(114, "686", "KI", "Kiribati"));
        items.add(new Countries(115, "850", "KP", "Korea North"));
        items.add(new Countries(116, "82", "KR", "Korea South"));
        items.add(new Countries(117, "965", "KW", "Kuwait"));
        items.add(new Countries(118, "996", "KG", "Kyrgyzstan"));
        items.add(new Countries(119, "856", "LA", "Laos"));
        items.add(new Countries(120, "371", "LV", "Latvia"));
        items.add(new Countries(121, "961", "LB", "Lebanon"));
        items.add(new Countries(122, "266", "LS", "Lesotho"));
        items.add(new Countries(123, "231", "LR", "Liberia"));
        items.add(new Countries(124, "218", "LY", "Libya"));
        items.add(new Countries(125, "423", "LI", "Liechtenstein"));
        items.add(new Countries(126, "370", "LT", "Lithuania"));
        items.add(new Countries(127, "352", "LU", "Luxembourg"));
        items.add(new Countries(128, "853", "MO", "Macau S.A.R."));
        items.add(new Countries(129, "389", "MK", "Macedonia"));
        items.add(new Countries(130, "261", "MG", "Madagascar"));
        items.add(new Countries(131, "265", "MW", "Malawi"));
        items.add(new Countries(132, "60", "MY", "Malaysia"));
        items.add(new Countries(133, "960", "MV", "Maldives"));
        items.add(new Countries(134, "223", "ML", "Mali"));
        items.add(new Countries(135, "356", "MT", "Malta"));
        items.add(new Countries(136, "0", "XM", "Man (Isle of)"));
        items.add(new Countries(137, "692", "MH", "Marshall Islands"));
        items.add(new Countries(138, "596", "MQ", "Martinique"));
        items.add(new Countries(139, "222", "MR", "Mauritania"));
        items.add(new Countries(140, "230", "MU", "Mauritius"));
        items.add(new Countries(141, "262", "YT", "Mayotte"));
        items.add(new Countries(142, "52", "MX", "Mexico"));
        items.add(new Countries(143, "691", "FM", "Micronesia"));
        items.add(new Countries(144, "373", "MD", "Moldova"));
        items.add(new Countries(145, "377", "MC", "Monaco"));
        items.add(new Countries(146, "976", "MN", "Mongolia"));
        items.add(new Countries(147, "664", "MS", "Montserrat"));
        items.add(new Countries(148, "212", "MA", "Morocco"));
        items.add(new Countries(149, "258", "MZ", "Mozambique"));
        items.add(new Countries(150, "95", "MM", "Myanmar"));
        items.add(new Countries(151, "264", "NA", "Namibia"));
        items.add(new Countries(152, "674", "NR", "Nauru"));
        items.add(new Countries(153, "977", "NP", "Nepal"));
        items.add(new Countries(154, "31", "AN", "Netherlands Antilles"));
        // This entry and the previous one share "31" as their second value, again showing that
        // only the id and the two-letter code differ between them.
        items.add(new Countries(155, "31", "NL", "Netherlands The"));
        items.add(new Countries(156, "687", "NC", "New Caledonia"));
        items.add(new Countries(157, "64", "NZ", "New Zealand"));
        items.add(new Countries(158, "505", "NI", "Nicaragua"));
        items.add(new Countries(159, "227", "NE", "Niger"));
        items.add(new Countries(160, "234", "NG", "Nigeria"));
        items.add(new Countries(161, "683", "NU", "Niue"));
        items.add(new Countries(162, "672", "NF", "Norfolk Island"));
        items.add(new Countries(163, "670", "MP", "Northern Mariana Islands"));
        items.add(new Countries(164, "47", "NO", "Norway"));
        items.add(new Countries(165, "968", "OM", "Oman"));
        items.add(new Countries(166, "92", "PK", "Pakistan"));
        items.add(new Countries(167, "680", "PW", "Palau"));
        items.add(new Countries(168, "970", "PS", "Palestinian Territory Occupied"));
        items.add(new Countries(169, "507", "PA", "Panama"));
        items.add(new Countries(170, "675", "PG", "Papua new Guinea"));
        items.add(new Countries(171, "595", "PY", "Paraguay"));
        items.add(new Countries(172, "51", "PE", "Peru"));
        items.add(new Countries(173, "63", "PH", "Philippines"));
        items.add(new Countries(174, "64", "PN", "Pitcairn Island"));
        items.add(new Countries(175, "48", "PL", "Poland"));
        items.add(new Countries(176, "351", "PT", "Portugal"));
        items.add(new Countries(177, "787", "PR", "Puerto Rico"));
        items.add(new Countries(178, "974", "QA", "Qatar"));
        items.add(new Countries(179, "262", "RE", "Reunion"));
        items.add(new Countries(180, "40", "RO", "Romania"));
        items.add(new Countries(181, "7", "RU", "Russia"));
        items.add(new Countries(182, "250", "RW", "Rwanda"));
        items.add(new Countries(183, "290", "SH", "Saint Helena"));
        items.add(new Countries(184, "869", "KN", "Saint Kitts And Nevis"));
        items.add(new Countries(185, "758", "LC", "Saint Lucia"));
        items.add(new Countries(186, "508", "PM", "Saint Pierre and Miquelon"));
        items.add(new Countries(187, "784", "VC", "Saint Vincent And The Grenadines"));
        items.add(new Countries(188, "685", "WS", "Samoa"));
        items.add(new Countries(189, "378", "SM", "San Marino"));
        items.add(new Countries(190, "239", "ST", "Sao Tome and Principe"));
        items.add(new Countries(191, "966", "SA", "Saudi Arabia"));
        items.add(new Countries(192, "221", "SN", "Senegal"));
        items.add(new Countries(193, "381", "RS", "Serbia"));
        items.add(new Countries(194, "248", "SC", "Seychelles"));
        items.add(new Countries(195, "232", "SL", "Sierra Leone"));
        items.add(new Countries(196, "65", "SG", "Singapore"));
        items.add(new Countries(197, "421", "SK", "Slovakia"));
        items.add(new Countries(198, "386", "SI", "Slovenia"));
        items.add(new Countries(199, "0", "XG", "Smaller Territories of the UK"));
        items.add(new Countries(200, "677", "SB", "Solomon Islands"));
        items.add(new Countries(201, "252", "SO", "Somalia"));
        items.add(new Countries(202, "27", "ZA", "South Africa"));
        items.add(new Countries(203, "500", "GS", "South Georgia"));
        items.add(new Countries(204, "211", "SS", "South Sudan"));
        items.add(new Countries(205, "34", "ES", "Spain"));
        items.add(new Countries(206, "94", "LK", "Sri Lanka"));
        items.add(new Countries(207, "249", "SD", "Sudan"));
        items.add(new Countries(208, "594", "SR", "Suriname"));
        items.add(new Countries(209, "47", "SJ", "Svalbard And Jan Mayen Islands"));
        items.add(new Countries(210, "268", "SZ", "Swaziland"));
        items.add(new Countries(211, "46", "SE", "Sweden"));
        items.add(new Countries(212, "268", "CH", "Switzerland"));
        items.add(new Countries(213, "963", "SY", "Syria"));
        items.add(new Countries(214, "886", "TW", "Taiwan"));
        items.add(new Countries(215, "992", "TJ", "Tajikistan"));
        items.add(new Countries(216, "255", "TZ", "Tanzania"));
        items.add(new Countries(217, "66", "TH", "Thailand"));
        items.add(new Countries(218, "228", "TG", "Togo"));
        items.add(new Countries(219, "690", "TK", "Tokelau"));
        items.add(new Countries(220, "676", "TO", "Tonga"));
        items.add(new Countries(221, "868", "TT", "Trinidad And Tobago"));
        items.add(new Countries(222, "216", "TN", "Tunisia"));
        items.add(new Countries(223, "90", "TR", "Turkey"));
        items.add(new Countries(224, "993", "TM", "Turkmenistan"));
        items.add(new Countries(225, "649", "TC", "Turks And Caicos Islands"));
        items.add(new Countries(226, "688", "TV", "Tuvalu"));
        items.add(new Countries(227, "256", "UG", "Uganda"));
        items.add(new Countries(228, "380", "UA", "Ukraine"));
        items.add(new Countries(229, "971", "AE", "United Arab Emirates"));
        items.add(new Countries(230, "44", "GB", "United Kingdom"));
        items.add(new Countries(231, "1", "US", "United States"));
        items.add(new Countries(232, "1", "UM", "United States Minor Outlying Islands"));
        items.add(new Countries(233, "598", "UY", "Uruguay"));
        items.add(new Countries(234, "998", "UZ", "Uzbekistan"));
        items.add(new Countries(235, "678", "VU", "Vanuatu"));
        items.add(new Countries(236, "39", "VA", "Vatican City State (Holy See)"));
        items.add(new Countries(237, "58", "VE", "Venezuela"));
        items.add(new Countries(238, "84", "VN", "Vietnam"));
        items.add(new Countries(239, "0", "VG", "Virgin Islands (British)"));
        items.add(new Countries(240, "0", "VI", "Virgin Islands (US)"));
        items.add(new Countries(241, "681", "WF", "Wallis And Futuna Islands"));
        items.add(new Countries(242, "0", "EH", "Western Sahara"));
        items.add(new Countries(243, "967", "YE", "Yemen"));
        items.add(new Countries(244, "0", "YU", "Yugoslavia"));
        items.add(new Countries(245, "260", "ZM", "Zambia"));
        items.add(new Countries(246, "263", "ZW", "Zimbabwe"));
        // The finished list holds 247 items: the placeholder plus ids 1 to 246.
        return items;
    }

    /**
     * Returns the list index of the entry whose id equals the argument, or 0 when none matches.
     * Given the id layout, any id from 1 to 246 returns itself; for example 82 ("Germany") returns
     * 82. An id of -1 matches the placeholder at index 0, and an id such as 0 or 300 also yields
     * 0, so the result alone cannot tell the placeholder apart from a miss.
     */
    public static int getCountryPositionById(int id) {
        // Starts at 0 so that a miss, or an exception before a match, leaves the placeholder's
        // index as the answer.
        int position = 0;
        try {
            // Both the loop bound and the element read call getCountries again, building a new
            // 247-entry list each time. Every build has the same content in the same order, so the
            // size and the indexes agree across these separate lists.
            for (int j = 0; j < getCountries().size(); j++) {
                if (getCountries().get(j).getId() == id) {
                    position = j;
                    // Ids are unique, so the first match is the only one and scanning further
                    // would find nothing more.
                    break;
                }
            }
        } catch (Exception e) {
            // Any exception is logged under this tag and swallowed, so the method returns the
            // current position instead of throwing.
            Log.e("getCountryPositionById : ", e.getMessage());
        }
        return position;
    }

    /**
     * Returns the entry whose id matches, or a new Countries built with the no-argument
     * constructor when none does, so the result is never null. An id of -1 returns the
     * placeholder. Each call hands back an object from a newly built list, so changes a caller
     * makes to it do not carry into later calls.
     */
    public static Countries getCountryById(int id) {
        // Default result for a miss; its field values are whatever the no-argument constructor of
        // Countries sets.
        Countries countries = new Countries();
        try {
            // Builds the list once for this loop, unlike the index-based lookup above, which
            // rebuilds it on each step.
            for (Countries coun : CountriesDetails.getCountries()) {
                if (coun.getId() == id) {
                    // Keeps the list's own object rather than making another one, so the caller
                    // receives the same instance that was in the scanned list.
                    countries = coun;
                    break;
                }
            }
        } catch (Exception e) {
            // The exception is logged and swallowed. The method then returns whatever countries
            // holds: the default object unless a match was already found.
            Log.e("getCountryById : ", e.getMessage());
        }

        return countries;
    }
}
