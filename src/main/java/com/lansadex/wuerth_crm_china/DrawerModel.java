/*
 * Holds one drawer row as resource ids: an icon, a string name and a sub icon.
 */
package com.lansadex.wuerth_crm_china;

public class DrawerModel {

    public int icon;
    public int name;
    public int subicon;
    public DrawerModel(int icon, int name, int subicon) {
        this.icon = icon;
        this.name = name;
        this.subicon = subicon;
    }
}
