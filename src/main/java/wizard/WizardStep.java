package wizard;

/**
 * A step of a wizard: save() stores what the step shows and says whether the wizard may go on.
 */
public interface WizardStep {
    boolean save();
}
