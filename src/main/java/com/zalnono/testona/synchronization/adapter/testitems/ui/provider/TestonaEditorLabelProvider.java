/*
 * Labels each open editor in the editor list with its title, adds " (active)" to the editor that
 * is currently active, and shows no image.
 */
package com.zalnono.testona.synchronization.adapter.testitems.ui.provider;

import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.utils.EditorHelper;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

public class TestonaEditorLabelProvider extends LabelProvider {

  @Override
  public Image getImage(final Object element) {
    return null;
  }

  @Override
  public String getText(final Object element) {
    if (!(element instanceof ITestonaEditor)) {
      // Elements that are not editors fall back to their toString text.
      return element.toString();
    }
    final ITestonaEditor editor = (ITestonaEditor) element;
    final StringBuilder sb = new StringBuilder();
    sb.append(editor.getTitle());
    final ITestonaEditor activeEditor = EditorHelper.getActiveTestonaEditor();
    // Reference comparison: only the exact instance returned as the active editor gets the marker.
    if (activeEditor == editor) {
      sb.append(" (active)"); //$NON-NLS-1$
    }
    return sb.toString();
  }

}
