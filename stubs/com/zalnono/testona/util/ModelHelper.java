// Stand-in for TESTONA's model helper (host code, not served).
package com.zalnono.testona.util;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.impl.TestItemImpl;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.transaction.TransactionalEditingDomain;

public final class ModelHelper {

  private ModelHelper() {
  }

  public static GlobalSuperType getElementById(final TestonaObject testonaObject, final int id) {
    return find(testonaObject.getTestElement(), id);
  }

  private static TestItem find(final TestItem item, final int id) {
    if (item.getId() == id) {
      return item;
    }
    for (final TestItem child : ((TestItemImpl) item).getChildren()) {
      final TestItem found = find(child, id);
      if (found != null) {
        return found;
      }
    }
    return null;
  }

  /** The item, then each container up to the root element. */
  public static List<TestItem> getTestPath(final TestItem item) {
    final List<TestItem> path = new ArrayList<>();
    for (Object current = item; current instanceof TestItem; current = ((TestItemImpl) current).getContainer()) {
      path.add((TestItem) current);
    }
    return path;
  }

  /** The object that holds the item's tree, or null when there is none. */
  public static TestonaObject getTestonaObject(final TestItem item) {
    final List<TestItem> path = getTestPath(item);
    final Object top = ((TestItemImpl) path.get(path.size() - 1)).getContainer();
    return top instanceof TestonaObject ? (TestonaObject) top : null;
  }

  public static void executeEMFCommand(final TransactionalEditingDomain domain, final Command command) {
    domain.getCommandStack().execute(command);
  }

}
