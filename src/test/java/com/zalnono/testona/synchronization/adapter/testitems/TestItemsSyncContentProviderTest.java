/*
 * Tests the test-items content adapter against the fixture from
 * SyncWizardExample.createTestonaObject("Root"). That fixture is a root group holding, in order, a
 * group, a test case with a Description tag and a sequence of two steps. Each test reads or
 * changes that model through the adapter and checks the answers or the model. The tests cover
 * browsing children, names and allowed parent–child types, the mapping keys per type, reading and
 * writing values and read-only rules, creating and removing items and tags, wrapping changes in
 * one command, and syncing requirement links. JUnit makes a new instance per test, so every test
 * starts from a freshly opened editor.
 */
package com.zalnono.testona.synchronization.adapter.testitems;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalnono.shared.database.ILinkedObjectsEntryPair;
import com.zalnono.shared.database.ITableEntryAdapter;
import com.zalnono.shared.database.exception.ConnectionException;
import com.zalnono.shared.synchronization.ui.wizard.SyncWizardExample;
import com.zalnono.testona.Tag;
import com.zalnono.testona.TestCase;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestSequence;
import com.zalnono.testona.TestStep;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.requirements.tags.impl.RequirementTagImpl;
import com.zalnono.testona.requirements.utils.TagUtils;
import com.zalnono.testona.utils.EditorHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

class TestItemsSyncContentProviderTest {

  /**
   * Address shared by the tables of known requirements. With the path "/requirements" that
   * requirement() gives, it is on the same host, port and path as the fixture's "reqs" connection.
   */
  private static final String URL = "http://localhost:8080/?db=1";

  private final TestItemsSyncContentProvider content = new TestItemsSyncContentProvider();
  /**
   * These fields depend on declaration order. The editor must exist before root is read from it,
   * and root must exist before the data and the items at index 1 (the test case) and index 2 (the
   * sequence) are taken.
   */
  private final ITestonaEditor editor = EditorHelper.openEditor(new File("content.testona"),
      SyncWizardExample.createTestonaObject("Root"));
  private final TestGroup root = (TestGroup) this.editor.getTestonaObject().getTestElement();
  private final TestonaSyncData data = new TestonaSyncData(this.editor, this.root);
  private final TestCase testCase = (TestCase) this.root.getTestItems().get(1);
  private final TestSequence sequence = (TestSequence) this.root.getTestItems().get(2);

  @Test
  void browsesItemsNamesAndTypes() {
    // The sync data stands for its root group, so its children are the root's items; a test case
    // has no children.
    assertEquals(this.root.getTestItems(), this.content.getChildItems(this.data));
    assertEquals(this.sequence.getTestSequenceElements(), this.content.getChildItems(this.sequence));
    assertEquals(List.of(), this.content.getChildItems(this.testCase));
    // The sync data is named by the editor's file name. Attributes and mapping keys get display
    // labels, and a tag key shows as "[Tag] " plus the tag type.
    assertEquals("content.testona", this.content.getName(this.data));
    assertEquals("Root case", this.content.getName(this.testCase));
    assertEquals("Test Item Name", this.content.getName(this.content.getAttribute(this.testCase, "TestItemName")));
    assertEquals("Test Item Name", this.content.getName("TestItemName"));
    assertEquals("[Tag] Description", this.content.getName("tag-Description"));
    assertTrue(this.content.matchesMappingKey(this.data, "TestGroup"));
    assertTrue(this.content.matchesMappingKey(this.testCase, "TestCase"));
    assertFalse(this.content.matchesMappingKey(this.testCase, "TestGroup"));
    // With no parent key (top level), a sequence is allowed but a step is not. A group takes
    // cases, a sequence takes steps, and a case takes nothing.
    assertTrue(this.content.canItemHaveChildren(null, "TestSequence"));
    assertFalse(this.content.canItemHaveChildren(null, "TestStep"));
    assertTrue(this.content.canItemHaveChildren("TestGroup", "TestCase"));
    assertFalse(this.content.canItemHaveChildren("TestGroup", "TestStep"));
    assertTrue(this.content.canItemHaveChildren("TestSequence", "TestStep"));
    assertFalse(this.content.canItemHaveChildren("TestSequence", "TestCase"));
    assertFalse(this.content.canItemHaveChildren("TestCase", "TestStep"));
  }

