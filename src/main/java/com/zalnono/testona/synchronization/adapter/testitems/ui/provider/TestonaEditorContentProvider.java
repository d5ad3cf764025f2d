package com.zalnono.testona.synchronization.adapter.testitems.ui.provider;

import java.util.List;

import org.eclipse.jface.viewers.IStructuredContentProvider;

/**
 * Gives the editors of the list of open editors that the editor page sets as input.
 */
public class TestonaEditorContentProvider implements IStructuredContentProvider {

  @Override
  public Object[] getElements(final Object inputElement) {
    // The input must be a List; any other object throws ClassCastException, and null throws
    // NullPointerException.
    return ((List<?>) inputElement).toArray();
  }

}
