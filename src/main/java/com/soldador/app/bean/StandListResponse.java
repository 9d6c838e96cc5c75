/*
 * Carries a response code and a list of ItemEditorSpe specification rows.
 */
package com.soldador.app.bean;

import java.util.List;

public class StandListResponse {
    /**
     * code : 0
     * standList : [{"id":"17","goodsId":"108","standId":"440","price":"20","stock":"1000","cateId":"95","standName":"34342"}]
     */
    private String code;
    /**
     * The sample above shows every row field, id included, as a quoted string, which fits the
     * String fields in ItemEditorSpe. The list is null until set.
     */
    private List<ItemEditorSpe> standList;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<ItemEditorSpe> getStandList() {
        return standList;
    }

    public void setStandList(List<ItemEditorSpe> standList) {
        this.standList = standList;
    }
}
