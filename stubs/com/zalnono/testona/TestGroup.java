// Stand-in for TESTONA's test group (host code, not served): holds test elements.
package com.zalnono.testona;

import com.zalnono.testona.impl.TestItemImpl;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;

public class TestGroup extends TestItemImpl implements TestElement {

  private final EList<TestElement> testItems = new BasicEList<>();

  public EList<TestElement> getTestItems() {
    return this.testItems;
  }

  public void addTestItemAt(final TestElement item, final int index) {
    this.testItems.add(index, item);
    ((TestItemImpl) item).setContainer(this);
  }

  public void removeTestItem(final TestElement item) {
    this.testItems.remove(item);
  }

  @Override
  public EList<TestElement> getChildren() {
    return this.testItems;
  }

}
