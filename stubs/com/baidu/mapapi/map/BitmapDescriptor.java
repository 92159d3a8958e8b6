// Stand-in for the Baidu map SDK's BitmapDescriptor: names a marker image by its drawable resource;
// no bitmap is loaded.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}
