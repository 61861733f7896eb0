/*
 * Callback that receives the item chosen in a list row.
 */
package com.caldario.interfaces;

import com.caldario.model.BaseObject;

public interface ListItemClickListener {
	void OnListItemClick(BaseObject baseObject);
}
