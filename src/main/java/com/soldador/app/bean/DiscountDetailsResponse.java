package com.soldador.app.bean;

import java.util.List;

/**
 * Answer to GetCouponDrawList: a coupon's draw and use counts and one page of its draws.
 * The counts are text for setText; coupList is null until set.
 */
public class DiscountDetailsResponse {
    private String code;
    private String drawCount;
    private String usedCount;
    private List<ItemDiscountDetails> coupList;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDrawCount() {
        return drawCount;
    }

    public void setDrawCount(String drawCount) {
        this.drawCount = drawCount;
    }

    public String getUsedCount() {
        return usedCount;
    }

    public void setUsedCount(String usedCount) {
        this.usedCount = usedCount;
    }

    public List<ItemDiscountDetails> getCoupList() {
        return coupList;
    }

    public void setCoupList(List<ItemDiscountDetails> coupList) {
        this.coupList = coupList;
    }
}
