// Stand-in for the AMap geocoding service's forward lookup result (the stand-in sends none).
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
