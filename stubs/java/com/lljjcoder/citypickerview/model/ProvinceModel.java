/* Stand-in for the CityPickerView library (com.lljjcoder.citypickerview), not served by any registry here: only the members this app calls. */
package com.lljjcoder.citypickerview.model;

import java.util.List;

/** A province: its name, its area code and its cities. */
public class ProvinceModel {

    private String name;
    private String code;
    private List<CityModel> cityList;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public List<CityModel> getCityList() {
        return cityList;
    }
}
