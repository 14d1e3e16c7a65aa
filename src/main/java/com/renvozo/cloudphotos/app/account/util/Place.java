package com.renvozo.cloudphotos.app.account.util;

/**
 * Places of the country code lists.
 */
public class Place {

    /** A country of the country code cache lists. */
    public static class Country {
    }
}
