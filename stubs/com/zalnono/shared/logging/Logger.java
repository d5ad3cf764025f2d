// Stand-in for the framework's logger (host code, not served): writes to standard error.
package com.zalnono.shared.logging;

public final class Logger {

  private Logger() {
  }

  public static void warn(final String message) {
    System.err.println("WARN " + message);
  }

  public static void error(final String message) {
    System.err.println("ERROR " + message);
  }

}
