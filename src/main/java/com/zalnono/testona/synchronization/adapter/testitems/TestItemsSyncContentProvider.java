/*
 * Adapts a test model of test groups, sequences, cases, steps and their tags to a generic
 * synchronization interface driven by mapping-key strings. A root TestonaSyncData is unwrapped to
 * its test group by extractItem. getChildItems walks groups and sequences, and getMappingKeys
 * lists the four item keys at the top level, then under an item key the name key plus "tag-" keys
 * for tags the editor's tag manager permits. getAttribute and create return name wrappers or tags
 * that getValue, isReadOnly and setValue then read and write, while model edits are meant to run
 * through the Runnable from encloseModelChanges as one recorded EMF command. syncLinks reconciles
 * a test item's requirement tag with linked remote table entries.
 */
package com.zalnono.testona.synchronization.adapter.testitems;

import com.zalnono.shared.database.ILinkedObjectsEntryPair;
import com.zalnono.shared.database.ITableEntryAdapter;
import com.zalnono.shared.database.exception.ConnectionException;
import com.zalnono.shared.logging.Logger;
import com.zalnono.shared.synchronization.model.ISyncContentAdapter;
import com.zalnono.testona.Tag;
import com.zalnono.testona.TestElement;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestSequence;
import com.zalnono.testona.TestSequenceElement;
import com.zalnono.testona.TestStep;
import com.zalnono.testona.TestonaFactory;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TestonaPackage;
import com.zalnono.testona.impl.TestItemImpl;
import com.zalnono.testona.requirements.tags.RequirementTag;
import com.zalnono.testona.requirements.tags.impl.RequirementTagImpl;
import com.zalnono.testona.requirements.utils.TagUtils;
import com.zalnono.testona.tagmanager.TagManagerTag;
import com.zalnono.testona.textualtag.TextualTag;
import com.zalnono.testona.util.ITestonaExportSource;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.util.StringComparator;
import com.zalnono.testona.util.permission.Permission;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;

/**
 * The {@link ISyncContentAdapter} for testona, based on a {@link TestGroup} as
 * ROOT_ID. The objects are of type {@link TestonaSyncData}.
 */
public class TestItemsSyncContentProvider implements ISyncContentAdapter {
	/**
	 * Mapping key for an item's name; getAttribute and create wrap the item in a
	 * TestItemNameAttribute for it.
	 */
	private static final String			MID_TESTITEMNAME	= "TestItemName";
	private static final String			MID_TESTCASE		= "TestCase";
	private static final String			MID_TESTSTEP		= "TestStep";
	private static final String			MID_TESTGROUP		= "TestGroup";
	private static final String			MID_TESTSEQUENCE	= "TestSequence";
	/**
	 * Prefix of tag mapping keys; getTagType strips it, so "tag-Description" yields tag type
	 * "Description", and a key without the prefix yields null.
	 */
	private static final String			MID_TAGS			= "tag-";
	private static final String			REQ_TAG	= MID_TAGS + "Requirement";
	/**
	 * Links item mapping keys to model classes; matchesMappingKey, getMappingKeys and create use
	 * it to tell item keys from attribute keys.
	 */
	private static final Map<String, EClass> TESTITEMCLASSES = new HashMap<String, EClass>();
	
	static {
		TESTITEMCLASSES.put(MID_TESTCASE, TestonaPackage.Literals.TEST_CASE);
		TESTITEMCLASSES.put(MID_TESTSTEP, TestonaPackage.Literals.TEST_STEP);
		TESTITEMCLASSES.put(MID_TESTGROUP, TestonaPackage.Literals.TEST_GROUP);
		TESTITEMCLASSES.put(MID_TESTSEQUENCE, TestonaPackage.Literals.TEST_SEQUENCE);
	}
	
