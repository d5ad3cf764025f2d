// Stand-in for TESTONA's textual tag (host code, not served): a tag holding one text.
package com.zalnono.testona.textualtag;

import com.zalnono.testona.Tag;
import com.zalnono.testona.util.ITestonaExportSource;

public class TextualTag extends Tag implements ITestonaExportSource {

  private String text;

  public TextualTag(final String tagType) {
    super(tagType);
  }

  public void setTextContent(final String text) {
    this.text = text;
  }

  @Override
  public String getStringRepresentation() {
    return this.text;
  }

}
