package scan;

/**
 * What the scanner app returned: the decoded text, or null when the scan was cancelled.
 */
public class ScanResult
{
    private final String contents;

    public ScanResult(String contents)
    {
        this.contents = contents;
    }

    public String getContents()
    {
        return contents;
    }
}
