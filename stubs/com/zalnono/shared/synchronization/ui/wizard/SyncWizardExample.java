// Plays the host (the synchronization framework's wizard in the TESTONA workbench): opens two
// example files and shows the sync wizard with the test-items pages. Argument: settings to restore.
package com.zalnono.shared.synchronization.ui.wizard;

import com.zalnono.testona.Tag;
import com.zalnono.testona.TestCase;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestSequence;
import com.zalnono.testona.TestStep;
import com.zalnono.testona.TestonaFactory;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TestonaPackage.Literals;
import com.zalnono.testona.requirements.tags.impl.RequirementTagImpl;
import com.zalnono.testona.synchronization.adapter.testitems.TestItemsSyncContentProvider;
import com.zalnono.testona.synchronization.adapter.testitems.TestonaSyncData;
import com.zalnono.testona.synchronization.adapter.testitems.ui.TestItemsSyncPageProvider;
import com.zalnono.testona.tagmanager.TagManagerTag;
import com.zalnono.testona.textualtag.TextualTag;
import com.zalnono.testona.util.permission.Permission;
import com.zalnono.testona.utils.EditorHelper;

import java.io.File;
import java.util.List;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public final class SyncWizardExample {

  private SyncWizardExample() {
  }

  public static void main(final String[] args) {
    EditorHelper.openEditor(new File("first.testona"), createTestonaObject("First"));
    EditorHelper.openEditor(new File("second.testona"), createTestonaObject("Second"));
    final Display display = new Display();
    createDialog(new Shell(display), args.length > 0 ? args[0] : null).open();
    display.dispose();
  }

  /** The created wizard dialog; settings, when given, are restored before it opens. */
  public static WizardDialog createDialog(final Shell shell, final String settings) {
    final TestItemsSyncPageProvider provider = new TestItemsSyncPageProvider();
    final List<IWizardPage> pages = provider.createPages();
    final WizardDialog dialog = new WizardDialog(shell, new Wizard() {
      @Override
      public void addPages() {
        pages.forEach(this::addPage);
      }

      @Override
      public boolean performFinish() {
        System.out.println(provider.serialize(pages));
        printItems(provider.getData(pages));
        return true;
      }
    });
    dialog.create();
    if (settings != null) {
      provider.deserialize(pages, settings);
    }
    return dialog;
  }

  private static void printItems(final TestonaSyncData root) {
    final TestItemsSyncContentProvider content = new TestItemsSyncContentProvider();
    for (final Object item : content.getChildItems(root)) {
      final StringBuilder line = new StringBuilder(content.getName(item));
      for (final String type : content.getMappingKeys(root, null)) {
        if (!content.matchesMappingKey(item, type)) {
          continue;
        }
        for (final String key : content.getMappingKeys(root, type)) {
          line.append(" | ").append(content.getName(key)).append(": ");
          line.append(content.getValue(content.getAttribute(item, key)));
        }
      }
      System.out.println(line);
    }
  }

  /** A root group holding a group, a described test case and a sequence of two steps. */
  public static TestonaObject createTestonaObject(final String name) {
    final TestGroup root = item(Literals.TEST_GROUP, name);
    final TestCase testCase = item(Literals.TEST_CASE, name + " case");
    final TextualTag description = new TextualTag("Description");
    description.setTextContent("Checks " + name);
    testCase.addTag(description);
    final TestSequence sequence = item(Literals.TEST_SEQUENCE, name + " sequence");
    sequence.addTestSequenceElementAt(item(Literals.TEST_STEP, name + " step 1"), 0);
    sequence.addTestSequenceElementAt(item(Literals.TEST_STEP, name + " step 2"), 1);
    root.addTestItemAt(item(Literals.TEST_GROUP, name + " group"), 0);
    root.addTestItemAt(testCase, 1);
    root.addTestItemAt(sequence, 2);
    final TestonaObject testonaObject = new TestonaObject(root);
    final TagManagerTag tagManager = new TagManagerTag();
    tagManager.addTagType("Requirement", RequirementTagImpl::new);
    tagManager.addTagType("Description", () -> new TextualTag("Description"));
    tagManager.addTagType("Priority", () -> {
      final Tag priority = new TextualTag("Priority");
      priority.getPermissions().put(TestStep.class, Permission.FORBIDDEN);
      return priority;
    });
    testonaObject.addTag(tagManager);
    final Tag connections = new Tag("RequirementConnections");
    connections.putEntry("reqs", "http,localhost,8080,/requirements");
    testonaObject.addTag(connections);
    return testonaObject;
  }

  @SuppressWarnings("unchecked")
  private static <T extends TestItem> T item(final EClass type, final String name) {
    final T item = (T) TestonaFactory.eINSTANCE.create(type);
    item.setName(name);
    return item;
  }

}
