/*
 * Pairs a condition name, fixed at construction, with a mutable selection flag that starts false.
 */
package com.evtemex.kf.bean;

/**
 * 多选条件：名称及是否选中
 */
public class Condition {

	private String conditionName;
	private boolean selected;

	public Condition(String conditionName) {
		this.conditionName = conditionName;
	}

	public String getConditionName() {
		return conditionName;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
