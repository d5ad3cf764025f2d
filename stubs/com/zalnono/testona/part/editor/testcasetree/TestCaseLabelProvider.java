// Stand-in for TESTONA's test tree labels (host code, not served): the item's name.
package com.zalnono.testona.part.editor.testcasetree;

import com.zalnono.testona.TestItem;

import org.eclipse.jface.viewers.LabelProvider;

public class TestCaseLabelProvider extends LabelProvider {

  @Override
  public String getText(final Object element) {
    return ((TestItem) element).getName();
  }

}
