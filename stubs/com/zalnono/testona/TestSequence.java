// Stand-in for TESTONA's test sequence (host code, not served): holds sequence elements.
package com.zalnono.testona;

import com.zalnono.testona.impl.TestItemImpl;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;

public class TestSequence extends TestItemImpl implements TestElement {

  private final EList<TestSequenceElement> elements = new BasicEList<>();

  public EList<TestSequenceElement> getTestSequenceElements() {
    return this.elements;
  }

  public void addTestSequenceElementAt(final TestSequenceElement element, final int index) {
    this.elements.add(index, element);
    ((TestItemImpl) element).setContainer(this);
  }

  public void removeTestSequenceElement(final TestSequenceElement element) {
    this.elements.remove(element);
  }

  @Override
  public EList<TestSequenceElement> getChildren() {
    return this.elements;
  }

}
