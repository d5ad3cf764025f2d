// Stand-in for TESTONA's tag manager (host code, not served): the tag types a file offers.
package com.zalnono.testona.tagmanager;

import com.zalnono.testona.Tag;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

public class TagManagerTag extends Tag {

  private final Map<String, Supplier<Tag>> tagTypes = new LinkedHashMap<>();

  public TagManagerTag() {
    super("TagManager");
  }

  /** Offers the tag type; newTag makes a tag of it, with its permissions. */
  public void addTagType(final String name, final Supplier<Tag> newTag) {
    this.tagTypes.put(name, newTag);
  }

  public Collection<String> getAvailableTags() {
    return this.tagTypes.keySet();
  }

  public Tag getNewTagForName(final String name) {
    final Supplier<Tag> newTag = this.tagTypes.get(name);
    return newTag == null ? null : newTag.get();
  }

}
