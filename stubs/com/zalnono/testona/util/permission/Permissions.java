// Stand-in for TESTONA's tag permissions (host code, not served): item type to permission.
package com.zalnono.testona.util.permission;

import java.util.HashMap;

public class Permissions extends HashMap<Class<?>, Permission> {

  private static final long serialVersionUID = 1L;

  /** ALLOWED unless set otherwise for the type. */
  public Permission getPermission(final Class<?> type) {
    return this.getOrDefault(type, Permission.ALLOWED);
  }

}
