// Stand-in for TESTONA's sequence element: an item that a test sequence holds (host code, not
// served).
package com.zalnono.testona;

public interface TestSequenceElement extends TestItem {
}
