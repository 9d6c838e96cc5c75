package com.soldador.app.bean;

/**
 * The answer to GetVersion: the latest app release.
 */
public class VersionResponse {
    private String code;
    /**
     * The latest version code; an update is offered when it is above the installed one.
     */
    private int versoncode;
    private String version;
    private String description;
    private String apkurl;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getVersoncode() {
        return versoncode;
    }

    public void setVersoncode(int versoncode) {
        this.versoncode = versoncode;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getApkurl() {
        return apkurl;
    }

    public void setApkurl(String apkurl) {
        this.apkurl = apkurl;
    }
}
