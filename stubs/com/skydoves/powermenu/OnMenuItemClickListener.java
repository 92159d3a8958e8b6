// Stand-in for PowerMenu's OnMenuItemClickListener: told the position and item of a tapped menu row.
package com.skydoves.powermenu;

public interface OnMenuItemClickListener<T> {

    void onItemClick(int position, T item);
}
