/*
 * Gathers one hidden-trouble record for upload: big and small category, static risk grade,
 * explanation, flood-control flag, public coordinates, address and a list of linked towers. Fields
 * are public with getter and setter pairs. The only field that is not a string is lineTowerList,
 * whose maps carry tower data under keys this class does not define. toString turns every field
 * into one line of text.
 */
package com.dw.xjtest.bean;

import java.util.List;
import java.util.Map;

/**
 * Unlike the Defect beans, HiddenUpBean and HiddenLineTowerBean, this class does not implement
 * Serializable.
 */
public class HiddenTroubleAllUploadBean {
    /**
     * 隐患id
     */
    public String id;
    /**
     * 大类id
     */
    public String big_type_id;
    /**
     * 大类名称
     */
    public String big_type_name;
    /**
     * 小类id
     */
    public String small_type_id;
    /**
     * 小类名称
     */
    public String small_type_name;
    /**
     * 静态风险等级 id
     */
    public String danger_grade_id;
    /**
     * 静态风险等级 名称
     */
    public String danger_grade_name;
    /**
     * 隐患说明
     */
    public String hidden_danger_explain;
    /**
     * 有无防汛隐患
     */
    public String flood_control_flag;
    /**
     * 公共经度
     */
    public String GB_longitude;
    /**
     * 公共纬度
     */
    public String GB_latitude;
    /**
     * 具体地址
     */
    public String address;
    /**
     * 关联杆塔集合
     */
    public List<Map<String, String>> lineTowerList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBig_type_id() {
        return big_type_id;
    }

    public void setBig_type_id(String big_type_id) {
        this.big_type_id = big_type_id;
    }

    public String getBig_type_name() {
        return big_type_name;
    }

    public void setBig_type_name(String big_type_name) {
        this.big_type_name = big_type_name;
    }

    public String getSmall_type_id() {
        return small_type_id;
    }

    public void setSmall_type_id(String small_type_id) {
        this.small_type_id = small_type_id;
    }

    public String getSmall_type_name() {
        return small_type_name;
    }

    public void setSmall_type_name(String small_type_name) {
        this.small_type_name = small_type_name;
    }

    public String getDanger_grade_id() {
        return danger_grade_id;
    }

    public void setDanger_grade_id(String danger_grade_id) {
        this.danger_grade_id = danger_grade_id;
    }

    public String getDanger_grade_name() {
        return danger_grade_name;
    }

    public void setDanger_grade_name(String danger_grade_name) {
        this.danger_grade_name = danger_grade_name;
    }

    public String getHidden_danger_explain() {
        return hidden_danger_explain;
    }

    public void setHidden_danger_explain(String hidden_danger_explain) {
        this.hidden_danger_explain = hidden_danger_explain;
    }

    public String getFlood_control_flag() {
        return flood_control_flag;
    }

    public void setFlood_control_flag(String flood_control_flag) {
        this.flood_control_flag = flood_control_flag;
    }

    /**
     * GB_longitude and GB_latitude are strings, so no numeric check or range limit applies to
     * them.
     */
    public String getGB_longitude() {
        return GB_longitude;
    }

    public void setGB_longitude(String GB_longitude) {
        this.GB_longitude = GB_longitude;
    }

    public String getGB_latitude() {
        return GB_latitude;
    }

    public void setGB_latitude(String GB_latitude) {
        this.GB_latitude = GB_latitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Returns the stored list reference itself, so changes made to the returned list change this
     * object's contents; it is null if nothing was set.
     */
    public List<Map<String, String>> getLineTowerList() {
        return lineTowerList;
    }

    /**
     * Keeps the caller's list reference without copying it, so later changes the caller makes to
     * that list also show up here.
     */
    public void setLineTowerList(List<Map<String, String>> lineTowerList) {
        this.lineTowerList = lineTowerList;
    }

    /**
     * Each string field is quoted, while lineTowerList is added unquoted through the list's own
     * toString, and a null list prints as null. For example, id "5" and an ArrayList holding one
     * HashMap with a=b gives HiddenTroubleAllUploadBean{id='5', and so on, ending in
     * lineTowerList=[{a=b}]}.
     */
    @Override
    public String toString() {
        return "HiddenTroubleAllUploadBean{" +
                "id='" + id + '\'' +
                ", big_type_id='" + big_type_id + '\'' +
                ", big_type_name='" + big_type_name + '\'' +
                ", small_type_id='" + small_type_id + '\'' +
                ", small_type_name='" + small_type_name + '\'' +
                ", danger_grade_id='" + danger_grade_id + '\'' +
                ", danger_grade_name='" + danger_grade_name + '\'' +
                ", hidden_danger_explain='" + hidden_danger_explain + '\'' +
                ", flood_control_flag='" + flood_control_flag + '\'' +
                ", GB_longitude='" + GB_longitude + '\'' +
                ", GB_latitude='" + GB_latitude + '\'' +
                ", address='" + address + '\'' +
                ", lineTowerList=" + lineTowerList +
                '}';
    }
}