  @Test
  void mappingKeysOfferTypesThenNameAndAllowedTags() {
    // For a null parent key, the keys are the four item types. A fresh group that belongs to no
    // TestonaObject gives none.
    assertEquals(List.of("TestCase", "TestStep", "TestGroup", "TestSequence"), this.content.getMappingKeys(this.data, null));
    assertEquals(List.of(), this.content.getMappingKeys(new TestonaSyncData(this.editor, new TestGroup()), null));
    // For a type, the name key comes first and then one key per tag type. The expected tag order
    // is alphabetical, not the fixture's registration order (Requirement, Description, Priority).
    // TestStep lacks tag-Priority, matching the fixture, which forbids Priority for TestStep.
    assertEquals(List.of("TestItemName", "tag-Description", "tag-Priority", "tag-Requirement"),
        this.content.getMappingKeys(this.data, "TestCase"));
    assertEquals(List.of("TestItemName", "tag-Description", "tag-Requirement"), this.content.getMappingKeys(this.data, "TestStep"));
  }

  @Test
  void valuesAreReadAndWritten() {
    final Object name = this.content.getAttribute(this.testCase, "TestItemName");
    final Object description = this.content.getAttribute(this.testCase, "tag-Description");
    // The fixture names the case "Root case" and gives its Description tag the text "Checks Root".
    assertEquals("Root case", this.content.getValue(name));
    assertEquals("Checks Root", this.content.getValue(description));
    this.content.setValue(name, "Renamed");
    this.content.setValue(description, "New text");
    // setValue writes through to the model: the new name lands on the item, and the new text is
    // read back from a freshly fetched Description attribute.
    assertEquals("Renamed", this.testCase.getName());
    assertEquals("New text", this.content.getValue(this.content.getAttribute(this.testCase, "tag-Description")));
    // Forces a Requirement tag onto the case; the tag has no value yet, so getValue gives null.
    final Object requirement = TagUtils.getRequirementTag(this.testCase, true);
    assertNull(this.content.getValue(requirement));
    // Read-only depends on both the attribute and the key. The name and Description attributes are
    // writable here. The Requirement tag is writable under the name, Description and Requirement
    // keys, but read-only under tag-Priority and under a type key.
    assertFalse(this.content.isReadOnly(description, "tag-Priority"));
    assertFalse(this.content.isReadOnly(name, "TestCase"));
    assertFalse(this.content.isReadOnly(requirement, "TestItemName"));
    assertFalse(this.content.isReadOnly(requirement, "tag-Description"));
    assertFalse(this.content.isReadOnly(requirement, "tag-Requirement"));
    assertTrue(this.content.isReadOnly(requirement, "tag-Priority"));
    assertTrue(this.content.isReadOnly(requirement, "TestCase"));
  }

  @Test
  void createInsertsAfterSiblingAndRemoveTakesItOut() {
    // Traced on the root items (group, case, sequence): a new case inserted after the case lands
    // at index 2 and pushes the sequence to index 3.
    final Object afterCase = this.content.create(this.data, this.testCase, "TestCase");
    assertSame(afterCase, this.root.getTestItems().get(2));
    // The sibling passed here is a step of the sequence, not a child of root. The new sequence
    // ends up at index 4, the last of the five root items.
    final Object atEnd = this.content.create(this.root, this.sequence.getTestSequenceElements().get(0), "TestSequence");
    assertSame(atEnd, this.root.getTestItems().get(4));
    // The new step follows the first step, so it sits at index 1, ahead of the former second step.
    final Object step = this.content.create(this.sequence, this.sequence.getTestSequenceElements().get(0), "TestStep");
    assertTrue(step instanceof TestStep);
    assertSame(step, this.sequence.getTestSequenceElements().get(1));
    // Types the parent cannot hold give null: a step in a group, and a group in a sequence.
    assertNull(this.content.create(this.root, null, "TestStep"));
    assertNull(this.content.create(this.sequence, null, "TestGroup"));
    // For attribute keys, create adds no item. The name key gives an attribute bound to the case,
    // and a tag key whose tag already exists gives that same tag.
    assertSame(this.testCase, ((TestItemNameAttribute) this.content.create(this.testCase, null, "TestItemName")).getTestItem());
    final Tag description = this.testCase.getTagByType("Description");
    assertSame(description, this.content.create(this.testCase, null, "tag-Description"));
    // After removing the tag, the case added above and the new step, the sequence is back to its
    // two fixture steps.
    this.content.remove(this.testCase, description);
    this.content.remove(this.data, afterCase);
    this.content.remove(this.sequence, step);
    assertNull(this.testCase.getTagByType("Description"));
    assertFalse(this.root.getTestItems().contains(afterCase));
    assertEquals(2, this.sequence.getTestSequenceElements().size());
  }

