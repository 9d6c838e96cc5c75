/* Stand-in for the CityPickerView library (com.lljjcoder.citypickerview), not served by any registry here: only the members this app calls. */
package com.lljjcoder.citypickerview.model;

/** A district: its name and its area code. */
public class DistrictModel {

    private String name;
    private String code;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
