// Stand-in for TESTONA's tag permission (host code, not served).
package com.zalnono.testona.util.permission;

public enum Permission {
  ALLOWED, FORBIDDEN
}
