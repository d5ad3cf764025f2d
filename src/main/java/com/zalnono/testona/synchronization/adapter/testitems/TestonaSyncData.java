package com.zalnono.testona.synchronization.adapter.testitems;

import com.zalnono.testona.TestGroup;
import com.zalnono.testona.part.editor.ITestonaEditor;

/**
 * Holder class for the {@link ITestonaEditor} and the {@link TestGroup} to be
 * synchronized.
 */
public class TestonaSyncData {

	/**
	 * Both fields are set once in the constructor, so one instance always refers to the same
	 * editor and group.
	 */
	private final ITestonaEditor editor;
	private final TestGroup testGroup;

	public TestonaSyncData(ITestonaEditor editor, TestGroup testGroup) {
		this.editor = editor;
		this.testGroup = testGroup;
	}

	public ITestonaEditor getEditor() {
		return editor;
	}

	/**
	 * The group is the root of the synchronized tree.
	 */
	public TestGroup getTestGroup() {
		return testGroup;
	}

}
