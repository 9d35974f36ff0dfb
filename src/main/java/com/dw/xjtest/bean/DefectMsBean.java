package com.dw.xjtest.bean;

/** 缺陷描述: id, name, level, del_flag, parentId as the part (DefectBjBean) */
public class DefectMsBean extends DefectBjBean
{
}
