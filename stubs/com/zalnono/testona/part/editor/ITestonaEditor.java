// Stand-in for TESTONA's editor type (host code, not served).
package com.zalnono.testona.part.editor;

import com.zalnono.testona.TestonaObject;

import org.eclipse.emf.transaction.TransactionalEditingDomain;

public interface ITestonaEditor {

  String getTitle();

  TestonaObject getTestonaObject();

  TransactionalEditingDomain getEditingDomain();

}
