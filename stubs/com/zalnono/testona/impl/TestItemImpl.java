// Stand-in for TESTONA's test item implementation (host code, not served): id, name, container
// and tags.
package com.zalnono.testona.impl;

import com.zalnono.testona.Tag;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.util.ModelHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class TestItemImpl implements TestItem {

  private static int lastId;

  private final int id = ++lastId;
  private final List<Tag> tags = new ArrayList<>();
  private String name;
  private Object container;

  @Override
  public int getId() {
    return this.id;
  }

  @Override
  public String getName() {
    return this.name;
  }

  @Override
  public void setName(final String name) {
    this.name = name;
  }

  /** The holding item, or the TestonaObject for its root element. */
  public Object getContainer() {
    return this.container;
  }

  public void setContainer(final Object container) {
    this.container = container;
  }

  public List<? extends TestItem> getChildren() {
    return Collections.emptyList();
  }

  @Override
  public Tag getTagByType(final String tagType) {
    return this.tags.stream().filter(tag -> tag.getTagType().equals(tagType)).findFirst().orElse(null);
  }

  public void addTag(final Tag tag) {
    this.tags.add(tag);
  }

  @Override
  public void removeTag(final Tag tag) {
    this.tags.remove(tag);
  }

  /**
   * The keys ("connectionKey@reqID") of the requirement tag, each mapped to the address of its
   * stored connection ("protocol://host:port" + path).
   */
  public Map<String, String> getRequirementsLinks() {
    final Map<String, String> links = new HashMap<>();
    final Tag requirements = this.getTagByType("Requirement");
    if (requirements == null) {
      return links;
    }
    final Map<String, String> connections =
        ModelHelper.getTestonaObject(this).getTagByType("RequirementConnections").serialize();
    for (final String key : requirements.serialize().keySet()) {
      final String connection = connections.get(key.substring(0, key.indexOf('@')));
      links.put(key, connection == null ? null : connection.replaceFirst("^([^,]*),([^,]*),([^,]*),", "$1://$2:$3"));
    }
    return links;
  }

}
