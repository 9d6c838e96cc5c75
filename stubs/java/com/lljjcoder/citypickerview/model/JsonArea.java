/* Stand-in for the CityPickerView library (com.lljjcoder.citypickerview), not served by any registry here: only the members this app calls. */
package com.lljjcoder.citypickerview.model;

import java.util.List;

/** The area data (Gson reads it): every province with its cities and districts. */
public class JsonArea {

    private List<ProvinceModel> dataList;

    public List<ProvinceModel> getDataList() {
        return dataList;
    }
}
