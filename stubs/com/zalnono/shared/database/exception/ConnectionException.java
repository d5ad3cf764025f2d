// Stand-in for the synchronization framework's connection failure (host code, not served).
package com.zalnono.shared.database.exception;

public class ConnectionException extends Exception {

  private static final long serialVersionUID = 1L;

  public ConnectionException(final String message) {
    super(message);
  }

}
