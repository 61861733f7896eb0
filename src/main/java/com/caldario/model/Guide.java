/*
 * Data holder for one guide; the comparable field is first and last name joined by a space,
 * rebuilt by both name setters.
 */
package com.caldario.model;

public class Guide extends BaseObject {
	private static final long serialVersionUID = 1L;
	/**
	 * All fields start as "", so getters return null only after a setter is given null.
	 */
	private String guideId = "";
	private String regionId = "";
	private String stateId = "";
	private String firstName = "";
	private String lastname = "";
	private String contactNo = "";
	private String email = "";
	private String languageId = "";

	public String getGuideId() {
		return guideId;
	}

	public void setGuideId(String guideId) {
		this.guideId = guideId;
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

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
		// Rebuilt in both setters so the call order does not matter: first "A" alone gives "A ",
		// and then last "B" gives "A B"; a null part counts as "".
		setComparableField((firstName == null ? "" : firstName) + " " + (lastname == null ? "" : lastname));
	}

	public String getLastname() {
		return lastname;
	}

	public void setLastname(String lastname) {
		this.lastname = lastname;
		setComparableField((firstName == null ? "" : firstName) + " " + (lastname == null ? "" : lastname));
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

	public String getLanguageId() {
		return languageId;
	}

	public void setLanguageId(String languageId) {
		this.languageId = languageId;
	}
}
