// Stand-in for TESTONA's requirement tag implementation (host code, not served): its entries'
// keys are the requirement keys "connectionKey@reqID".
package com.zalnono.testona.requirements.tags.impl;

import com.zalnono.testona.Tag;
import com.zalnono.testona.requirements.tags.RequirementTag;

public class RequirementTagImpl extends Tag implements RequirementTag {

  public RequirementTagImpl() {
    super("Requirement");
  }

  @Override
  public void addReq(final String key) {
    this.putEntry(key, "");
  }

  @Override
  public void removeReq(final String key) {
    this.entries.remove(key);
  }

}
