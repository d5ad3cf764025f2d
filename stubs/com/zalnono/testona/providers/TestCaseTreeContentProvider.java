// Stand-in for TESTONA's test tree content (host code, not served): input is a TestonaObject.
package com.zalnono.testona.providers;

import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.impl.TestItemImpl;

import org.eclipse.jface.viewers.ITreeContentProvider;

public class TestCaseTreeContentProvider implements ITreeContentProvider {

  @Override
  public Object[] getElements(final Object inputElement) {
    return new Object[] {((TestonaObject) inputElement).getTestElement()};
  }

  @Override
  public Object[] getChildren(final Object parentElement) {
    return ((TestItemImpl) parentElement).getChildren().toArray();
  }

  @Override
  public Object getParent(final Object element) {
    return element instanceof TestItemImpl ? ((TestItemImpl) element).getContainer() : null;
  }

  @Override
  public boolean hasChildren(final Object element) {
    return this.getChildren(element).length > 0;
  }

}
