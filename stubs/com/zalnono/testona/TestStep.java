// Stand-in for TESTONA's test step (host code, not served).
package com.zalnono.testona;

import com.zalnono.testona.impl.TestItemImpl;

public class TestStep extends TestItemImpl implements TestSequenceElement {
}
