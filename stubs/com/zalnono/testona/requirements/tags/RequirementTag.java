// Stand-in for TESTONA's requirement tag (host code, not served).
package com.zalnono.testona.requirements.tags;

public interface RequirementTag {

  void addReq(String key);

  void removeReq(String key);

}
