// Stand-in for PowerMenu's PowerMenuItem: one menu entry, its title and whether it shows as selected.
package com.skydoves.powermenu;

public class PowerMenuItem {

    private final String title;
    final boolean isSelected;

    public PowerMenuItem(String title, boolean isSelected) {
        this.title = title;
        this.isSelected = isSelected;
    }

    public String getTitle() {
        return title;
    }
}
