// Stand-in for the synchronization framework's table entry (host code, not served).
package com.zalnono.shared.database;

import com.zalnono.shared.database.exception.ConnectionException;

public interface ITableEntryAdapter {

  ITable getTable() throws ConnectionException;

  String getID();

  /** The table that holds the entry. */
  interface ITable {

    String getURL();

    String getPath();

  }

}
