/*
 * Describes one product in full: identity and name, stock and sales counts, four prices as
 * doubles, usedscore, purchase limits, a description, the ship address, and lists of images, SKU
 * attributes and delivery options. The nested static classes model the address and those list
 * elements, and each of them implements Serializable so the whole object can pass through Java
 * serialization as a unit. Getters and setters only store and return values; no price, stock or
 * limit is computed or checked here.
 */
package com.soldador.app.bean;

import java.io.Serializable;
import java.util.List;

public class GoodsDetailsResponse implements Serializable {

    private String code;
    private String message;
    /**
     * Field names such as Pid, Name and VipRate start with a capital letter while their accessors
     * are getPid, getName and so on, so anything that binds by field name sees the capitalised
     * form.
     */
    private int Pid;
    private String Name;
    private String sellWhere;
    /**
     * VipRate and sellWhere stay strings while the prices below are doubles, so a rate must be
     * parsed before it can be applied to any price.
     */
    private String VipRate;
    private int StockNum;
    private int SaleCount;
    /**
     * Prices are double, so sums can pick up binary rounding, for example 0.1 plus 0.2 gives
     * 0.30000000000000004; round or format before display.
     */
    private double Vipprice;
    private double Shopprice;
    private double Platprice;
    private double Marketprice;
    /**
     * usedscore is a float, so combining it with the double prices widens it to double first.
     */
    private float usedscore;

    private AddressInfoBean AddressInfo;
    /**
     * These ints default to 0 when never set, so a missing minweight, freenumber or buyNum reads
     * the same as an explicit 0.
     */
    private int minweight;
    private int freenumber;
    private int buyNum;
    private String description;
    /**
     * Also defaults to 0; nothing here compares it with buyNum or StockNum.
     */
    private int minbuy;//起购

    /**
     * The three lists are null until their setters run, and each getter returns the stored list
     * itself, so edits through it change this object.
     */
    private List<ImageInfoBean> ImageInfo;

    private List<SkuInfoBean> SkuInfo;

    private List<ExpressInfoBean> ExpressInfo;


    public int getMinbuy() {
        return minbuy;
    }

    public void setMinbuy(int minbuy) {
        this.minbuy = minbuy;
    }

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

    public int getPid() {
        return Pid;
    }

