// Stand-in for the AMap geocoding service's address.
package com.amap.api.services.geocoder;

public class RegeocodeAddress {
    private final String formatAddress;

    RegeocodeAddress(String formatAddress) {
        this.formatAddress = formatAddress;
    }

    public String getFormatAddress() {
        return formatAddress;
    }
}
