// Stand-in for the map SDK (its route server): an indoor route answer; only driving routes are searched here.
package com.baidu.mapapi.search.route;

public class IndoorRouteResult {
}
