/*
 * Builds a two-page wizard in which the user first picks an open TESTONA editor and then a test
 * group inside it. It turns those picks into a TestonaSyncData and stores or restores them as a
 * "file;id" string. The items page is an anonymous subclass that reloads its tree from the editor
 * page's chosen object each time it is shown, so the editor choice must be made first. getPage
 * finds pages by type, which lets getData, serialize and deserialize work on whatever page list
 * the wizard passes in.
 */
package com.zalnono.testona.synchronization.adapter.testitems.ui;

import com.zalnono.shared.logging.Logger;
import com.zalnono.shared.synchronization.ui.wizard.ISyncPageProvider;
import com.zalnono.testona.synchronization.adapter.testitems.TestonaSyncData;
import com.zalnono.testona.utils.EditorHelper;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.wizard.IWizardPage;

public class TestItemsSyncPageProvider implements ISyncPageProvider {

  @Override
  public List<IWizardPage> createPages() {
    final List<IWizardPage> pages = new ArrayList<IWizardPage>(2);
    final TestonaEditorPage editorPage = new TestonaEditorPage();
    pages.add(editorPage);
    // the test items page takes its input from the editor selected on the previous page
    final TestonaTestItemsPage testItemsPage = new TestonaTestItemsPage() {
      @Override
      public void setVisible(final boolean visible) {
        super.setVisible(visible);
        // Hiding the page returns early, so going Back does not reset the tree or apply a pending
        // stored id.
        if (!visible) {
          return;
        }
        // The editor page is complete only when this is non-null, and that completion gates the
        // Next button.
        this.setInput(editorPage.getSelection());
      }
    };
    pages.add(testItemsPage);
    return pages;
  }

  @Override
  public TestonaSyncData getData(final List<IWizardPage> pages) {
    final TestonaEditorPage editorPage = this.getPage(pages, TestonaEditorPage.class);
    if (editorPage == null) {
      // A missing page yields null instead of partial data.
      return null;
    }

    final TestonaTestItemsPage testItemsPage = this.getPage(pages, TestonaTestItemsPage.class);
    if (testItemsPage == null) {
      return null;
    }

    return new TestonaSyncData(editorPage.getSelectedEditor(), testItemsPage.getSelection());
  }

  /**
   * Returns the first page whose class is clazz or a subclass of it, so the anonymous items page
   * still matches TestonaTestItemsPage.class. Returns null if no page matches.
   */
  private <T> T getPage(final List<IWizardPage> pages, final Class<T> clazz) {
    for (final IWizardPage page : pages) {
      if (clazz.isAssignableFrom(page.getClass())) {
        return clazz.cast(page);
      }
    }
    return null;
  }

  @Override
  public String serialize(final List<IWizardPage> pages) {
    final TestonaSyncData syncData = this.getData(pages);
    final StringBuilder sb = new StringBuilder();
    // Produces, for example, "/ws/a.tst;17", where 17 is the id of the selected test group.
    sb.append(EditorHelper.getFullFileName(syncData.getEditor()));
    sb.append(';');
    sb.append(syncData.getTestGroup().getId());
    return sb.toString();
  }

  @Override
  public void deserialize(final List<IWizardPage> pages, final String settings) {
    // A limit of 2 splits only at the first ';'. "/ws/a.tst;17" gives ["/ws/a.tst", "17"]. Text
    // without ';' gives one element and changes nothing.
    final String[] split = settings.split(";", 2); //$NON-NLS-1$
    if (split.length != 2) {
      return;
    }
    final TestonaEditorPage editorPage = this.getPage(pages, TestonaEditorPage.class);
    if (editorPage != null) {
      editorPage.setSelection(split[0]);
    }
    final TestonaTestItemsPage testItemsPage = this.getPage(pages, TestonaTestItemsPage.class);
    if (testItemsPage != null) {
      try {
        // The id is only stored here and is resolved when the items page next receives its input.
        testItemsPage.provideSelection(Integer.parseInt(split[1]));
      } catch (final NumberFormatException e) {
        Logger.warn(e.getMessage());
      }
    }
  }

}
