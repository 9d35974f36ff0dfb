/*
 * Carries the logged-in user's identity, login time and company identifiers as public String
 * fields. Each field has a getter and setter that read or write it directly, without checks.
 */
package com.dw.xjtest.offlineUpload;

/**
 * Unlike InspectionRecord it does not implement Serializable, so Java object serialization of an
 * instance throws NotSerializableException.
 */
public class UserInfo {
    public String user_id;
    public String user_name;
    /**
     * The login time is kept as text, so its format is set by whoever fills it in, and comparing
     * two times requires parsing them first.
     */
    public String user_login_time;
    public String user_company_name;  //公司名称
    public String user_company_id;    //公司id
    public String user_company_pmsid; //公司pmsid

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_login_time() {
        return user_login_time;
    }

    public void setUser_login_time(String user_login_time) {
        this.user_login_time = user_login_time;
    }

    public String getUser_company_name() {
        return user_company_name;
    }

    public void setUser_company_name(String user_company_name) {
        this.user_company_name = user_company_name;
    }

    public String getUser_company_id() {
        return user_company_id;
    }

    public void setUser_company_id(String user_company_id) {
        this.user_company_id = user_company_id;
    }

    public String getUser_company_pmsid() {
        return user_company_pmsid;
    }

    public void setUser_company_pmsid(String user_company_pmsid) {
        this.user_company_pmsid = user_company_pmsid;
    }
}
