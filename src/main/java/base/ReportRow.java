package base;

/**
 * One month of a report: its key ("year-month"), year, month and up to three amounts as text.
 */
public class ReportRow
{
    public String key;
    public String year;
    public String month;
    public String first;
    public String second;
    public String third;
}
