/*
 * Describes the span of one hidden-trouble record on a line: the line's name and id, plus a start
 * tower and an end tower, each with a name and an id. All fields are public Serializable strings
 * with matching accessors. Nothing here checks that the start tower comes before the end tower, or
 * that a name matches its id.
 */
package com.dw.xjtest.bean;

import java.io.Serializable;

public class HiddenLineTowerBean implements Serializable
{
    public String hidden_id;             //隐患id
    public String line_name;        //线路名称
    public String line_start_tower;  //线路起始杆塔
    public String line_end_tower;    //线路结束杆塔
    /**
     * These ids are set independently of the tower names above, so a caller who changes a tower
     * must set both its name and its id.
     */
    public String line_start_tower_id;  //线路起始杆塔id
    public String line_end_tower_id;  //线路结束杆塔id
    public String line_id;         //线路id

    public String getHidden_id()
    {
        return hidden_id;
    }

    public void setHidden_id(String hidden_id)
    {
        this.hidden_id = hidden_id;
    }

    public String getLine_start_tower()
    {
        return line_start_tower;
    }

    public void setLine_start_tower(String line_start_tower)
    {
        this.line_start_tower = line_start_tower;
    }

    public String getLine_end_tower()
    {
        return line_end_tower;
    }

    public void setLine_end_tower(String line_end_tower)
    {
        this.line_end_tower = line_end_tower;
    }

    public String getLine_name()
    {
        return line_name;
    }

    public void setLine_name(String line_name)
    {
        this.line_name = line_name;
    }

    public String getLine_start_tower_id()
    {
        return line_start_tower_id;
    }

    public void setLine_start_tower_id(String line_start_tower_id)
    {
        this.line_start_tower_id = line_start_tower_id;
    }

    public String getLine_end_tower_id()
    {
        return line_end_tower_id;
    }

    public void setLine_end_tower_id(String line_end_tower_id)
    {
        this.line_end_tower_id = line_end_tower_id;
    }

    public String getLine_id() {
        return line_id;
    }

    public void setLine_id(String line_id) {
        this.line_id = line_id;
    }
}
