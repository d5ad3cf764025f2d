// Stand-in for TESTONA's export source (host code, not served).
package com.zalnono.testona.util;

public interface ITestonaExportSource {

  String getStringRepresentation();

}
