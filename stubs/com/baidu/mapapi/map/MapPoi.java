// Stand-in for the Baidu map SDK's MapPoi: a tapped point of interest on the map. The stand-in map
// has none, so it carries nothing.
package com.baidu.mapapi.map;

public class MapPoi {
}
