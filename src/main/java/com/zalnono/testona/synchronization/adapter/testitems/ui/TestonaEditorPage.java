/*
 * Wizard page that lists the open TESTONA editors, preselects the active one, and exposes the
 * chosen editor and its TestonaObject. The page is complete only while the chosen editor yields a
 * non-null object. A double-click or Enter advances to the next page. setSelection restores a
 * choice from a saved full file name.
 */
package com.zalnono.testona.synchronization.adapter.testitems.ui;

import com.zalnono.shared.ui.utils.SelectionUtils;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.synchronization.adapter.testitems.ui.provider.TestonaEditorContentProvider;
import com.zalnono.testona.synchronization.adapter.testitems.ui.provider.TestonaEditorLabelProvider;
import com.zalnono.testona.utils.EditorHelper;

import java.util.List;

import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class TestonaEditorPage extends WizardPage {

  /**
   * Created in createControl. load, getSelectedEditor and setSelection all rely on createControl
   * having run first.
   */
  private ListViewer editorList;

  protected TestonaEditorPage() {
    super("Testona Editor", "Editor", null);
    this.setDescription("Select a TESTONA file. The test items of the selected file will be used for the synchronization.");
  }

  @Override
  public void createControl(final Composite parent) {
    final Composite rootComp = new Composite(parent, SWT.NONE);
    rootComp.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
    rootComp.setLayout(new GridLayout(1, false));
    this.editorList = new ListViewer(rootComp);
    this.editorList.getList().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
    this.editorList.setContentProvider(new TestonaEditorContentProvider());
    this.editorList.setLabelProvider(new TestonaEditorLabelProvider());
    this.editorList.getList().addListener(SWT.Selection, new EditorListSelectionListener());
    this.editorList.getList().addListener(SWT.DefaultSelection, new EditorListDefaultSelectionListener());
    this.setControl(rootComp);
    // Fills the list only after the control is registered, so the first view already has the
    // active editor selected.
    this.load();
  }

  private void load() {
    this.editorList.setInput(EditorHelper.getAllOpenTestonaEditors());
    this.editorList.setSelection(SelectionUtils.getSelection(EditorHelper.getActiveTestonaEditor()));
    // Needed because selecting items from code does not fire the SWT.Selection listener, so the
    // completion state would otherwise stay stale.
    this.updateButtons();
  }

  private void updateButtons() {
    // Checks the editor's TestonaObject, not just the editor, so an editor without an object keeps
    // Next disabled.
    this.setPageComplete(this.getSelection() != null);
  }

  public ITestonaEditor getSelectedEditor() {
    // Picks the ITestonaEditor out of the viewer's selection. The null check in getSelection
    // treats an empty selection as null.
    return (ITestonaEditor) SelectionUtils.getItem(this.editorList.getSelection(), ITestonaEditor.class);
  }

  public TestonaObject getSelection() {
    final ITestonaEditor editor = this.getSelectedEditor();
    if (editor == null) {
      return null;
    }
    return editor.getTestonaObject();
  }

  /**
   * Selects the open editor whose full file name exactly equals fileName. If no such editor is
   * open, the current selection is kept.
   */
  public void setSelection(final String fileName) {
    final List<ITestonaEditor> editors = EditorHelper.getAllOpenTestonaEditors();
    for (final ITestonaEditor editor : editors) {
      // Exact string match against the same full-name form that serialize writes. The first
      // matching editor wins.
      if (!fileName.equals(EditorHelper.getFullFileName(editor))) {
        continue;
      }
      this.editorList.setSelection(SelectionUtils.getSelection(editor));
      return;
    }
  }

  private class EditorListSelectionListener implements Listener {
    @Override
    public void handleEvent(final Event event) {
      // Runs on every click, so the completion state follows the current selection.
      TestonaEditorPage.this.updateButtons();
    }
  }

  private class EditorListDefaultSelectionListener implements Listener {
    @Override
    public void handleEvent(final Event event) {
      // Fires on double-click or Enter. An incomplete page ignores it.
      if (TestonaEditorPage.this.isPageComplete()) {
        TestonaEditorPage.this.getContainer().showPage(TestonaEditorPage.this.getNextPage());
      }
    }
  }

}
