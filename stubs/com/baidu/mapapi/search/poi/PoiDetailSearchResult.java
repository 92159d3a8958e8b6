// Stand-in for the Baidu map SDK's PoiDetailSearchResult: a point-of-interest detail search's answer; the stand-in search finds nothing.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailSearchResult extends SearchResult {
}
