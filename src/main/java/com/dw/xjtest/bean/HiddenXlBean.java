/*
 * A small hidden-trouble type. It links to its big type by ptypeValue, which matches
 * HiddenDlBean.typeValue, and also carries that big type's name in pName, so a small type can show
 * its group without a second lookup.
 */
package com.dw.xjtest.bean;

import java.io.Serializable;

public class HiddenXlBean implements Serializable
{
    public String name;         //隐患小类名称

    public String ptypeValue;   //所属大类id

    public String typeValue;    //隐患小类id

    public String pName;        //所属大类名称

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getPtypeValue()
    {
        return ptypeValue;
    }

    public void setPtypeValue(String ptypeValue)
    {
        this.ptypeValue = ptypeValue;
    }

    public String getTypeValue()
    {
        return typeValue;
    }

    public void setTypeValue(String typeValue)
    {
        this.typeValue = typeValue;
    }

    public String getpName()
    {
        return pName;
    }

    public void setpName(String pName)
    {
        this.pName = pName;
    }
}
