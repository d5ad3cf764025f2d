// Stand-in for EMF Transaction's editing domain: the only served build needs a running OSGi
// platform. Holds a plain command stack.
package org.eclipse.emf.transaction;

import org.eclipse.emf.common.command.BasicCommandStack;
import org.eclipse.emf.common.command.CommandStack;

public class TransactionalEditingDomain {

  /**
   * A plain stack, unlike the library's, which runs commands in write transactions.
   */
  private final CommandStack commandStack = new BasicCommandStack();

  public CommandStack getCommandStack() {
    return this.commandStack;
  }

}
