package font.metrics;

import com.pdfjet.Cell;
import com.pdfjet.Font;

/**
 * A PDFjet table cell whose left and right paddings can be read (PDFjet keeps them protected).
 */
public class PdfCell extends Cell
{
    public PdfCell(Font font, String text)
    {
        super(font, text);
    }

    public float leftPadding()
    {
        return left_padding;
    }

    public float rightPadding()
    {
        return right_padding;
    }
}
