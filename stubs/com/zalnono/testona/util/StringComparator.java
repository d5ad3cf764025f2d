// Stand-in for TESTONA's string comparator (host code, not served).
package com.zalnono.testona.util;

import java.util.Comparator;

public abstract class StringComparator<T> implements Comparator<T> {

  public abstract String getValue(T arg);

  @Override
  public int compare(final T first, final T second) {
    return this.getValue(first).compareTo(this.getValue(second));
  }

}
