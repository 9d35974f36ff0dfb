/*
 * Collects one hidden-trouble entry for upload: id, picture count, creation time, linked towers,
 * big and small category, grade and flood flag with their codes, an address, coordinates,
 * description, status and two image path strings. The fields have no access modifier, so outside
 * the package they can be reached only through the public getters and setters, while classes in
 * the same package can use them directly. The class does not implement Serializable and declares
 * no toString of its own.
 */
package com.dw.xjtest.bean;

import java.util.List;
import java.util.Map;

public class HiddenTroubleUploadBean {

    String hidden_id;   //隐患id，本地验证
    String hidden_pic_numone;  //隐患已拍摄照片数量
    String hidden_createtime;  //尖包隐患上传时间  年-月-日 时-分-秒
    /**
     * A list of string maps; this class does not fix the map keys, so the code that fills it and
     * the code that reads it must use the same keys.
     */
    List<Map<String,String >> linetowerlist;  //关联点位，集合

    String hidden_smalltype;       //小类
    String hidden_smalltype_code;   //小类code
    String hidden_bigtype;       //大类
    String hidden_bigtype_code;  //大类code
    String hidden_class;        //隐患等级:
    String hidden_class_code;   //隐患等级code


    String hidden_class_address;  //隐患等级所带的经纬度地址
    String longitude;   //经度
    String latitude;    //纬度

    String hidden_flood;   //有无防汛隐患
    String hidden_flood_code;   //有无防汛隐患code

    String hidden_dec;    //隐患描述

    String hidden_status;  ////上传状态，是否上传，0,未上传，1已上传，4已作废

    /**
     * Each image field holds one String, and its setter stores it as given without splitting or
     * checking paths.
     */
    String failImg;   //上传失败的未拍摄的当前描述中的图片路径
    String sussessImg; //上传成功的已拍摄图片路径

    public String getHidden_id() {
        return hidden_id;
    }

    public void setHidden_id(String hidden_id) {
        this.hidden_id = hidden_id;
    }

    public String getHidden_createtime() {
        return hidden_createtime;
    }

    public void setHidden_createtime(String hidden_createtime) {
        this.hidden_createtime = hidden_createtime;
    }

    /**
     * Returns the live list reference, so changes made to the returned list change this object;
     * null if never set.
     */
    public List<Map<String, String>> getLinetowerlist() {
        return linetowerlist;
    }

    /**
     * Stores the caller's list reference without copying it, so later changes the caller makes
     * show through this object.
     */
    public void setLinetowerlist(List<Map<String, String>> linetowerlist) {
        this.linetowerlist = linetowerlist;
    }

    public String getHidden_smalltype() {
        return hidden_smalltype;
    }

    public void setHidden_smalltype(String hidden_smalltype) {
        this.hidden_smalltype = hidden_smalltype;
    }

    public String getHidden_smalltype_code() {
        return hidden_smalltype_code;
    }

    public void setHidden_smalltype_code(String hidden_smalltype_code) {
        this.hidden_smalltype_code = hidden_smalltype_code;
    }

    public String getHidden_bigtype() {
        return hidden_bigtype;
    }

    public void setHidden_bigtype(String hidden_bigtype) {
        this.hidden_bigtype = hidden_bigtype;
    }

    public String getHidden_bigtype_code() {
        return hidden_bigtype_code;
    }

    public void setHidden_bigtype_code(String hidden_bigtype_code) {
        this.hidden_bigtype_code = hidden_bigtype_code;
    }

    public String getHidden_class() {
        return hidden_class;
    }

    public void setHidden_class(String hidden_class) {
        this.hidden_class = hidden_class;
    }

    /**
     * Codes are stored apart from their display names, for example hidden_class and
     * hidden_class_code, so the two can disagree if only one is set.
     */
    public String getHidden_class_code() {
        return hidden_class_code;
    }

    public void setHidden_class_code(String hidden_class_code) {
        this.hidden_class_code = hidden_class_code;
    }

    public String getHidden_flood() {
        return hidden_flood;
    }

    public void setHidden_flood(String hidden_flood) {
        this.hidden_flood = hidden_flood;
    }

    public String getHidden_flood_code() {
        return hidden_flood_code;
    }

    public void setHidden_flood_code(String hidden_flood_code) {
        this.hidden_flood_code = hidden_flood_code;
    }

    public String getHidden_dec() {
        return hidden_dec;
    }

    public void setHidden_dec(String hidden_dec) {
        this.hidden_dec = hidden_dec;
    }

    /**
     * The picture count is text; using it as a number needs parsing, and Integer.parseInt throws
     * on null or non-digit input.
     */
    public String getHidden_pic_numone() {
        return hidden_pic_numone;
    }

    public void setHidden_pic_numone(String hidden_pic_numone) {
        this.hidden_pic_numone = hidden_pic_numone;
    }

    public String getHidden_class_address() {
        return hidden_class_address;
    }

    public void setHidden_class_address(String hidden_class_address) {
        this.hidden_class_address = hidden_class_address;
    }

    public String getFailImg() {
        return failImg;
    }

    public void setFailImg(String failImg) {
        this.failImg = failImg;
    }

    public String getSussessImg() {
        return sussessImg;
    }

    public void setSussessImg(String sussessImg) {
        this.sussessImg = sussessImg;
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

    /**
     * The status is a String, so comparisons need equals; == would compare references.
     */
    public String getHidden_status() {
        return hidden_status;
    }

    public void setHidden_status(String hidden_status) {
        this.hidden_status = hidden_status;
    }
}
