/*
 * Bundles an event type string with an untyped array of extra values, both set once by the
 * constructor.
 */
package com.evtemex.kf.bean;

import com.evtemex.kf.base.BaseBean;

/**
 * 用于传递事件及数据
 */
public class MyEvent extends BaseBean {
    public String type;
    public Object[] extra;

    public MyEvent(String type, Object[] extra) {
        super();
        this.type = type;
        this.extra = extra;
    }
}
