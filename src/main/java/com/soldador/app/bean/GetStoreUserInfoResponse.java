package com.soldador.app.bean;

/**
 * Answer to GetStoreUserInfo: the store user's own data for the edit screen.
 * userInfo is null until set.
 */
public class GetStoreUserInfoResponse {
    private String code;
    private String message;
    private UserInfoBean userInfo;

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

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * ifVerify is "0" (safety phone not verified) or "1" (verified). An empty payPass means
     * no pay password is set. isShow is 1 to show the switch row, and reads 0 when absent.
     */
    public static class UserInfoBean {
        private String userName;
        private String trueName;
        private String nickName;
        private String tel;
        private String safemobile;
        private String ifVerify;
        private String payPass;
        private int isShow;

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getTrueName() {
            return trueName;
        }

        public void setTrueName(String trueName) {
            this.trueName = trueName;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public String getSafemobile() {
            return safemobile;
        }

        public void setSafemobile(String safemobile) {
            this.safemobile = safemobile;
        }

        public String getIfVerify() {
            return ifVerify;
        }

        public void setIfVerify(String ifVerify) {
            this.ifVerify = ifVerify;
        }

        public String getPayPass() {
            return payPass;
        }

        public void setPayPass(String payPass) {
            this.payPass = payPass;
        }

        public int getIsShow() {
            return isShow;
        }

        public void setIsShow(int isShow) {
            this.isShow = isShow;
        }
    }
}
