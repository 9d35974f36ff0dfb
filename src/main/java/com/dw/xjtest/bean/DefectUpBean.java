/*
 * Carries one defect record as a flat set of strings. Voltage, line, tower, part, position and
 * defect type are each held as a display name plus a separate id, alongside status, picture count,
 * coordinates, description, patrol type and grade. Every field is public and every field has a
 * plain getter and setter pair, and implementing Serializable lets the object be written and read
 * as one unit. No method derives, checks or links values, so keeping each name consistent with its
 * id is up to the caller.
 */
package com.dw.xjtest.bean;

import java.io.Serializable;

public class DefectUpBean implements Serializable
{

    public String defect_id;   //缺陷id，本地验证
    public String defect_vol;  //电压等级，描述：220kV，110kV
    /**
     * Held apart from defect_vol; setting one through its setter leaves the other as it was.
     */
    public String defect_vol_id;  //电压等级处理过后字母id
    public String defect_line_id;    //线路id,本地验证后获取
    public String defect_line_name;  //线路名称
    public String defect_tower_id;   //杆号id,本地验证后获取
    public String defect_tower_name;  //巡检塔名称，即杆号（一基塔描述为：1号…已处理为1）
    public String defect_parts;       //部件类型
    public String defect_parts_id;         //部件类型id
    public String defect_position;     //位置类型
    public String defect_position_id;         //位置类型id
    public String defect_dec;          //缺陷类型
    public String defect_dec_id;          //缺陷类型id
    public String defect_createtime;  //上传时间,格式不确定，可根据需要，或者不传
    /**
     * Kept as a String, so comparing it with a status value needs equals rather than ==, which
     * compares references.
     */
    public String defect_status;           //上传状态，是否上传，0,未上传，1已上传，4已作废
    public String signInAddress;   //地址(具体地址不用)
    /**
     * A count held as text: any arithmetic needs parsing first, and Integer.parseInt throws
     * NumberFormatException on null or non-digit input.
     */
    public String defect_picnum;     //每缺陷已拍摄的图片数量
    /**
     * The coordinates are text with no parsing or range check here, so any string set is carried
     * as is.
     */
    public String gbLongitude;
    public String gbLatitude;
    public String defect_content;       //缺陷描述
    public String defectType;     //巡视类型（日常巡视ZC，特巡TX，故障巡视GZ）
    public String defectGradeId;   //缺陷等级id
    public String defectrGradeName;  //缺陷等级名称

    /**
     * Getters return the field as it stands, which stays null until a setter or a direct
     * assignment fills it.
     */
    public String getDefect_id()
    {
        return defect_id;
    }

    /**
     * Setters store the argument unchanged, including null or an empty string; none of them checks
     * the value.
     */
    public void setDefect_id(String defect_id)
    {
        this.defect_id = defect_id;
    }

    public String getDefect_vol()
    {
        return defect_vol;
    }

    public void setDefect_vol(String defect_vol)
    {
        this.defect_vol = defect_vol;
    }

    public String getDefect_line_id()
    {
        return defect_line_id;
    }

    public void setDefect_line_id(String defect_line_id)
    {
        this.defect_line_id = defect_line_id;
    }

    public String getDefect_line_name()
    {
        return defect_line_name;
    }

    public void setDefect_line_name(String defect_line_name)
    {
        this.defect_line_name = defect_line_name;
    }

    public String getDefect_tower_id()
    {
        return defect_tower_id;
    }

    public void setDefect_tower_id(String defect_tower_id)
    {
        this.defect_tower_id = defect_tower_id;
    }

    public String getDefect_tower_name()
    {
        return defect_tower_name;
    }

    public void setDefect_tower_name(String defect_tower_name)
    {
        this.defect_tower_name = defect_tower_name;
    }

    public String getDefect_parts()
    {
        return defect_parts;
    }

    public void setDefect_parts(String defect_parts)
    {
        this.defect_parts = defect_parts;
    }

    public String getDefect_position()
    {
        return defect_position;
    }

    public void setDefect_position(String defect_position)
    {
        this.defect_position = defect_position;
    }

    public String getDefect_dec()
    {
        return defect_dec;
    }

    public void setDefect_dec(String defect_dec)
    {
        this.defect_dec = defect_dec;
    }

    public String getDefect_createtime()
    {
        return defect_createtime;
    }

    public void setDefect_createtime(String defect_createtime)
    {
        this.defect_createtime = defect_createtime;
    }

    public String getDefect_status()
    {
        return defect_status;
    }

    public void setDefect_status(String defect_status)
    {
        this.defect_status = defect_status;
    }

    public String getSignInAddress()
    {
        return signInAddress;
    }

    public void setSignInAddress(String signInAddress)
    {
        this.signInAddress = signInAddress;
    }

    public String getDefect_picnum()
    {
        return defect_picnum;
    }

    public void setDefect_picnum(String defect_picnum)
    {
        this.defect_picnum = defect_picnum;
    }

    public String getDefect_vol_id()
    {
        return defect_vol_id;
    }

    /**
     * This id pair is separate from the defect_vol pair even though both describe the voltage
     * level; setting one never updates the other.
     */
    public void setDefect_vol_id(String defect_vol_id)
    {
        this.defect_vol_id = defect_vol_id;
    }

    public String getDefect_parts_id()
    {
        return defect_parts_id;
    }

    public void setDefect_parts_id(String defect_parts_id)
    {
        this.defect_parts_id = defect_parts_id;
    }

    public String getDefect_position_id()
    {
        return defect_position_id;
    }

    public void setDefect_position_id(String defect_position_id)
    {
        this.defect_position_id = defect_position_id;
    }

    public String getDefect_dec_id()
    {
        return defect_dec_id;
    }

    public void setDefect_dec_id(String defect_dec_id)
    {
        this.defect_dec_id = defect_dec_id;
    }


    public String getDefect_content()
    {
        return defect_content;
    }

    public void setDefect_content(String defect_content)
    {
        this.defect_content = defect_content;
    }

    public String getDefectType()
    {
        return defectType;
    }

    /**
     * The allowed patrol types appear only in the field comment; this setter accepts any string.
     */
    public void setDefectType(String defectType)
    {
        this.defectType = defectType;
    }

    public String getGbLongitude()
    {
        return gbLongitude;
    }

    public void setGbLongitude(String gbLongitude)
    {
        this.gbLongitude = gbLongitude;
    }

    public String getGbLatitude()
    {
        return gbLatitude;
    }

    public void setGbLatitude(String gbLatitude)
    {
        this.gbLatitude = gbLatitude;
    }

    public String getDefectGradeId()
    {
        return defectGradeId;
    }

    public void setDefectGradeId(String defectGradeId)
    {
        this.defectGradeId = defectGradeId;
    }

    public String getDefectrGradeName()
    {
        return defectrGradeName;
    }

    /**
     * The getter and setter use the field name exactly as declared, defectrGradeName, so code that
     * matches accessors by name must use that spelling.
     */
    public void setDefectrGradeName(String defectrGradeName)
    {
        this.defectrGradeName = defectrGradeName;
    }
}
