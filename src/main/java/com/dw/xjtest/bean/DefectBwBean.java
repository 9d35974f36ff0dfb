package com.dw.xjtest.bean;

/** 缺陷部位: id, name, level, del_flag, parentId as the part (DefectBjBean) */
public class DefectBwBean extends DefectBjBean
{
}
