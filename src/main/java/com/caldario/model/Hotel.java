/*
 * Data holder for one hotel's details, with the name as its comparable field.
 */
package com.caldario.model;

public class Hotel extends BaseObject {
	private static final long serialVersionUID = 1L;
	/**
	 * All fields start as "", so getters return null only after a setter is given null.
	 */
	private String hotelId = "";
	private String regionId = "";
	private String stateId = "";
	/**
	 * categoryId and categoryName are separate fields; setting one leaves the other unchanged, and
	 * the same holds for typeId and typeName.
	 */
	private String categoryId = "";
	private String categoryName = "";
	private String typeId = "";
	private String typeName = "";
	private String name = "";
	/**
	 * Kept apart from stateId; the two are set independently and nothing here keeps them
	 * consistent.
	 */
	private String state = "";
	private String city = "";
	private String address = "";
	private String contactNo = "";
	private String fax = "";
	private String website = "";
	private String email = "";

	public String getHotelId() {
		return hotelId;
	}

	public void setHotelId(String hotelId) {
		this.hotelId = hotelId;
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

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
		// Only the name feeds the comparable field, with null taken as ""; the other setters leave
		// it as it is.
		setComparableField(name == null ? "" : name);
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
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

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public String getWebsite() {
		return website;
	}

	public void setWebsite(String website) {
		this.website = website;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
