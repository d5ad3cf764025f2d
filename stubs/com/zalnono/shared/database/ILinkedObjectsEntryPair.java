// Stand-in for the synchronization framework's linked-objects pair (host code, not served).
package com.zalnono.shared.database;

import java.util.List;

public interface ILinkedObjectsEntryPair {

  Object getLocalObjParent();

  List<ITableEntryAdapter> getLinkedObjects();

}
