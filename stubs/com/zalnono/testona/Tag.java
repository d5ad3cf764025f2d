// Stand-in for TESTONA's tag (host code, not served): a typed holder of entries.
package com.zalnono.testona;

import com.zalnono.testona.util.permission.Permissions;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class Tag {

  protected final Map<String, String> entries = new LinkedHashMap<>();
  private final Permissions permissions = new Permissions();
  private final String tagType;

  public Tag(final String tagType) {
    this.tagType = tagType;
  }

  public String getTagType() {
    return this.tagType;
  }

  public Permissions getPermissions() {
    return this.permissions;
  }

  /** The tag itself when it is of the adapter type, else null. */
  public Object getAdapter(final Class<?> adapter) {
    return adapter.isInstance(this) ? this : null;
  }

  public void putEntry(final String key, final String value) {
    this.entries.put(key, value);
  }

  public Map<String, String> serialize() {
    return new HashMap<>(this.entries);
  }

}
