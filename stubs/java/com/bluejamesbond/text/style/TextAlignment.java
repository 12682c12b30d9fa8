// Small working replacement for com.bluejamesbond.text.style.TextAlignment (TextJustify-Android),
// because that library is not served by any registry we can reach.
package com.bluejamesbond.text.style;

/**
 * How a DocumentView lines up its text. The app only asks for JUSTIFIED.
 */
public enum TextAlignment {
    JUSTIFIED
}
