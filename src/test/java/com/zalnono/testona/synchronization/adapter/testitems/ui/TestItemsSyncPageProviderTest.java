/*
 * Drives the test-items wizard pages in the example dialog with two freshly opened editors,
 * sending SWT events to the page widgets and switching pages as a user would. The first page lists
 * open editors and is complete only with a selection. The second page shows the chosen editor's
 * items as a tree and is complete while a group, not a test case, is selected. The remaining tests
 * check that the provider turns the chosen editor and group into sync data and into a
 * "file;groupId" string. They also check that the provider restores that string once and falls
 * back on bad input.
 */
package com.zalnono.testona.synchronization.adapter.testitems.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalnono.shared.synchronization.ui.wizard.SyncWizardExample;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.synchronization.adapter.testitems.TestonaSyncData;
import com.zalnono.testona.utils.EditorHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Runs the pages in the example's wizard dialog; needs a display (xvfb-run). */
class TestItemsSyncPageProviderTest {

  /**
   * A counter shared across instances. The first field increments it and the second reuses the
   * value, so both files of one test carry the same number and no test reuses another's file
   * names.
   */
  private static int run;

  // each test opens its own files, the second one active
  private final ITestonaEditor first = EditorHelper.openEditor(new File("first" + ++run + ".testona"),
      SyncWizardExample.createTestonaObject("First"));
  private final ITestonaEditor second = EditorHelper.openEditor(new File("second" + run + ".testona"),
      SyncWizardExample.createTestonaObject("Second"));
  private final TestItemsSyncPageProvider provider = new TestItemsSyncPageProvider();
  private WizardDialog dialog;
  private List<IWizardPage> pages;

  private void start(final String settings) {
    // Opens without blocking so the test can keep driving the dialog; settings, when given, are
    // restored before the dialog opens.
    this.dialog = SyncWizardExample.createDialog(new Shell(Display.getDefault()), settings);
    this.dialog.setBlockOnOpen(false);
    this.dialog.open();
    // Pages in wizard order: index 0 is the editor page and index 1 is the test-items page.
    this.pages = Arrays.asList(this.dialog.getCurrentPage().getWizard().getPages());
  }

  @AfterEach
  void close() {
    // Every test calls start, which this relies on. A test that closes the dialog itself starts
    // another, and that second dialog is closed here.
    this.dialog.close();
  }

  private Object widget(final int page) {
    // The page's first child control: the editor list on page 0, the item tree on page 1.
    return ((Composite) this.pages.get(page).getControl()).getChildren()[0];
  }

  private static TestGroup group(final ITestonaEditor editor, final int index) {
    final TestGroup root = (TestGroup) editor.getTestonaObject().getTestElement();
    // An index of -1 gives the root group; any other index picks that child of the root, which
    // must be a group.
    return index < 0 ? root : (TestGroup) root.getTestItems().get(index);
  }

  @Test
  void editorPageListsEditorsAndMovesOnWithSelection() {
    this.start(null);
    final org.eclipse.swt.widgets.List list = (org.eclipse.swt.widgets.List) this.widget(0);
    final List<String> items = Arrays.asList(list.getItems());
    assertTrue(items.contains(this.first.getTitle()));
    // The active editor, the second one opened, is preselected, and its entry carries the suffix "
    // (active)".
    assertEquals(List.of(this.second.getTitle() + " (active)"), Arrays.asList(list.getSelection()));
    assertTrue(this.pages.get(0).isPageComplete());
    // Clearing the selection and firing Selection makes the page incomplete. A default selection
    // (double-click) then does not leave the page.
    list.deselectAll();
    list.notifyListeners(SWT.Selection, new Event());
    assertFalse(this.pages.get(0).isPageComplete());
    list.notifyListeners(SWT.DefaultSelection, new Event());
    assertSame(this.pages.get(0), this.dialog.getCurrentPage());
    // With the first editor chosen, the default selection moves the dialog on to the test-items
    // page.
    list.setSelection(items.indexOf(this.first.getTitle()));
    list.notifyListeners(SWT.Selection, new Event());
    list.notifyListeners(SWT.DefaultSelection, new Event());
    assertSame(this.pages.get(1), this.dialog.getCurrentPage());
  }

