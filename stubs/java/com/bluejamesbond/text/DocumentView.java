// Small working replacement for com.bluejamesbond.text.DocumentView (TextJustify-Android),
// because that library is not served by any registry we can reach. It is a plain TextView that
// justifies its text where the platform can (API 26 and later).
package com.bluejamesbond.text;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView used in layouts as &lt;com.bluejamesbond.text.DocumentView&gt;. Text is set with the
 * inherited setText; alignment and typeface go through getDocumentLayoutParams(), which applies
 * them to this view at once. Below API 26 JUSTIFIED leaves the text left-aligned.
 */
public class DocumentView extends TextView {

    // TextAlignment is written out in full below: inside a View the simple name means
    // View.TextAlignment.

    private final DocumentLayoutParams documentLayoutParams = new DocumentLayoutParams();

    public DocumentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DocumentLayoutParams getDocumentLayoutParams() {
        return documentLayoutParams;
    }

    /**
     * Text settings of the owning DocumentView.
     */
    public class DocumentLayoutParams {

        public void setTextAlignment(com.bluejamesbond.text.style.TextAlignment alignment) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                setJustificationMode(alignment == com.bluejamesbond.text.style.TextAlignment.JUSTIFIED
                        ? Layout.JUSTIFICATION_MODE_INTER_WORD
                        : Layout.JUSTIFICATION_MODE_NONE);
            }
        }

        public void setTextTypeface(Typeface typeface) {
            setTypeface(typeface);
        }
    }
}
