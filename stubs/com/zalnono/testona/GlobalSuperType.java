// Stand-in for TESTONA's model base type (host code, not served).
package com.zalnono.testona;

public interface GlobalSuperType {

  int getId();

}
