/*
 * Holds one hidden-trouble entry as public strings: big and small category, grade and flood flag
 * each with a separate code, picture count, creation time, description, upload status, address and
 * public coordinates. It implements Serializable and pairs every field with a plain getter and
 * setter, and no method derives, checks or links values. Compared with HiddenTroubleUploadBean it
 * has no linked-tower list or image paths, and its coordinates are kept in gbLongitude and
 * gbLatitude.
 */
package com.dw.xjtest.bean;

import java.io.Serializable;

public class HiddenUpBean implements Serializable
{

    public String hidden_id;   //隐患id，本地验证

    public String hidden_bigtype;       //大类
    public String hidden_bigtype_code;  //大类code

    public String hidden_smalltype;       //小类
    public String hidden_smalltype_code;   //小类code

    public String hidden_class;        //隐患等级:
    public String hidden_class_code;   //隐患等级code

    public String hidden_flood;   //有无防汛隐患
    public String hidden_flood_code;   //有无防汛隐患code

    /**
     * The picture count is text; using it as a number needs parsing, and Integer.parseInt throws
     * NumberFormatException on null or non-digit input.
     */
    public String hidden_pic_numone;  //隐患已拍摄照片数量

    public String hidden_createtime;  //尖包隐患上传时间  年-月-日 时-分-秒

    public String hidden_dec;    //隐患描述

    public String hidden_status;  ////上传状态，是否上传，0,未上传，1已上传，4已作废
    public String signInAddress; //具体地址

    /**
     * The coordinates have no numeric type or range check, so any string set here is kept as is.
     */
    public  String gbLongitude;
    public  String gbLatitude;

    /**
     * Getters return the field directly, which is null until a setter or assignment fills it.
     */
    public String getHidden_id()
    {
        return hidden_id;
    }

    public void setHidden_id(String hidden_id)
    {
        this.hidden_id = hidden_id;
    }

    public String getHidden_bigtype()
    {
        return hidden_bigtype;
    }

    public void setHidden_bigtype(String hidden_bigtype)
    {
        this.hidden_bigtype = hidden_bigtype;
    }

    public String getHidden_smalltype()
    {
        return hidden_smalltype;
    }

    public void setHidden_smalltype(String hidden_smalltype)
    {
        this.hidden_smalltype = hidden_smalltype;
    }

    public String getHidden_class()
    {
        return hidden_class;
    }

    public void setHidden_class(String hidden_class)
    {
        this.hidden_class = hidden_class;
    }

    public String getHidden_flood()
    {
        return hidden_flood;
    }

    public void setHidden_flood(String hidden_flood)
    {
        this.hidden_flood = hidden_flood;
    }

    public String getHidden_pic_numone()
    {
        return hidden_pic_numone;
    }

    public void setHidden_pic_numone(String hidden_pic_numone)
    {
        this.hidden_pic_numone = hidden_pic_numone;
    }

    public String getHidden_createtime()
    {
        return hidden_createtime;
    }

    public void setHidden_createtime(String hidden_createtime)
    {
        this.hidden_createtime = hidden_createtime;
    }

    public String getHidden_dec()
    {
        return hidden_dec;
    }

    public void setHidden_dec(String hidden_dec)
    {
        this.hidden_dec = hidden_dec;
    }


    public String getHidden_status()
    {
        return hidden_status;
    }

    public void setHidden_status(String hidden_status)
    {
        this.hidden_status = hidden_status;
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
     * The code accessors are separate from the name accessors above; setting hidden_bigtype does
     * not change hidden_bigtype_code, so callers must set both.
     */
    public String getHidden_bigtype_code()
    {
        return hidden_bigtype_code;
    }

    public void setHidden_bigtype_code(String hidden_bigtype_code)
    {
        this.hidden_bigtype_code = hidden_bigtype_code;
    }

    public String getHidden_smalltype_code()
    {
        return hidden_smalltype_code;
    }

    public void setHidden_smalltype_code(String hidden_smalltype_code)
    {
        this.hidden_smalltype_code = hidden_smalltype_code;
    }

    public String getHidden_class_code()
    {
        return hidden_class_code;
    }

    public void setHidden_class_code(String hidden_class_code)
    {
        this.hidden_class_code = hidden_class_code;
    }

    public String getHidden_flood_code()
    {
        return hidden_flood_code;
    }

    public void setHidden_flood_code(String hidden_flood_code)
    {
        this.hidden_flood_code = hidden_flood_code;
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

    /**
     * Like every setter here, this stores the argument unchanged, including null or an empty
     * string.
     */
    public void setGbLatitude(String gbLatitude)
    {
        this.gbLatitude = gbLatitude;
    }
}
