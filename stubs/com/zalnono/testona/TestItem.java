// Stand-in for TESTONA's test item (host code, not served).
package com.zalnono.testona;

public interface TestItem extends GlobalSuperType {

  String getName();

  void setName(String name);

  Tag getTagByType(String tagType);

  void removeTag(Tag tag);

}
