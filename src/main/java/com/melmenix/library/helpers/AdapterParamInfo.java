package com.melmenix.library.helpers;

import java.util.ArrayList;
import java.util.List;

/**
 * Expands the caller's entries for the two adapters: one entry per item for the single-item
 * adapter, and one entry per row (a List of up to numOfColumn items) for the row adapter.
 */
public class AdapterParamInfo {

	private ArrayList<AdapterParams> mArrListAdapterParams;

	public AdapterParamInfo(ArrayList<AdapterParams> arrListAdapterParams) {
		mArrListAdapterParams = arrListAdapterParams;
	}

	public List<AdapterParams> getListForSingleItemAdapter() {
		List<AdapterParams> list = new ArrayList<AdapterParams>();
		for (AdapterParams params : mArrListAdapterParams) {
			if (params.getDataObject() instanceof List<?>) {
				for (Object item : (List<?>) params.getDataObject()) {
					list.add(params.copyWithData(item));
				}
			} else {
				list.add(params);
			}
		}
		return list;
	}

	/**
	 * A list entry with one column gives one row per item; with more columns, rows of
	 * numOfColumn items, the last row possibly shorter.
	 */
	public List<AdapterParams> getListForMultiItemAdapter() {
		List<AdapterParams> list = new ArrayList<AdapterParams>();
		for (AdapterParams params : mArrListAdapterParams) {
			if (params.getDataObject() instanceof List<?>) {
				List<?> items = (List<?>) params.getDataObject();
				int numOfColumn = Math.max(params.getNumOfColumn(), 1);
				for (int start = 0; start < items.size(); start += numOfColumn) {
					if (numOfColumn == 1) {
						list.add(params.copyWithData(items.get(start)));
					} else {
						int end = Math.min(start + numOfColumn, items.size());
						list.add(params.copyWithData(new ArrayList<Object>(items.subList(start, end))));
					}
				}
			} else {
				list.add(params);
			}
		}
		return list;
	}

	/**
	 * True when no row holds more than one item, so rows and items line up one to one.
	 */
	public Boolean isAllRowSingleItem() {
		for (AdapterParams params : getListForMultiItemAdapter()) {
			if (params.getDataObject() instanceof List<?> && ((List<?>) params.getDataObject()).size() > 1) {
				return false;
			}
		}
		return true;
	}
}
