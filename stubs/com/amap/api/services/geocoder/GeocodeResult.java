// Stand-in for the AMap search SDK's GeocodeResult, because the AMap search SDK (the vendor's
// servers) can't be had here. Only named by the listener; forward geocoding is never asked for.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
