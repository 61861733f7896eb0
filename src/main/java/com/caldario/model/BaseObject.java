/*
 * Base model type that is serializable and orders objects by one string field, compared
 * case-insensitively, which subclasses set through the protected accessor.
 */
package com.caldario.model;

import java.io.Serializable;

import org.apache.commons.lang3.builder.CompareToBuilder;

public class BaseObject implements Serializable,Comparable<BaseObject> {
	private static final long serialVersionUID = 1L;
	private String comparableField = "";


	@Override
	public int compareTo(BaseObject another) {
		// Both sides are lowercased first, so "Agra" and "agra" compare as 0.
		return new CompareToBuilder().append(getComparableField().toLowerCase(), another.getComparableField().toLowerCase()).toComparison();
	}

	protected String getComparableField() {
		return this.comparableField;
	}

	protected void setComparableField(String comparableField) {
		this.comparableField = comparableField;
	}


}
