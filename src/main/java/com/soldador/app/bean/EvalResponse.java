package com.soldador.app.bean;

import java.util.List;

/**
 * Answer to GetStoreEvaList: one page of the store's evaluations. dataList is null until set.
 */
public class EvalResponse {
    private String code;
    private List<ItemEval> dataList;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<ItemEval> getDataList() {
        return dataList;
    }

    public void setDataList(List<ItemEval> dataList) {
        this.dataList = dataList;
    }
}
