// Stand-in for the Baidu map SDK's Overlay: something added to a BaiduMap (a Marker or a Polygon).
package com.baidu.mapapi.map;

public abstract class Overlay {
}
