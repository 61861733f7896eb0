/*
 * Data holder pairing a state id with its name; the name, null taken as "", is the comparable
 * field.
 */
package com.caldario.model;

public class State extends BaseObject {
	private static final long serialVersionUID = 1L;
	private String stateId = "";
	private String stateName = "";

	public String getStateId() {
		return stateId;
	}

	public void setStateId(String stateId) {
		this.stateId = stateId;
	}

	public String getStateName() {
		return stateName;
	}

	public void setStateName(String stateName) {
		this.stateName = stateName;
		setComparableField(stateName == null ? "" : stateName);
	}
}
