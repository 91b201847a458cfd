package section;

import java.util.List;

import base.ReportRow;

/**
 * The rows of a report under one title (a year), showing cols amounts each.
 */
public class ReportSection
{
    public String title;
    public List<ReportRow> rows;
    public int cols;

    public ReportSection(String title, List<ReportRow> rows, int cols)
    {
        this.title = title;
        this.rows = rows;
        this.cols = cols;
    }
}
