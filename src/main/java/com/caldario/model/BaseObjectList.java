/*
 * Serializable holder for a list of BaseObject: setDataList appends one item per call, and
 * getDataList returns the live backing list.
 */
package com.caldario.model;

import java.io.Serializable;
import java.util.ArrayList;

public class BaseObjectList implements Serializable {
	private static final long serialVersionUID = 1L;
	private ArrayList<BaseObject> mDataList = new ArrayList<BaseObject>();

	public ArrayList<BaseObject> getDataList() {
		return mDataList;
	}

	public void setDataList(BaseObject mData) {
		mDataList.add(mData);
	}

}
