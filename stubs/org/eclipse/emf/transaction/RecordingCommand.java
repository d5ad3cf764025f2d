// Stand-in for EMF Transaction's recording command: executing or redoing it runs doExecute().
package org.eclipse.emf.transaction;

import org.eclipse.emf.common.command.AbstractCommand;

public abstract class RecordingCommand extends AbstractCommand {

  public RecordingCommand(final TransactionalEditingDomain domain, final String label) {
    super(label);
  }

  @Override
  protected boolean prepare() {
    return true;
  }

  @Override
  public void execute() {
    this.doExecute();
  }

  /**
   * This reruns doExecute; the library's redo replays the changes recorded instead.
   */
  @Override
  public void redo() {
    this.doExecute();
  }

  protected abstract void doExecute();

}
