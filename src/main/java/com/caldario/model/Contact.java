package com.caldario.model;

/**
 * Data holder for one contact-office entry whose comparable field is the state name.
 */
public class Contact extends BaseObject {
	private static final long serialVersionUID = 1L;
	/**
	 * Every field starts as "", so getters return null only after a setter is given null.
	 */
	private String contactId = "";
	private String regionId = "";
	private String stateId = "";
	private String stateName = "";
	private String contactPersons = "";
	private String officeName = "";
	private String address = "";
	private String contactNo = "";
	private String email = "";

	public String getContactId() {
		return contactId;
	}

	public void setContactId(String contactId) {
		this.contactId = contactId;
	}

	public String getRegionId() {
		return regionId;
	}

	public void setRegionId(String regionId) {
		this.regionId = regionId;
	}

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
		// A null state name is compared as "".
		setComparableField(stateName == null ? "" : stateName);
	}

	public String getContactPersons() {
		return contactPersons;
	}

	public void setContactPersons(String contactPersons) {
		this.contactPersons = contactPersons;
	}

	public String getOfficeName() {
		return officeName;
	}

	public void setOfficeName(String officeName) {
		this.officeName = officeName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getContactNo() {
		return contactNo;
	}

	public void setContactNo(String contactNo) {
		this.contactNo = contactNo;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
