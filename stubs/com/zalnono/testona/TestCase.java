// Stand-in for TESTONA's test case (host code, not served).
package com.zalnono.testona;

import com.zalnono.testona.impl.TestItemImpl;

public class TestCase extends TestItemImpl implements TestElement {
}