  @Test
  void encloseModelChangesRunsThemInOneSynchronizeCommand() {
    // The returned runnable applies the change and leaves one undoable command labelled
    // "Synchronize" on the editor's stack. With a bare group instead of sync data, null is
    // returned.
    this.content.encloseModelChanges(() -> this.testCase.setName("Synced"), this.data).run();
    assertEquals("Synced", this.testCase.getName());
    assertEquals("Synchronize", this.editor.getEditingDomain().getCommandStack().getUndoCommand().getLabel());
    assertNull(this.content.encloseModelChanges(() -> { }, this.root));
  }

  @Test
  void syncLinksAddsLinkedAndRemovesUnlinkedRequirements() {
    final List<String> added = new ArrayList<>();
    // A requirement tag that records every key passed to addReq, so the test can see which links
    // are newly added.
    this.testCase.addTag(new RequirementTagImpl() {
      @Override
      public void addReq(final String key) {
        added.add(key);
        super.addReq(key);
      }
    });
    // R1 and R2 become the keys "reqs@R1" and "reqs@R2". Here "reqs" is the fixture's connection
    // for localhost:8080 with path /requirements, the same place as the tables of requirement(id,
    // URL).
    this.content.syncLinks(null, linked(this.testCase, requirement("R1", URL), requirement("R2", URL)), null);
    assertEquals(Set.of("reqs@R1", "reqs@R2"), this.testCase.getRequirementsLinks().keySet());
    final Tag tag = this.testCase.getTagByType("Requirement");
    // Syncing R2 and R3 against the existing tag drops R1, keeps R2 without adding it again, and
    // adds only R3.
    added.clear();
    this.content.syncLinks(tag, linked(this.testCase, requirement("R2", URL), requirement("R3", URL)), null);
    assertEquals(Set.of("reqs@R2", "reqs@R3"), this.testCase.getRequirementsLinks().keySet());
    assertEquals(List.of("reqs@R3"), added);
  }

  @Test
  void syncLinksChangesNothingOnUnknownConnectionOrOtherMappingAndKeepsLinksOfFailedTables() {
    final Object tag = TagUtils.getRequirementTag(this.testCase, true);
    // R9 sits in a table with no stored connection, and this call adds nothing, not even R2. The
    // next call passes the Description tag as the mapping and is ignored, so the set is still
    // empty.
    this.content.syncLinks(tag, linked(this.testCase, requirement("R2", URL), requirement("R9", "http://other:1/?x")), null);
    this.content.syncLinks(this.testCase.getTagByType("Description"), linked(this.testCase, requirement("R1", URL)), null);
    assertEquals(Set.of(), this.testCase.getRequirementsLinks().keySet());
    // On the second call, R4's table fails to connect (null url). Its existing link stays anyway,
    // while R5 is added.
    this.content.syncLinks(tag, linked(this.testCase, requirement("R4", URL)), null);
    this.content.syncLinks(tag, linked(this.testCase, requirement("R4", null), requirement("R5", URL)), null);
    assertEquals(Set.of("reqs@R4", "reqs@R5"), this.testCase.getRequirementsLinks().keySet());
  }

  /**
   * A pair whose local object is item and whose linked objects are the given requirement entries,
   * in order.
   */
  private static ILinkedObjectsEntryPair linked(final Object item, final ITableEntryAdapter... requirements) {
    return new ILinkedObjectsEntryPair() {
      @Override
      public Object getLocalObjParent() {
        return item;
      }

      @Override
      public List<ITableEntryAdapter> getLinkedObjects() {
        return List.of(requirements);
      }
    };
  }

  /** A requirement in the table at url (path "/requirements"); a null url fails to connect. */
  private static ITableEntryAdapter requirement(final String id, final String url) {
    // An entry with the given id; getTable builds a new table on each call.
    return new ITableEntryAdapter() {
      @Override
      public ITable getTable() throws ConnectionException {
        if (url == null) {
          throw new ConnectionException(id);
        }
        return new ITable() {
          @Override
          public String getURL() {
            return url;
          }

          @Override
          public String getPath() {
            return "/requirements";
          }
        };
      }

      @Override
      public String getID() {
        return id;
      }
    };
  }

}
