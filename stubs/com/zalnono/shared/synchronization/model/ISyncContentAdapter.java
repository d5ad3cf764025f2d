// Stand-in for the synchronization framework's content adapter type (host code, not served).
package com.zalnono.shared.synchronization.model;

import com.zalnono.shared.database.ILinkedObjectsEntryPair;

import java.util.List;

public interface ISyncContentAdapter {

  List<? extends Object> getChildItems(Object parentObj);

  Object getAttribute(Object elem, String mappingkey);

  String getName(Object elem);

  boolean matchesMappingKey(Object elem, String mappingkey);

  boolean canItemHaveChildren(String parentKey, String childKey);

  List<String> getMappingKeys(Object rootElem, String parentKey);

  String getValue(Object attributeElem);

  boolean isReadOnly(Object attributeElem, String mkey);

  void setValue(Object attributeElem, String newValue);

  Object create(Object parentObj, Object siblingToInsertAfter, String mappingKey);

  void remove(Object parentObj, Object objToBeRemoved);

  Runnable encloseModelChanges(Runnable r, Object rootObj);

  Object getLinkedObjects(Object elem, String mappingId, Object rootElem, List<String> tableEntryAdapters);

  void syncLinks(Object mappingId, ILinkedObjectsEntryPair linked, List<String> lmsIDsToUse);

}
