package touch;

/**
 * What a list adapter does when a row is dragged to another place or swiped away.
 */
public interface ItemTouchCallback
{
    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
