// Stand-in for the Baidu map SDK's PoiResult: a point-of-interest search's answer; the stand-in search finds nothing.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiResult extends SearchResult {
}
