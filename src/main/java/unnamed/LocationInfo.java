/*
 * Mutable holder for coordinates and place names, which default to 0 and empty strings.
 */
package unnamed;

/**
 * Location information
 *
 */
public final class LocationInfo {

    /**
     * Latitude
     */
    public double latitude = 0;

    /**
     * Longitude
     */
    public double longitude = 0;

    /**
     * Country
     */
    public String country = "";

    /**
     * Province
     */
    public String province = "";

    /**
     * City
     */
    public String city = "";

    /**
     * Prints every field except province.
     */
    @Override
    public final String toString() {
        return "{" +
                "latitude=" + latitude +
                ", longitude=" + longitude +
                ", country='" + country + '\'' +
                ", city='" + city + '\'' +
                '}';
    }
}
