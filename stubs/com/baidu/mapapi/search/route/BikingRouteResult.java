// Stand-in for the Baidu map SDK's BikingRouteResult: a cycling route search's answer; the stand-in search finds nothing.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class BikingRouteResult extends SearchResult {
}