  @Test
  void testItemsPageShowsTreeOfChosenEditor() {
    this.start(null);
    this.dialog.showPage(this.pages.get(1));
    final Tree tree = (Tree) this.widget(1);
    // The root group of the preselected editor is selected and expanded, while the sequence at
    // item index 2 stays collapsed.
    assertEquals("Second", tree.getSelection()[0].getText());
    assertTrue(tree.getItem(0).getExpanded());
    assertFalse(tree.getItem(0).getItem(2).getExpanded());
    assertTrue(this.pages.get(1).isPageComplete());
    // Selecting the test case at item index 1 makes the page incomplete.
    tree.setSelection(tree.getItem(0).getItem(1));
    tree.notifyListeners(SWT.Selection, new Event());
    assertFalse(this.pages.get(1).isPageComplete());
    // Choosing the first editor on page 0 by its full file name and returning rebuilds the tree
    // for that editor.
    this.dialog.showPage(this.pages.get(0));
    ((TestonaEditorPage) this.pages.get(0)).setSelection(EditorHelper.getFullFileName(this.first));
    this.dialog.showPage(this.pages.get(1));
    assertEquals("First", tree.getItem(0).getText());
  }

  @Test
  void getDataGivesChosenEditorAndGroup() {
    this.start(null);
    this.dialog.showPage(this.pages.get(1));
    // Without settings, the data holds the active editor and its root group.
    final TestonaSyncData data = this.provider.getData(this.pages);
    assertSame(this.second, data.getEditor());
    assertSame(group(this.second, -1), data.getTestGroup());
  }

  @Test
  void serializeGivesFileAndGroupId() {
    this.start(null);
    this.dialog.showPage(this.pages.get(1));
    // The settings string joins the editor's full file name and the group id with ";".
    assertEquals(EditorHelper.getFullFileName(this.second) + ";" + group(this.second, -1).getId(),
        this.provider.serialize(this.pages));
  }

  @Test
  void deserializeRestoresEditorAndGroupOnce() {
    // These settings name the first editor and its child group at index 0. After restoring, the
    // editor page shows that editor, and serialize gives the same string back.
    final String settings = EditorHelper.getFullFileName(this.first) + ";" + group(this.first, 0).getId();
    this.start(settings);
    assertSame(this.first, ((TestonaEditorPage) this.pages.get(0)).getSelectedEditor());
    this.dialog.showPage(this.pages.get(1));
    assertEquals(settings, this.provider.serialize(this.pages));
    final Tree tree = (Tree) this.widget(1);
    // The user selects the root, then moves away and back. The restored group does not return, so
    // the settings apply only once.
    tree.setSelection(tree.getItem(0));
    this.dialog.showPage(this.pages.get(0));
    this.dialog.showPage(this.pages.get(1));
    assertSame(group(this.first, -1), this.provider.getData(this.pages).getTestGroup());
  }

  @Test
  void deserializeIgnoresSettingsWithoutSeparatorAndWarnsOfBadId() {
    // A string without ";" is ignored, and the active editor stays chosen.
    this.start(EditorHelper.getFullFileName(this.first));
    assertSame(this.second, ((TestonaEditorPage) this.pages.get(0)).getSelectedEditor());
    this.dialog.close();
    final PrintStream stderr = System.err;
    final ByteArrayOutputStream log = new ByteArrayOutputStream();
    // Standard error is captured while the second dialog starts, because the logger writes
    // warnings there. The finally block restores it even if start throws.
    System.setErr(new PrintStream(log, true));
    try {
      this.start(EditorHelper.getFullFileName(this.first) + ";x");
    } finally {
      System.setErr(stderr);
    }
    // A non-numeric group id gives a warning carrying Java's number-parsing message for "x". The
    // editor part still applies: the first editor is used, with its root group as the fallback.
    assertTrue(log.toString().contains("WARN For input string: \"x\""));
    this.dialog.showPage(this.pages.get(1));
    assertSame(group(this.first, -1), this.provider.getData(this.pages).getTestGroup());
  }

}
