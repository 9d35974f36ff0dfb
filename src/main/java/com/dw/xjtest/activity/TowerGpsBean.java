/*
 * Holds one tower's place for navigation: voltage level, line and tower names, and latitude and
 * longitude as strings. It is Serializable so it can travel as the "station" Intent extra that
 * CalculateRouteActivity reads.
 */
package com.dw.xjtest.activity;

import java.io.Serializable;

public class TowerGpsBean implements Serializable
{
    private String voltageLevelName;  //电压等级
    private String lineName;          //线路名称
    private String towerName;         //杆塔名称
    /**
     * Kept as text. CalculateRouteActivity concatenates both coordinates into its route URI
     * without parsing them, so nothing here checks they are numbers.
     */
    private String gdLatitude;        //高德纬度
    private String gdLongitude;       //高德经度

    public String getVoltageLevelName()
    {
        return voltageLevelName;
    }

    public void setVoltageLevelName(String voltageLevelName)
    {
        this.voltageLevelName = voltageLevelName;
    }

    public String getLineName()
    {
        return lineName;
    }

    public void setLineName(String lineName)
    {
        this.lineName = lineName;
    }

    public String getTowerName()
    {
        return towerName;
    }

    public void setTowerName(String towerName)
    {
        this.towerName = towerName;
    }

    public String getGdLatitude()
    {
        return gdLatitude;
    }

    public void setGdLatitude(String gdLatitude)
    {
        this.gdLatitude = gdLatitude;
    }

    public String getGdLongitude()
    {
        return gdLongitude;
    }

    public void setGdLongitude(String gdLongitude)
    {
        this.gdLongitude = gdLongitude;
    }
}
