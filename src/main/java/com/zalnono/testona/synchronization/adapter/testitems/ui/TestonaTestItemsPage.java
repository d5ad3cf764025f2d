/*
 * Wizard page that shows the test case tree of a TestonaObject and lets the user pick a TestGroup.
 * The provider passes the object through setInput each time the page becomes visible.
 * provideSelection records an element id that the next setInput looks up, reveals and selects
 * once, and then discards. The page is complete only while a TestGroup is selected, which is what
 * getData reads.
 */
package com.zalnono.testona.synchronization.adapter.testitems.ui;

import com.zalnono.shared.ui.utils.SelectionUtils;
import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.part.editor.testcasetree.TestCaseLabelProvider;
import com.zalnono.testona.providers.TestCaseTreeContentProvider;
import com.zalnono.testona.util.ModelHelper;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class TestonaTestItemsPage extends WizardPage {

  private TreeViewer treeViewer;
  /**
   * Pending id from provideSelection. Null means nothing is pending. It is cleared once applied,
   * so later setInput calls keep the user's own choice.
   */
  private Integer    defaultSelectionId;

  protected TestonaTestItemsPage() {
    super("Testona Test Item", "Test Item", null);
    this.setDescription("Select a TESTONA file. The test items of the selected file will be used for the synchronization.");
  }

  @Override
  public void createControl(final Composite parent) {
    final Composite rootComp = new Composite(parent, SWT.NONE);
    rootComp.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
    rootComp.setLayout(new GridLayout(1, false));
    this.treeViewer = new TreeViewer(rootComp);
    this.treeViewer.getTree().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
    // Hash lookup lets reveal and setSelection find tree items by element quickly.
    this.treeViewer.setUseHashlookup(true);
    this.treeViewer.setContentProvider(new TestCaseTreeContentProvider());
    this.treeViewer.setLabelProvider(new TestCaseLabelProvider());
    this.treeViewer.getTree().addListener(SWT.Selection, new TestItemsListSelectionListener());
    this.treeViewer.getTree().addListener(SWT.DefaultSelection, new TestItemsListDefaultSelectionListener());
    // Starts incomplete because the tree has no input until the page is first shown.
    this.setPageComplete(false);
    this.setControl(rootComp);
  }

  private void updateButtons() {
    this.setPageComplete(this.getSelection() != null);
  }

  public void setInput(final TestonaObject testonaObj) {
    // Identity check: showing the same object again keeps the current selection, while a new
    // object resets the selection to its test element.
    if (this.treeViewer.getInput() != testonaObj) {
      this.treeViewer.setInput(testonaObj);
      this.treeViewer.setSelection(SelectionUtils.getSelection(testonaObj.getTestElement()));
    }

    // Re-expanded on each call so the top two levels are always visible.
    this.treeViewer.expandToLevel(2);
    // Runs after the default selection so that a stored id can override it.
    this.loadProvidedSelection(testonaObj);
    this.updateButtons();
  }

  private void loadProvidedSelection(final TestonaObject testonaObj) {
    if (this.defaultSelectionId == null) {
      return;
    }

    // If the id is missing or names something that is not a TestItem, the method returns before
    // the id is cleared, so the lookup is retried on the next setInput.
    final GlobalSuperType gst = ModelHelper.getElementById(testonaObj, this.defaultSelectionId);
    if (!(gst instanceof TestItem)) {
      return;
    }
    final TestItem testItem = (TestItem) gst;

    final List<Object> testItemPath = new LinkedList<>();
    testItemPath.addAll(ModelHelper.getTestPath(testItem));
    // TreePath lists segments from the root down, so the path from ModelHelper is reversed into
    // that order before reveal expands it.
    Collections.reverse(testItemPath);
    final TreePath treePath = new TreePath(testItemPath.toArray());
    this.treeViewer.reveal(treePath);
    // The true flag scrolls the restored item into view.
    this.treeViewer.setSelection(SelectionUtils.getSelection(gst), true);

    this.defaultSelectionId = null;
  }

  public TestGroup getSelection() {
    // Any selection that is not a TestGroup yields null, which keeps the page incomplete.
    return (TestGroup) SelectionUtils.getItem(this.treeViewer.getSelection(), TestGroup.class);
  }

  public void provideSelection(final int id) {
    this.defaultSelectionId = id;
  }

  private class TestItemsListSelectionListener implements Listener {
    @Override
    public void handleEvent(final Event event) {
      // Recomputes completion on every click in the tree.
      TestonaTestItemsPage.this.updateButtons();
    }
  }

  private class TestItemsListDefaultSelectionListener implements Listener {
    @Override
    public void handleEvent(final Event event) {
      // Double-click or Enter advances only when a TestGroup is selected.
      if (TestonaTestItemsPage.this.isPageComplete()) {
        TestonaTestItemsPage.this.getContainer().showPage(TestonaTestItemsPage.this.getNextPage());
      }
    }
  }

}
