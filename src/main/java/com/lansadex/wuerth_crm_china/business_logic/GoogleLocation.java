/*
 * Declares an empty GoogleLocation class with no fields or methods.
 */
package com.lansadex.wuerth_crm_china.business_logic;

public class GoogleLocation {
}
