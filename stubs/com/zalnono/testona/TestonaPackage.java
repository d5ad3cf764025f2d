// Stand-in for TESTONA's EMF package (host code, not served): the element classes.
package com.zalnono.testona;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EcoreFactory;

public final class TestonaPackage {

  private TestonaPackage() {
  }

  /** The EClass of each element type; its instance class is the model type. */
  public static final class Literals {
    public static final EClass TEST_GROUP    = eClass(TestGroup.class);
    public static final EClass TEST_CASE     = eClass(TestCase.class);
    public static final EClass TEST_SEQUENCE = eClass(TestSequence.class);
    public static final EClass TEST_STEP     = eClass(TestStep.class);

    private Literals() {
    }

    private static EClass eClass(final Class<?> type) {
      final EClass eClass = EcoreFactory.eINSTANCE.createEClass();
      eClass.setName(type.getSimpleName());
      eClass.setInstanceClass(type);
      return eClass;
    }
  }

}
