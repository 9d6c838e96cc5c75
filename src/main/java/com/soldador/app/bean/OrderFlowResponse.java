package com.soldador.app.bean;

import java.util.List;

/**
 * The answer to FollowPlateOrder: an order's steps, by oid.
 */
public class OrderFlowResponse {
    private String code;
    private String message;
    private String osn;
    private String freeTypeName;
    private String shipsn;
    private List<ActionInfoBean> actionInfo;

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

    public String getOsn() {
        return osn;
    }

    public void setOsn(String osn) {
        this.osn = osn;
    }

    public String getFreeTypeName() {
        return freeTypeName;
    }

    public void setFreeTypeName(String freeTypeName) {
        this.freeTypeName = freeTypeName;
    }

    public String getShipsn() {
        return shipsn;
    }

    public void setShipsn(String shipsn) {
        this.shipsn = shipsn;
    }

    public List<ActionInfoBean> getActionInfo() {
        return actionInfo;
    }

    public void setActionInfo(List<ActionInfoBean> actionInfo) {
        this.actionInfo = actionInfo;
    }

    /**
     * One step of the order's history.
     */
    public static class ActionInfoBean {
        /**
         * 5 is the shipping step; its expressInfo holds the carrier's steps.
         */
        private int actiontype;
        private String actiondes;
        private String realname;
        private String actiontime;
        /**
         * OrderFlowActivity sets 2 on the rows it makes from a carrier's step.
         */
        private int systype;
        private int isSelect;
        private List<ExpressInfoBean> expressInfo;

        public int getActiontype() {
            return actiontype;
        }

        public void setActiontype(int actiontype) {
            this.actiontype = actiontype;
        }

        public String getActiondes() {
            return actiondes;
        }

        public void setActiondes(String actiondes) {
            this.actiondes = actiondes;
        }

        public String getRealname() {
            return realname;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }

        public String getActiontime() {
            return actiontime;
        }

        public void setActiontime(String actiontime) {
            this.actiontime = actiontime;
        }

        public int getSystype() {
            return systype;
        }

        public void setSystype(int systype) {
            this.systype = systype;
        }

        public int getIsSelect() {
            return isSelect;
        }

        public void setIsSelect(int isSelect) {
            this.isSelect = isSelect;
        }

        public List<ExpressInfoBean> getExpressInfo() {
            return expressInfo;
        }

        public void setExpressInfo(List<ExpressInfoBean> expressInfo) {
            this.expressInfo = expressInfo;
        }

        /**
         * One step reported by the carrier.
         */
        public static class ExpressInfoBean {
            private String context;
            private String time;

            public String getContext() {
                return context;
            }

            public void setContext(String context) {
                this.context = context;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }
        }
    }
}
