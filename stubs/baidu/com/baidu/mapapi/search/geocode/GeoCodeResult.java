// Stand-in for the Baidu map search SDK's address-to-point result (not asked for by the app).
package com.baidu.mapapi.search.geocode;

public class GeoCodeResult {
}
