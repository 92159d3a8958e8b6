// Stand-in for the Baidu map SDK's MassTransitRouteResult: a cross-city transport route search's answer; the stand-in search finds nothing.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class MassTransitRouteResult extends SearchResult {
}
