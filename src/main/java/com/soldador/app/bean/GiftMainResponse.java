/*
 * Carries one gift page: a code and message, pageCount and totals, cartCount, pushCount, notic,
 * plus a banner list and a product list. Every count is a String, so paging logic must parse
 * pageCount and totals before comparing them.
 */
package com.soldador.app.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing an instance also serializes both lists, which succeeds only if the list
 * implementations and their ItemGiftBanner and ItemGiftProduct elements are themselves
 * serializable.
 */
public class GiftMainResponse implements Serializable {
    private String code;
    private String message;
    private String pageCount;
    private String totals;
    private String cartCount;
    private String pushCount;
    private String notic;
    /**
     * Both lists are null until set, and the getters return the stored references rather than
     * copies.
     */
    private List<ItemGiftBanner> bannerList;
    private List<ItemGiftProduct> productList;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPageCount() {
        return pageCount;
    }

    public void setPageCount(String pageCount) {
        this.pageCount = pageCount;
    }

    public String getTotals() {
        return totals;
    }

    public void setTotals(String totals) {
        this.totals = totals;
    }

    public String getCartCount() {
        return cartCount;
    }

    public void setCartCount(String cartCount) {
        this.cartCount = cartCount;
    }

    public String getPushCount() {
        return pushCount;
    }

    public void setPushCount(String pushCount) {
        this.pushCount = pushCount;
    }

    public String getNotic() {
        return notic;
    }

    public void setNotic(String notic) {
        this.notic = notic;
    }

    public List<ItemGiftBanner> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<ItemGiftBanner> bannerList) {
        this.bannerList = bannerList;
    }

    public List<ItemGiftProduct> getProductList() {
        return productList;
    }

    public void setProductList(List<ItemGiftProduct> productList) {
        this.productList = productList;
    }
}
