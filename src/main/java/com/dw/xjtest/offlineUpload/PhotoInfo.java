/*
 * A record of one inspection photo. It holds the line and tower it belongs to, the image as Base64
 * text alongside its local path, its creation time, status, sign-in address, and the id of the
 * inspection record it belongs to. Every value is a String.
 */
package com.dw.xjtest.offlineUpload;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing or
 * renaming fields makes copies serialized earlier unreadable.
 */
public class PhotoInfo implements Serializable {
    public String pic_id; // 图片id
    public String line_id; // 线路id
    public String line_name; // 线路名称
    public String tower_id; // 杆塔id
    public String tower_name; // 杆塔名称
    /**
     * Holds Base64 text, the same form PhotoToBase.compressImage returns, not a web address
     * despite the field name.
     */
    public String pic_url; // 图片 Base64 内容
    public String create_time; // 创建时间
    public String pic_position; // 图片本地路径
    /**
     * Groups photos under one inspection record; several photos can share the same value.
     */
    public String pic_ins_id; // 所属巡视记录id
    public String pic_status; // 状态
    public String signInAddress; // 签到地址

    public String getPic_id() {
        return pic_id;
    }

    public void setPic_id(String pic_id) {
        this.pic_id = pic_id;
    }

    public String getLine_id() {
        return line_id;
    }

    public void setLine_id(String line_id) {
        this.line_id = line_id;
    }

    public String getLine_name() {
        return line_name;
    }

    public void setLine_name(String line_name) {
        this.line_name = line_name;
    }

    public String getTower_id() {
        return tower_id;
    }

    public void setTower_id(String tower_id) {
        this.tower_id = tower_id;
    }

    public String getTower_name() {
        return tower_name;
    }

    public void setTower_name(String tower_name) {
        this.tower_name = tower_name;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getPic_position() {
        return pic_position;
    }

    public void setPic_position(String pic_position) {
        this.pic_position = pic_position;
    }

    public String getPic_ins_id() {
        return pic_ins_id;
    }

    public void setPic_ins_id(String pic_ins_id) {
        this.pic_ins_id = pic_ins_id;
    }

    public String getPic_status() {
        return pic_status;
    }

    public void setPic_status(String pic_status) {
        this.pic_status = pic_status;
    }

    public String getSignInAddress() {
        return signInAddress;
    }

    public void setSignInAddress(String signInAddress) {
        this.signInAddress = signInAddress;
    }
}
