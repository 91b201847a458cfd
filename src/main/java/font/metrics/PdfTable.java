package font.metrics;

import com.pdfjet.Border;
import com.pdfjet.Cell;
import com.pdfjet.Table;

import java.util.List;

/**
 * A PDFjet table that takes rows of PdfCell and can merge the borders that neighbouring cells
 * would draw twice.
 */
public class PdfTable extends Table
{
    @Override
    @SuppressWarnings("unchecked")
    public void setData(List rows, int numberOfHeaderRows) throws Exception
    {
        super.setData(rows, numberOfHeaderRows);
    }

    /** Leaves the top border to the first row and the left border to the first column. */
    public void mergeBorders() throws Exception
    {
        int rowCount = getColumn(0).size();
        for (int row = 0; row < rowCount; row++)
        {
            List<Cell> cells = getRow(row);
            for (int col = 0; col < cells.size(); col++)
            {
                if (row > 0) cells.get(col).setBorder(Border.TOP, false);
                if (col > 0) cells.get(col).setBorder(Border.LEFT, false);
            }
        }
    }
}
