// Stand-in for TESTONA's requirement tag helper (host code, not served).
package com.zalnono.testona.requirements.utils;

import com.zalnono.testona.Tag;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.impl.TestItemImpl;
import com.zalnono.testona.requirements.tags.RequirementTag;
import com.zalnono.testona.requirements.tags.impl.RequirementTagImpl;

public final class TagUtils {

  private TagUtils() {
  }

  /** The item's requirement tag; when absent and create is true, a new one added to the item. */
  public static RequirementTag getRequirementTag(final TestItem item, final boolean create) {
    Tag tag = item.getTagByType("Requirement");
    if (tag == null && create) {
      tag = new RequirementTagImpl();
      ((TestItemImpl) item).addTag(tag);
    }
    return (RequirementTag) tag;
  }

}
