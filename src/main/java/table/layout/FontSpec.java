/*
 * Describes one font as a size plus one of three sources: a stream path with a core fallback, a
 * resource path, or a core font alone. TableLayout.loadFonts creates one per role, and
 * loadFontStreams later fills the two Font fields from whichever source is set.
 */
package table.layout;

import com.pdfjet.CoreFont;
import com.pdfjet.Font;

public class FontSpec {
    public float size;
    public CoreFont baseFont;
    public float streamSize;
    public String streamName;
    public String resourceName;

    public Font primaryStream;
    public Font secondaryStream;

    /**
     * A null path means that source is absent.
     */
    public boolean hasStreamSource() {
        return streamName != null;
    }
    public boolean hasResourceSource() {
        return resourceName != null;
    }

    public FontSpec(String stream, float streamFontSize, CoreFont base, float fontSize) {
        size=fontSize;
        baseFont=base;
        streamName=stream;
        streamSize= streamFontSize;
    }

    public FontSpec(String resource, float fontSize) {
        resourceName=resource;
        size=fontSize;
    }

    public FontSpec(CoreFont base, float fontSize) {
        baseFont=base;
        size=fontSize;
    }


    public enum Script {
        COMMON,
        HEBREW,
        ARABIC,
        CYRILLIC
    }

    public enum FontRole {
        SMALL,
        CORE,
        BOLD,
        TITLE
    }
}
