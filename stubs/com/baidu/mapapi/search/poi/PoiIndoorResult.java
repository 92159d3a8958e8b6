// Stand-in for the Baidu map SDK's PoiIndoorResult: an indoor point-of-interest search's answer; the stand-in search finds nothing.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiIndoorResult extends SearchResult {
}
