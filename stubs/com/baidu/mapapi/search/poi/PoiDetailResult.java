// Stand-in for the Baidu map SDK's PoiDetailResult: one point of interest's details; the stand-in search finds nothing.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
