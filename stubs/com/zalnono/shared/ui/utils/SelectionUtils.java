// Stand-in for the framework's selection helper (host code, not served).
package com.zalnono.shared.ui.utils;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;

public final class SelectionUtils {

  private SelectionUtils() {
  }

  public static StructuredSelection getSelection(final Object item) {
    return item == null ? StructuredSelection.EMPTY : new StructuredSelection(item);
  }

  /** The first selected element when it is an instance of type, else null. */
  public static Object getItem(final ISelection selection, final Class<?> type) {
    final Object first = ((IStructuredSelection) selection).getFirstElement();
    return type.isInstance(first) ? first : null;
  }

}
