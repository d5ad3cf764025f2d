// Stand-in for TESTONA's test element: an item that a test group holds (host code, not served).
package com.zalnono.testona;

public interface TestElement extends TestItem {
}
