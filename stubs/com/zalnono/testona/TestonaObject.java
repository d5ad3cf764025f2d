// Stand-in for TESTONA's file content (host code, not served): the root group and the file's tags.
package com.zalnono.testona;

import com.zalnono.testona.impl.TestItemImpl;

import java.util.ArrayList;
import java.util.List;

public class TestonaObject {

  private final TestGroup testElement;
  private final List<Tag> tags = new ArrayList<>();

  public TestonaObject(final TestGroup testElement) {
    this.testElement = testElement;
    ((TestItemImpl) testElement).setContainer(this);
  }

  public TestElement getTestElement() {
    return this.testElement;
  }

  public void addTag(final Tag tag) {
    this.tags.add(tag);
  }

  public Tag getTag(final Class<? extends Tag> type) {
    return this.tags.stream().filter(type::isInstance).findFirst().orElse(null);
  }

  public Tag getTagByType(final String tagType) {
    return this.tags.stream().filter(tag -> tag.getTagType().equals(tagType)).findFirst().orElse(null);
  }

}