	@Override
	public List<? extends Object> getChildItems(Object parentObj) {
		// The root TestonaSyncData stands for its test group, so the root's children are the
		// group's items.
		parentObj = extractItem(parentObj);
		if(parentObj instanceof TestGroup) {
			return ((TestGroup)parentObj).getTestItems();
		}
		if(parentObj instanceof TestSequence) {
			return ((TestSequence)parentObj).getTestSequenceElements();
		}
		// Test cases, steps and any other object are treated as leaves.
		return Collections.emptyList();
	}
	
	@Override
	public Object getAttribute(Object elem, String mappingkey) {
		elem = extractItem(elem);
		if(elem instanceof TestItem) {
			// The name key is checked before tag keys; any other key without the tag prefix falls
			// through to null.
			if(mappingkey.equals(MID_TESTITEMNAME)) {
				return new TestItemNameAttribute((TestItem) elem);
			}
			String tagType = getTagType(mappingkey);
			if(tagType!=null) {
				// Returns the tag of that type the item already holds, so an item lacking the tag
				// yields null.
				return ((TestItem)elem).getTagByType(tagType);
			}
		}
		return null;
	}

	@Override
	public String getName(Object elem) {
		if(elem instanceof TestItemNameAttribute) {
			return "Test Item Name";
		}
		if(elem instanceof TestonaSyncData) {
			return ((TestonaSyncData)elem).getEditor().getTitle();
		}
		if(elem instanceof TestItem) {
			return ((TestItem)elem).getName();
		}
		if(elem instanceof String) {
			if(elem.equals(MID_TESTITEMNAME)) {
				return "Test Item Name";
			}
			String tagType = getTagType((String) elem);
			if(tagType!=null) {
				return "[Tag] "+tagType;
			}
		}
		// Fallback for other objects; a null elem throws a NullPointerException here.
		return elem.toString();
	}
	
	@Override
	public boolean matchesMappingKey(Object elem, String mappingkey) {
		elem = extractItem(elem);
		if(elem instanceof TestItem && TESTITEMCLASSES.containsKey(mappingkey)) {
			// Compares against the EClass's instance class, so instances of implementing or
			// derived classes also match the key.
			return TESTITEMCLASSES.get(mappingkey).getInstanceClass().isAssignableFrom(elem.getClass());
		}
		return false;
	}
	
	@Override
	public boolean canItemHaveChildren(String parentKey, String childKey) {
		// A null parent key means the top level, where every kind except a test step may be
		// placed.
		if(parentKey==null) {
			return !childKey.equals(MID_TESTSTEP);
		}
		// Groups accept every kind except steps, sequences accept only steps, and every other
		// pairing, including anything under a case or step, is refused.
		if(parentKey.equals(MID_TESTGROUP) && !childKey.equals(MID_TESTSTEP)) {
			return true;
		}
		if(parentKey.equals(MID_TESTSEQUENCE) && childKey.equals(MID_TESTSTEP)) {
			return true;
		}
		return false;
	}
	
	@Override
	public List<String> getMappingKeys(Object rootElem, String parentKey) {
		List<String> result = new LinkedList<String>();
		if(!(rootElem instanceof TestonaSyncData)) {
			return result;
		}
		// Top-level keys are the four item kinds, offered only when the root group resolves to a
		// testona object.
		if(parentKey==null) {
			addTestItemMappingIds(ModelHelper.getTestonaObject(((TestonaSyncData) rootElem).getTestGroup()), result);
			return result;
		}
		// Under an item key the name key comes first, followed by the sorted tag keys; an unknown
		// parent key gives an empty list.
		if(TESTITEMCLASSES.containsKey(parentKey)) {
			result.add(MID_TESTITEMNAME);
			addTagMappingIds((TestonaSyncData) rootElem, TESTITEMCLASSES.get(parentKey), result);
		}
		return result;
	}

	private void addTestItemMappingIds(TestonaObject obj, List<String> result) {
		if(obj==null) {
			return;
		}
		result.add(MID_TESTCASE);
		result.add(MID_TESTSTEP);
		result.add(MID_TESTGROUP);
		result.add(MID_TESTSEQUENCE);
	}

