/*
 * Holds an ordered list of OperationPager sections and maps a flat list position onto them,
 * treating each section as a run of pages. Position lookups walk the sections in order,
 * subtracting each section's page count until one accepts the remaining index as a valid page.
 * That walk yields the page items, the section category and the first item offset for a row. It
 * also creates row renderers by reflection from a class name, and it concatenates per-section data
 * into combined lists in section order.
 */
package com.galvizo.yicai.info.operation;

import java.util.ArrayList;
import java.util.Iterator;

public class OperationSections {

	private static final String TAG = OperationSections.class.getSimpleName();
	private ArrayList sectionList;

	/** Instantiates the row renderer whose class name is given. */
	public static OperationRowRenderer createRenderer(String ui) {
		OperationRowRenderer result;
		try {
			// A missing class, a class that is not a renderer or a failed construction all give
			// null, after the stack trace is printed.
			result = (OperationRowRenderer) newInstance(Class.forName(ui));
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}

		return result;
	}

	private static Object newInstance(Class c) {
		Object result = null;
		try {
			result = c.newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

		return result;
	}

	public OperationSections() {
		sectionList = new ArrayList();
	}

	/** Adds to count the valid items of all sections before the first one whose category is not below sectionId. */
	public final int countItemsBefore(int sectionId, int count) {
		ArrayList sectionListCopy = sectionList;
		int count2 = count;
		for (Object obj : sectionListCopy) {
			// The loop ends at the first such section, so later sections with a lower category are
			// not counted.
			if (((OperationPager) obj).getCategory() >= sectionId) {
				break;
			}
			ArrayList itemList = ((OperationPager) obj).getItems();
			int itemCount = 0;
			int itemCount2 = 0;
			if (itemList != null && itemList.size() > 0) {
				for (Object obj2 : itemList) {
					itemCount = itemCount2;

					// Items with rowId -1 are skipped. For example, count 3 plus one earlier
					// section with rowIds 5, -1, 7 returns 5.
					if (((OperationItem) obj2).rowId != -1)
						itemCount++;
					
					itemCount2 = itemCount;
				}
				itemCount = itemCount2;
			}
			count2 += itemCount;
		}

		return count2;
	}

	public final ArrayList getSectionList() {
		return sectionList;
	}

	public final void removeItem(OperationItem shareRow) {
		Iterator iterator = sectionList.iterator();
		// Stops after the first section whose removeItem returns true, so an item held by two
		// sections is removed only from the first.
		do
			if (!iterator.hasNext())
				break;
		while (!((OperationPager) iterator.next()).removeItem(shareRow));
	}

	public final void addSection(OperationPager section) {
		if (section == null) {
			// null sections are ignored
		} else if (!sectionList.contains(section)) {
			sectionList.add(section);
		}
	}

	public final OperationItem[] getItemsAt(int position) {
		OperationItem[] result = null;
		int index = position;
		Iterator iter = sectionList.iterator();

		while (iter.hasNext()) {
			OperationPager section = (OperationPager) iter.next();
			// Example: with page counts 3 and 2 and position 4, if the first section does not
			// accept 4, the index becomes 1 for the second section. If no section accepts the
			// index, the result stays null.
			if (section.isValidPage(index)) {
				result = section.getPageItems(index);
				break;
			} else {
				index -= section.getPageCount();
			}

		}

		return result;
	}

	public final int getTotalCount() {
		int count = 0;
		for (Object obj : sectionList) {
			count += ((OperationPager) obj).getPageCount();
		}

		return count;
	}

	public final int getSectionIdAt(int position) {
		int result = -1;
		int index = position;
		Iterator iter = sectionList.iterator();

		while (iter.hasNext()) {
			OperationPager section = (OperationPager) iter.next();
			// Uses the same walk as getItemsAt and returns -1 when no section accepts the
			// position.
			if (section.isValidPage(index)) {
				result = section.getCategory();
				break;
			} else {
				index -= section.getPageCount();
			}
		}

		return result;
	}

	public final int getItemOffset(int position) {
		int result = -1;
		int index = position;
		Iterator iter = sectionList.iterator();

		while (iter.hasNext()) {
			OperationPager section = (OperationPager) iter.next();
			if (section.isValidPage(index)) {
				// A non-null first head item shifts the offset back one page. With page size 10
				// and index 3 the offset is 20 instead of 30, and index 0 gives -10.
				if (section.getHeadItemArray()[0] == null)
					result = section.getPageSize() * index;
				else
					result = section.getPageSize() * (index - 1);
				break;
			} else {
				index -= section.getPageCount();
			}
		}

		return result;
	}

	public final ArrayList getAllTitles() {
		ArrayList list = new ArrayList();
		for (Object obj : sectionList) {
			// The three getAll lists hold each section's values in turn, following the order of
			// sectionList.
			list.addAll(((OperationPager) obj).getNumericCodes());
		}

		return list;
	}

	public final ArrayList getAllValues() {
		ArrayList list = new ArrayList();
		for (Object obj : sectionList) {
			list.addAll(((OperationPager) obj).getNames());
		}

		return list;
	}

	public final ArrayList getAllFlags() {
		ArrayList list = new ArrayList();
		for (Object obj : sectionList) {
			list.addAll(((OperationPager) obj).getCodes());
		}

		return list;
	}

	public final OperationItem findItem(int inDataIndex) {
		OperationItem result = null;
		ArrayList sectionListCopy = sectionList;

		// The first section in list order that finds the id wins.
		for (Object section : sectionListCopy) {
			result = ((OperationPager) section).findItemById(inDataIndex);
			if (result != null) {
				break;
			}
		}

		return result;
	}
}
