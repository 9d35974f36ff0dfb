/*
 * Pairs a voltage grade's display name with its code; both fields are public, and their accessors
 * read or write them unchanged.
 */
package com.dw.xjtest.offlineUpload;

public class VolgradeInfo {
    public String vol_name;   //电压等级名称
    public String vol_code; //电压等级编码

    public String getVol_name() {
        return vol_name;
    }

    public void setVol_name(String vol_name) {
        this.vol_name = vol_name;
    }

    public String getVol_code() {
        return vol_code;
    }

    public void setVol_code(String vol_code) {
        this.vol_code = vol_code;
    }
}
