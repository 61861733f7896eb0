package com.caldario.model;

/**
 * Data holder for one place, with the name as its comparable field.
 */
public class Place extends BaseObject {
	private static final long serialVersionUID = 1L;
	/**
	 * All fields start as "", so getters return null only after a setter is given null.
	 */
	private String placeId = "";
	private String regionId = "";
	private String stateId = "";
	private String name = "";
	private String description = "";
	/**
	 * Holds the image location as a plain string; nothing here checks or loads it.
	 */
	private String imagePath = "";
	private String cityName = "";
	private String typeId = "";
	private String typeName = "";

	public String getPlaceId() {
		return placeId;
	}

	public void setPlaceId(String placeId) {
		this.placeId = placeId;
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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
		// Only the name feeds the comparable field, with null taken as ""; setting the description
		// or city leaves it unchanged.
		setComparableField(name == null ? "" : name);
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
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
}
