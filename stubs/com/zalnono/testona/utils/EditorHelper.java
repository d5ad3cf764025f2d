// Stand-in for TESTONA's workbench editors (host code, not served): the open editors and the
// active one.
package com.zalnono.testona.utils;

import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.part.editor.ITestonaEditor;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.transaction.TransactionalEditingDomain;

public final class EditorHelper {

  private static final Map<ITestonaEditor, File> OPEN_EDITORS = new LinkedHashMap<>();
  private static ITestonaEditor activeEditor;

  private EditorHelper() {
  }

  /** Opens an editor on the file's content; it becomes the active editor. */
  public static ITestonaEditor openEditor(final File file, final TestonaObject testonaObject) {
    final TransactionalEditingDomain domain = new TransactionalEditingDomain();
    final ITestonaEditor editor = new ITestonaEditor() {
      @Override
      public String getTitle() {
        return file.getName();
      }

      @Override
      public TestonaObject getTestonaObject() {
        return testonaObject;
      }

      @Override
      public TransactionalEditingDomain getEditingDomain() {
        return domain;
      }
    };
    OPEN_EDITORS.put(editor, file);
    activeEditor = editor;
    return editor;
  }

  public static List<ITestonaEditor> getAllOpenTestonaEditors() {
    return new ArrayList<>(OPEN_EDITORS.keySet());
  }

  public static ITestonaEditor getActiveTestonaEditor() {
    return activeEditor;
  }

  public static String getFullFileName(final ITestonaEditor editor) {
    return OPEN_EDITORS.get(editor).getAbsolutePath();
  }

}
