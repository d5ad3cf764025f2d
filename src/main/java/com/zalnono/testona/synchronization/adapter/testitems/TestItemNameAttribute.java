package com.zalnono.testona.synchronization.adapter.testitems;

import com.zalnono.testona.TestItem;

/**
 * Container object for attribute mapping of TestItem name.
 */
public class TestItemNameAttribute {
	private TestItem testItem;
	
	/**
	 * Holds the item, not its name, so the name is read and written on the live item at sync time.
	 */
	public TestItemNameAttribute(TestItem testItem) {
		this.testItem = testItem;
	}
	
	public TestItem getTestItem() {
		return testItem;
	}

}
