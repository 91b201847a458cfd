package dialogs;

/**
 * The button of a MaterialDialog that was pressed.
 */
public enum DialogAction
{
    POSITIVE, NEUTRAL, NEGATIVE
}
