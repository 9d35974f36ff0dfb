/*
 * Holds the details of one photo as plain strings: the defect it belongs to, the line and tower,
 * where the image is stored, when and where it was taken, its upload state and an address. Every
 * field is public and also has a getter and setter, so code can read or write a value either way
 * and both reach the same field. Implementing Serializable lets the whole object go through Java
 * serialization as one unit.
 */
package com.dw.xjtest.bean;

import java.io.Serializable;

public class DefectPhotoBean implements Serializable
{
    public String img_id;     //图片唯一id

    public String defect_id;   //缺陷唯一id

    public String line_name;         //线路名称

    public String tower_name;         //所在杆号

    public String img_url;         //图片地址

    /**
     * Kept as text with no format check, so any time format a caller writes is stored as given and
     * can only be compared as a string.
     */
    public String create_time;        //拍摄时间

    public String img_position;        //拍摄位置

    public String img_status;         //上传状态

    public String signInAddress;    //具体地址

    public String getImg_id()
    {
        return img_id;
    }

    public void setImg_id(String img_id)
    {
        this.img_id = img_id;
    }

    public String getDefect_id()
    {
        return defect_id;
    }

    public void setDefect_id(String defect_id)
    {
        this.defect_id = defect_id;
    }

    public String getLine_name()
    {
        return line_name;
    }

    public void setLine_name(String line_name)
    {
        this.line_name = line_name;
    }

    public String getTower_name()
    {
        return tower_name;
    }

    public void setTower_name(String tower_name)
    {
        this.tower_name = tower_name;
    }

    public String getImg_url()
    {
        return img_url;
    }

    public void setImg_url(String img_url)
    {
        this.img_url = img_url;
    }

    public String getCreate_time()
    {
        return create_time;
    }

    public void setCreate_time(String create_time)
    {
        this.create_time = create_time;
    }

    public String getImg_position()
    {
        return img_position;
    }

    public void setImg_position(String img_position)
    {
        this.img_position = img_position;
    }

    public String getImg_status()
    {
        return img_status;
    }

    /**
     * Like every setter here, it stores the argument as given, including null or an empty string.
     */
    public void setImg_status(String img_status)
    {
        this.img_status = img_status;
    }

    public String getSignInAddress()
    {
        return signInAddress;
    }

    public void setSignInAddress(String signInAddress)
    {
        this.signInAddress = signInAddress;
    }

    /**
     * Joins every field in declaration order into one string, each inside single quotes; a field
     * that was never set shows as null inside its quotes. For example, img_id "7" with nothing
     * else set gives DefectPhotoBean{img_id='7', defect_id='null', and so on up to
     * signInAddress='null'}.
     */
    @Override
    public String toString()
    {
        return "DefectPhotoBean{" +
                "img_id='" + img_id + '\'' +
                ", defect_id='" + defect_id + '\'' +
                ", line_name='" + line_name + '\'' +
                ", tower_name='" + tower_name + '\'' +
                ", img_url='" + img_url + '\'' +
                ", create_time='" + create_time + '\'' +
                ", img_position='" + img_position + '\'' +
                ", img_status='" + img_status + '\'' +
                ", signInAddress='" + signInAddress + '\'' +
                '}';
    }
}
