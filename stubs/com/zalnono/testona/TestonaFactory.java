// Stand-in for TESTONA's EMF factory (host code, not served): new elements, each with a new id.
package com.zalnono.testona;

import org.eclipse.emf.ecore.EClass;

public class TestonaFactory {

  public static final TestonaFactory eINSTANCE = new TestonaFactory();

  public Object create(final EClass eClass) {
    try {
      return eClass.getInstanceClass().getDeclaredConstructor().newInstance();
    } catch (final ReflectiveOperationException e) {
      throw new IllegalArgumentException(eClass.getName(), e);
    }
  }

}
