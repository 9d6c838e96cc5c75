package com.soldador.app.bean;

/**
 * Answer to GetUserInfo: the store's counters and service contact (in userInfo) and whether to
 * show the award policy (isShow "1"). userInfo is null until set.
 */
public class GetUserInfoResponse {
    private String code;
    private String message;
    private UserInfo userInfo;
    private String isShow;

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

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public String getIsShow() {
        return isShow;
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }
}
