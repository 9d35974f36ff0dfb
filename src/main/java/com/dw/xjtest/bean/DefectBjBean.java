/*
 * One entry of the three-level defect library. Per the field comments, the same shape serves
 * parts, positions and descriptions, with each row naming the row above it through parentId.
 */
package com.dw.xjtest.bean;

import java.io.Serializable;

/**
 * The fields are public and also have accessor pairs; both routes read and write the same values,
 * all kept as strings.
 */
public class DefectBjBean implements Serializable
{
    public String id;         //缺陷部件id (部位、描述同)

    public String name;       //缺陷部件名称

    public String level;      //层级

    public String del_flag;   //删除标记

    public String parentId;   //上级id

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getLevel()
    {
        return level;
    }

    public void setLevel(String level)
    {
        this.level = level;
    }

    public String getDel_flag()
    {
        return del_flag;
    }

    public void setDel_flag(String del_flag)
    {
        this.del_flag = del_flag;
    }

    public String getParentId()
    {
        return parentId;
    }

    public void setParentId(String parentId)
    {
        this.parentId = parentId;
    }
}