	private void addTagMappingIds(TestonaSyncData rootElem, EClass itemType, List<String> result) {
		if(rootElem==null){
			return;
		}
		TestonaObject obj = rootElem.getEditor().getTestonaObject();
		if(obj==null) {
			return;
		}
		TagManagerTag tagMgr = (TagManagerTag) obj.getTag(TagManagerTag.class);
		if(tagMgr==null) {
			return;
		}
		List<String> tags = new ArrayList<String>(tagMgr.getAvailableTags());
		List<String> tagMappingKeys = new LinkedList<String>();
		for(Iterator<String> iter = tags.iterator(); iter.hasNext();) {
			String tagName = iter.next();
			// A fresh tag is built for each available name only to read its type and its
			// permissions.
			Tag tag = tagMgr.getNewTagForName(tagName);
			// Tags forbidden for the item's class get no key; a tag forbidden for test steps, for
			// example, is absent under "TestStep".
			if(tag!=null && tag.getPermissions().getPermission(itemType.getInstanceClass())!=Permission.FORBIDDEN) {
				tagMappingKeys.add(getTagMappingKey(tag));
			}
		}
		// Sorts the keys through StringComparator, using each key itself as the compared value.
		Collections.sort(tagMappingKeys, new StringComparator<String>() {
			@Override
			public String getValue(String arg) {
				return arg;
			}
		});
		result.addAll(tagMappingKeys);
	}

	private String getTagMappingKey(Tag tag) {
		return MID_TAGS+tag.getTagType();
	}
	
	@Override
	public String getValue(Object attributeElem) {
		// Tags render through their ITestonaExportSource adapter; a tag without that adapter, or
		// any unknown object, gives null.
		if(attributeElem instanceof Tag) {
			return getValue((Tag) attributeElem);
		}
		if(attributeElem instanceof TestItemNameAttribute) {
			return ((TestItemNameAttribute)attributeElem).getTestItem().getName();
		}
		return null;
	}

	private String getValue(Tag tag) {
		ITestonaExportSource exp = (ITestonaExportSource) tag.getAdapter(ITestonaExportSource.class);
		if(exp==null) {
			return null;
		}
		return exp.getStringRepresentation();
	}

	@Override
	public boolean isReadOnly(Object attributeElem, String mkey) {
		// Textual tags and item names are always editable; for other attributes the mapping key
		// decides.
		if(attributeElem instanceof TextualTag || attributeElem instanceof TestItemNameAttribute) {
			return false;
		}
		if(mkey.equals(MID_TESTITEMNAME)) {
			return false;
		}
		String tagName = getTagType(mkey);
		if(tagName == null) {
			return true;
		}
		// Among tag keys only the Description tag and the Requirement tag are writable; non-tag
		// keys are read-only.
		if(tagName.equals("Description")) {
			return false;
		} else if (mkey.equals(REQ_TAG)) {
			return false;
		}
		return true;
	}
	
	@Override
	public void setValue(Object attributeElem, String newValue) {
		// Only textual tags and name wrappers take a new value; any other object is left unchanged
		// without error.
		if(attributeElem instanceof TextualTag) {
			((TextualTag)attributeElem).setTextContent(newValue);
		}
		if(attributeElem instanceof TestItemNameAttribute) {
			((TestItemNameAttribute)attributeElem).getTestItem().setName(newValue);
		}
	}
	
	@Override
	public Object create(Object parentObj, Object siblingToInsertAfter, String mappingKey) {
		// Item keys create new model elements, the name key wraps the parent, and tag keys return
		// the tag the parent already holds rather than creating one.
		parentObj = extractItem(parentObj);
		if(TESTITEMCLASSES.containsKey(mappingKey)) {
			return create(parentObj, siblingToInsertAfter, TESTITEMCLASSES.get(mappingKey));
		}
		if(mappingKey.equals(MID_TESTITEMNAME) && parentObj instanceof TestItem) {
			return new TestItemNameAttribute((TestItem) parentObj);
		}
		String tagType = getTagType(mappingKey);
		if (mappingKey != null && parentObj instanceof TestItem) {
			return ((TestItem)parentObj).getTagByType(tagType);
		}
		return null;
	}

