package uk.co.deanwild.materialshowcaseview;

/**
 * Part of the stand-in for MaterialShowcaseView (uk.co.deanwild:materialshowcaseview): the
 * settings a sequence applies to its items; here only the delay before each item.
 */
public class ShowcaseConfig
{
    private long delay;

    public void setDelay(long delay)
    {
        this.delay = delay;
    }

    public long getDelay()
    {
        return delay;
    }
}
