/*
 * Callback that receives the item chosen in a filter list.
 */
package com.caldario.interfaces;

import com.caldario.model.BaseObject;

public interface FilterListItemClickListener {
	void OnFilterListItemClick(BaseObject baseObject);
}
