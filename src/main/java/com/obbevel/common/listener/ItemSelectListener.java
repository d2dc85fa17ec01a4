/*
 * Callback that receives the index and Cell view of a selected item.
 */
package com.obbevel.common.listener;

import com.obbevel.common.ui.Cell;

public interface ItemSelectListener {
	
public void onItemSelected(int index, Cell view);
}