	private String getTagType(String mappingKey) {
		return mappingKey.startsWith(MID_TAGS) ? mappingKey.substring(MID_TAGS.length()) : null;
	}
	
	private Object create(Object parentObj, Object siblingToInsertAfter, EClass itemClass) {
		// Groups, cases and sequences can only be inserted into a TestGroup; otherwise null is
		// returned and the element just created is discarded.
		if(TestonaPackage.Literals.TEST_GROUP.equals(itemClass) || TestonaPackage.Literals.TEST_CASE.equals(itemClass) || TestonaPackage.Literals.TEST_SEQUENCE.equals(itemClass)) {
			TestElement newElem = (TestElement) TestonaFactory.eINSTANCE.create(itemClass);
			if(parentObj instanceof TestGroup) {
				int index = getInsertIndex(((TestGroup)parentObj).getTestItems(), siblingToInsertAfter);
				((TestGroup)parentObj).addTestItemAt(newElem, index);
			} else {
				return null;
			}
			return newElem;
		}
		// Steps can only be inserted into a TestSequence; any other parent yields null with
		// nothing added.
		if(TestonaPackage.Literals.TEST_STEP.equals(itemClass)) {
			TestStep newElem = (TestStep) TestonaFactory.eINSTANCE.create(itemClass);
			if(parentObj instanceof TestSequence) {
				int index = getInsertIndex(((TestSequence)parentObj).getTestSequenceElements(), siblingToInsertAfter);
				((TestSequence)parentObj).addTestSequenceElementAt(newElem, index);
			} else {
				return null;
			}
			return newElem;
		}
		return null;
	}
	
	@Override
	public void remove(Object parentObj, Object objToBeRemoved) {
		parentObj = extractItem(parentObj);
		if(objToBeRemoved instanceof Tag) {
			if(parentObj instanceof TestItem)
				((TestItem)parentObj).removeTag((Tag) objToBeRemoved);
		} else if(objToBeRemoved instanceof TestElement) {
			if(parentObj instanceof TestGroup)
				((TestGroup)parentObj).removeTestItem((TestElement)objToBeRemoved);
		} else if(objToBeRemoved instanceof TestSequenceElement) {
			if(parentObj instanceof TestSequence)
				((TestSequence)parentObj).removeTestSequenceElement((TestSequenceElement)objToBeRemoved);
		}
	}

	/**
	 * Places the new element right after the sibling; a null or absent sibling appends, so in a
	 * list of 5 a sibling at index 2 gives 3 and a missing one gives 5.
	 */
	private int getInsertIndex(EList<?> list, Object siblingToInsertAfter) {
		if(siblingToInsertAfter==null) {
			return list.size();
		}
		int index = list.indexOf(siblingToInsertAfter);
		if(index<0) {
			return list.size();
		}
		return index+1;
	}
	
	@Override
	public Runnable encloseModelChanges(final Runnable r, Object rootObj) {
		// Only a TestonaSyncData root supplies an editing domain; any other root yields null
		// instead of a wrapper.
		if(!(rootObj instanceof TestonaSyncData)) {
			return null;
		}
		final TestonaSyncData syncData = (TestonaSyncData) rootObj;
		final TransactionalEditingDomain domain = syncData.getEditor().getEditingDomain();
		return new Runnable() {
			@Override
			public void run() {
				// Runs the given work inside a RecordingCommand labelled "Synchronize", so all
				// changes it makes are recorded as one command in the editor's editing domain.
				ModelHelper.executeEMFCommand(domain, new RecordingCommand(domain, "Synchronize") {
					@Override
					protected void doExecute() {
						r.run();
					}
				});
			}
		};
	}

	private Object extractItem(Object obj) {
		if(obj instanceof TestonaSyncData) {
			obj = ((TestonaSyncData) obj).getTestGroup();
		}
		return obj;
	}

	@Override
	public Object getLinkedObjects(Object elem, String mappingId, Object rootElem,
			List<String> tableEntryAdapters) {
		return null;
	}
	
