/*
 * Holds one inspection record as plain text: the chosen line and tower, voltage grade, record type
 * and description, picture count, creation time, status, sign-in position and plan id. Every field
 * is a public String with a matching getter and setter. Callers may go through either route and
 * reach the same value. Nothing is checked or converted, and null passes through.
 */
package com.dw.xjtest.offlineUpload;

import java.io.Serializable;

/**
 * Implementing Serializable lets a whole record be written and read back through Java object
 * serialization. Every field is a String, so nothing in the object blocks that.
 */
public class InspectionRecord implements Serializable {
    public String ins_line_id; //记录时选择的线路id
    public String ins_line_name;//线路名称
    public String ins_tower_id;//杆塔id
    public String ins_tower_name;//杆塔名称
    public String ins_vol;// 电压等级
    public String ins_record_type;  // 记录类别
    public String ins_record_dec; //记录描述
    /**
     * The count is kept as text, so callers must parse it; an empty or non-numeric value makes
     * Integer.parseInt throw NumberFormatException.
     */
    public String ins_pic_numone; //图片类别一的数量
    public String ins_id; // 巡检记录id
    public String ins_record_createtime; //创建时间
    public String ins_status; //状态
    /**
     * Longitude and latitude are stored as strings rather than doubles, so their precision and
     * format are whatever the writer supplied.
     */
    public String longitude;//经度
    public String latitude;//纬度
    public String signInAddress;//签到地址
    public String ins_plan_id;//计划id
    /**
     * None of the accessors below copy, trim or validate, so each getter returns exactly the
     * reference last stored, including null.
     */
    public String getIns_id() {
        return ins_id;
    }

    public void setIns_id(String ins_id) {
        this.ins_id = ins_id;
    }

    public String getIns_vol() {
        return ins_vol;
    }

    public void setIns_vol(String ins_vol) {
        this.ins_vol = ins_vol;
    }

    public String getIns_line_id() {
        return ins_line_id;
    }

    public void setIns_line_id(String ins_line_id) {
        this.ins_line_id = ins_line_id;
    }

    public String getIns_line_name() {
        return ins_line_name;
    }

    public void setIns_line_name(String ins_line_name) {
        this.ins_line_name = ins_line_name;
    }

    public String getIns_tower_id() {
        return ins_tower_id;
    }

    public void setIns_tower_id(String ins_tower_id) {
        this.ins_tower_id = ins_tower_id;
    }

    public String getIns_tower_name() {
        return ins_tower_name;
    }

    public void setIns_tower_name(String ins_tower_name) {
        this.ins_tower_name = ins_tower_name;
    }

    public String getIns_record_type() {
        return ins_record_type;
    }

    public void setIns_record_type(String ins_record_type) {
        this.ins_record_type = ins_record_type;
    }

    public String getIns_record_dec() {
        return ins_record_dec;
    }

    public void setIns_record_dec(String ins_record_dec) {
        this.ins_record_dec = ins_record_dec;
    }

    public String getIns_pic_numone() {
        return ins_pic_numone;
    }

    public void setIns_pic_numone(String ins_pic_numone) {
        this.ins_pic_numone = ins_pic_numone;
    }

    public String getIns_record_createtime() {
        return ins_record_createtime;
    }

    public void setIns_record_createtime(String ins_record_createtime) {
        this.ins_record_createtime = ins_record_createtime;
    }

    public String getIns_status() {
        return ins_status;
    }

    public void setIns_status(String ins_status) {
        this.ins_status = ins_status;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getSignInAddress() {
        return signInAddress;
    }

    public void setSignInAddress(String signInAddress) {
        this.signInAddress = signInAddress;
    }

    public String getIns_plan_id() {
        return ins_plan_id;
    }

    public void setIns_plan_id(String ins_plan_id) {
        this.ins_plan_id = ins_plan_id;
    }
}
