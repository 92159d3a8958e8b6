// Stand-in for the Baidu map SDK's IndoorRouteResult: a indoor route search's answer; the stand-in search finds nothing.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class IndoorRouteResult extends SearchResult {
}