	@Override
	public void syncLinks(Object mappingId, ILinkedObjectsEntryPair linked, List<String> lmsIDsToUse) {
		if(!(linked instanceof ILinkedObjectsEntryPair)) {
			return;
		}
		// A non-null mapping id must be a RequirementTagImpl; a null id means the requirement tag
		// is obtained through TagUtils further down.
		if(mappingId!=null && !(mappingId instanceof RequirementTagImpl)) {
			Logger.error("Syncing not with requirements! Exiting.");
			return;
		}
		Object testObj = linked.getLocalObjParent();
		if(!(testObj instanceof TestItemImpl)) {
			return;
		}
		TestItemImpl ti = (TestItemImpl) testObj;
		TestonaObject testonaObject = ModelHelper.getTestonaObject(ti);
		// Stored requirement connections map a connection id to a comma- or semicolon-separated
		// description of the address.
		Map<String, String> reqCons = testonaObject.
				getTagByType("RequirementConnections").serialize();
		/*convert entries to URL form*/
		for (Map.Entry<String, String> en: reqCons.entrySet()) {
			String [] linkParts = en.getValue().split(",|;");
			en.setValue(
					linkParts[0]
					+"://"
					+linkParts[1]
					+":"
					+linkParts[2]
					+linkParts[3]);
		}
		Map<String, String> newLinks = new HashMap<String, String>();
		
		for (ITableEntryAdapter req: linked.getLinkedObjects()) {
			try {
			String tableAddress = req.getTable().getURL().split("/\\?")[0] + req.getTable().getPath();
			//Check if request is saved in .testona file
			Map.Entry<String, String> contains = reqCons.entrySet().stream().
							filter(
								e -> e.getValue().equals(tableAddress)).
							findFirst().
							orElse(null);
			// A matched entry gets the key connection id + "@" + entry ID; one unmatched entry
			// ends the whole sync before any tag change.
			if (contains != null) {
				newLinks.put(contains.getKey() + "@" + req.getID(), tableAddress);
			} else {
				Logger.error("Requirement is not stored locally in .testona File.class Exiting.");
				return;
			}
			} catch (ConnectionException e) {
				// A connection failure keeps that requirement's stored links.
				e.printStackTrace();
				// Stored links whose key ends with "@" plus this entry's ID are carried over
				// unchanged.
				ti.getRequirementsLinks().forEach((key, value) -> {
					if (key.endsWith("@" + req.getID()))
						newLinks.put(key, value);
				});
			}
			
		}
		RequirementTag localTag = null;
		Map<String, String> oldLinks = new HashMap<String, String>();
		// With a given tag, stored links whose key is absent from the new set are removed from it.
		if(mappingId != null) {
			localTag = (RequirementTag) mappingId;
			oldLinks = ti.getRequirementsLinks();
			/*remove old contained links that are not anymore in net*/
			for (Map.Entry<String, String> en : oldLinks.entrySet()) {
				String str = en.getKey();
				Map.Entry<String, String> contains = newLinks.entrySet().stream().
													filter(e -> e.getKey().equals(en.getKey())).
													findFirst().
													orElse(null);
				if (contains == null) {
					localTag.removeReq(str);
				}
			}
		} else {
			// Without a mapping id the tag comes from TagUtils and oldLinks stays empty, so every
			// new link is added.
			if (testObj instanceof TestItem) {
				localTag = TagUtils.getRequirementTag(ti, true);
			}
		}
		for (Map.Entry<String, String> en : newLinks.entrySet()) {
			/*add new links that are not contained within local tag*/
			String str = en.getKey();
			final String valueStr = en.getValue();
			Map.Entry<String, String> contains = oldLinks.entrySet().stream().
					// An old key is compared with the new key, together with the address.
					filter(e -> e.getKey().equals(str) && e.getValue().equals(valueStr)).
					findFirst().
					orElse(null);
			// Adds a link only when no old link has both the same key and the same address.
			if (contains == null) {
				localTag.addReq(str);
			}
		}
	}
}
