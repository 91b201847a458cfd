package model;

/**
 * One entry of the report menu: its label, the kind of report (0 table, 1 chart) and its id.
 */
public class ReportMenuItem
{
    public String label;
    public int type;
    public int reportId;

    public ReportMenuItem(String label, int type, int reportId)
    {
        this.label = label;
        this.type = type;
        this.reportId = reportId;
    }
}
