/*
 * A big hidden-trouble type: its display name and its id, typeValue. HiddenXlBean.ptypeValue
 * refers back to typeValue.
 */
package com.dw.xjtest.bean;

import java.io.Serializable;

public class HiddenDlBean implements Serializable
{
    public String name;        //隐患大类名称

    public String typeValue;   //隐患大类id

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getTypeValue()
    {
        return typeValue;
    }

    public void setTypeValue(String typeValue)
    {
        this.typeValue = typeValue;
    }
}
