/*
 * Immutable event payload with the current address parts and coordinates. Every field is final and
 * is set only by the constructor, so a changed location needs a new instance.
 */
package com.garvato.core.foundation.event;

public final class UpdateMyLocationEventArgs {
    private final String addr;
    private final String country;
    private final String province;
    private final String city;
    private final double latitude;
    private final double longitude;

    /**
     * The parameters are positional: addr, country, province and city are all Strings, so passing
     * two of them in the wrong order still compiles.
     */
    public UpdateMyLocationEventArgs(String addr, String country, String province, String city, double latitude, double longitude){
        this.addr = addr;
        this.country = country;
        this.province = province;
        this.city = city;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getAddr() {
        return addr;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
