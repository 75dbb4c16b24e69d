package com.velteto.modulepickers.entity;

import java.util.List;

/**
 * A province and its cities, as the server's region list gives them
 * ({"province": .., "cities": [{"city_name": ..}, ..]}).
 */
public class AddressData {
    private String province;
    private List<CitiesBean> cities;

    public String getProvince() {
        return province;
    }

    public List<CitiesBean> getCities() {
        return cities;
    }

    public static class CitiesBean {
        /**
         * Named like the list's key city_name; the getter keeps that spelling.
         */
        private String city_name;

        public String getCity_name() {
            return city_name;
        }
    }
}
