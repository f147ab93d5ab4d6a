/*
 * One selectable distributor attribute: an ID, a name and a selection flag.
 */
package com.evtemex.kf.bean;

/**
 * 经销商属性实体类
 *
 */
public class DistrbutionAttrbuteBean {
    public int id;
    public String name;
    public boolean isSelected;
}
