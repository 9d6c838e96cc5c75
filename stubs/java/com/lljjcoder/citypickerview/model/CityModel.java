/* Stand-in for the CityPickerView library (com.lljjcoder.citypickerview), not served by any registry here: only the members this app calls. */
package com.lljjcoder.citypickerview.model;

import java.util.List;

/** A city: its name, its area code and its districts. */
public class CityModel {

    private String name;
    private String code;
    private List<DistrictModel> distinctList;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public List<DistrictModel> getDistinctList() {
        return distinctList;
    }
}