    public void setPid(int Pid) {
        this.Pid = Pid;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getSellWhere() {
        return sellWhere;
    }

    public void setSellWhere(String sellWhere) {
        this.sellWhere = sellWhere;
    }

    public String getVipRate() {
        return VipRate;
    }

    public void setVipRate(String VipRate) {
        this.VipRate = VipRate;
    }

    public int getStockNum() {
        return StockNum;
    }

    public void setStockNum(int StockNum) {
        this.StockNum = StockNum;
    }

    public int getSaleCount() {
        return SaleCount;
    }

    public void setSaleCount(int SaleCount) {
        this.SaleCount = SaleCount;
    }

    public double getVipprice() {
        return Vipprice;
    }

    public void setVipprice(double Vipprice) {
        this.Vipprice = Vipprice;
    }

    public double getShopprice() {
        return Shopprice;
    }

    public void setShopprice(double Shopprice) {
        this.Shopprice = Shopprice;
    }

    public double getPlatprice() {
        return Platprice;
    }

    public void setPlatprice(double Platprice) {
        this.Platprice = Platprice;
    }

    public double getMarketprice() {
        return Marketprice;
    }

    public void setMarketprice(double Marketprice) {
        this.Marketprice = Marketprice;
    }

    public float getUsedscore() {
        return usedscore;
    }

    public void setUsedscore(float usedscore) {
        this.usedscore = usedscore;
    }

    public AddressInfoBean getAddressInfo() {
        return AddressInfo;
    }

    public void setAddressInfo(AddressInfoBean AddressInfo) {
        this.AddressInfo = AddressInfo;
    }

    public int getMinweight() {
        return minweight;
    }

    public void setMinweight(int minweight) {
        this.minweight = minweight;
    }

    public int getFreenumber() {
        return freenumber;
    }

    public void setFreenumber(int freenumber) {
        this.freenumber = freenumber;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<ImageInfoBean> getImageInfo() {
        return ImageInfo;
    }

    public void setImageInfo(List<ImageInfoBean> ImageInfo) {
        this.ImageInfo = ImageInfo;
    }

    public List<SkuInfoBean> getSkuInfo() {
        return SkuInfo;
    }

    public void setSkuInfo(List<SkuInfoBean> SkuInfo) {
        this.SkuInfo = SkuInfo;
    }

    public List<ExpressInfoBean> getExpressInfo() {
        return ExpressInfo;
    }

    public void setExpressInfo(List<ExpressInfoBean> ExpressInfo) {
        this.ExpressInfo = ExpressInfo;
    }


    /**
     * Ship address record with Said, Regionid and ShipAddressInfo and plain accessors; the
     * parent's AddressInfo stays null until setAddressInfo is called.
     */
    public static class AddressInfoBean implements Serializable {
        private int Said;
        private int Regionid;
        private String ShipAddressInfo;

        public int getSaid() {
            return Said;
        }

        public void setSaid(int Said) {
            this.Said = Said;
        }

        public int getRegionid() {
            return Regionid;
        }

        public void setRegionid(int Regionid) {
            this.Regionid = Regionid;
        }

        public String getShipAddressInfo() {
            return ShipAddressInfo;
        }

        public void setShipAddressInfo(String ShipAddressInfo) {
            this.ShipAddressInfo = ShipAddressInfo;
        }
    }

    /**
     * One product image: its id, owning pid, showimg string, ismain and displayorder as ints, and
     * createtime as a string; nothing here sorts images by displayorder.
     */
    public static class ImageInfoBean implements Serializable {
        private int pimgid;
        private int pid;
        private String showimg;
        /**
         * Kept as an int rather than a boolean, so callers compare numbers; which values occur is
         * not checked here.
         */
        private int ismain;
        private int displayorder;
        private String createtime;

        public int getPimgid() {
            return pimgid;
        }

        public void setPimgid(int pimgid) {
            this.pimgid = pimgid;
        }

        public int getPid() {
            return pid;
        }

        public void setPid(int pid) {
            this.pid = pid;
        }

        public String getShowimg() {
            return showimg;
        }

        public void setShowimg(String showimg) {
            this.showimg = showimg;
        }

        public int getIsmain() {
            return ismain;
        }

        public void setIsmain(int ismain) {
            this.ismain = ismain;
        }

        public int getDisplayorder() {
            return displayorder;
        }

        public void setDisplayorder(int displayorder) {
            this.displayorder = displayorder;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }
    }

    /**
     * One SKU attribute: its attrName and the list of values offered for it; attrValueList is null
     * until set.
     */
    public static class SkuInfoBean implements Serializable {
        private String attrName;

        private List<AttrValueListBean> attrValueList;

        public String getAttrName() {
            return attrName;
        }

        public void setAttrName(String attrName) {
            this.attrName = attrName;
        }

        public List<AttrValueListBean> getAttrValueList() {
            return attrValueList;
        }

        public void setAttrValueList(List<AttrValueListBean> attrValueList) {
            this.attrValueList = attrValueList;
        }

        /**
         * One attribute value: its display name, the productId it points to, int flags isSelect
         * and isLink, a showType and a showImg string. The flags are ints, so tests compare
         * numbers; which values are used is not fixed here.
         */
        public static class AttrValueListBean implements Serializable {
            private int productId;
            private String attrValueName;
            private int isSelect;
            private int isLink;
            private int showType;
            private String showImg;

            public String getAttrValueName() {
                return attrValueName;
            }

            public void setAttrValueName(String attrValueName) {
                this.attrValueName = attrValueName;
            }

            public int getIsSelect() {
                return isSelect;
            }

            public void setIsSelect(int isSelect) {
                this.isSelect = isSelect;
            }

            public int getIsLink() {
                return isLink;
            }

            public void setIsLink(int isLink) {
                this.isLink = isLink;
            }

            public int getShowType() {
                return showType;
            }

            public void setShowType(int showType) {
                this.showType = showType;
            }

            public String getShowImg() {
                return showImg;
            }

            public void setShowImg(String showImg) {
                this.showImg = showImg;
            }

            public int getProductId() {
                return productId;
            }

            public void setProductId(int productId) {
                this.productId = productId;
            }
        }
    }

    /**
     * One delivery option: store id, shipName, an int isSelect flag, freeType and shipType codes,
     * shipAmount as a double, and totalstr and shipremark as text. It matches
     * GoodsFreightResponse.ExpressInfoBean field for field, but the two are distinct types, so a
     * list of one cannot be assigned to the other without copying each field.
     */
    public static class ExpressInfoBean implements Serializable {
        private int storeStid;
        private String shipName;
        private int isSelect;
        private int freeType;
        private int shipType;
        /**
         * A double like the product prices, so it adds to them directly, with the same rounding
         * effects.
         */
        private double shipAmount;
        private String totalstr;
        private String shipremark;

        public int getStoreStid() {
            return storeStid;
        }

        public void setStoreStid(int storeStid) {
            this.storeStid = storeStid;
        }

        public String getShipName() {
            return shipName;
        }

        public void setShipName(String shipName) {
            this.shipName = shipName;
        }

        public int getIsSelect() {
            return isSelect;
        }

        public void setIsSelect(int isSelect) {
            this.isSelect = isSelect;
        }

        public int getFreeType() {
            return freeType;
        }

        public void setFreeType(int freeType) {
            this.freeType = freeType;
        }

        public int getShipType() {
            return shipType;
        }

        public void setShipType(int shipType) {
            this.shipType = shipType;
        }

        public double getShipAmount() {
            return shipAmount;
        }

        public void setShipAmount(double shipAmount) {
            this.shipAmount = shipAmount;
        }

        public String getTotalstr() {
            return totalstr;
        }

        public void setTotalstr(String totalstr) {
            this.totalstr = totalstr;
        }

        public String getShipremark() {
            return shipremark;
        }

        public void setShipremark(String shipremark) {
            this.shipremark = shipremark;
        }
    }
}
