package app.dao;

import java.util.Collections;
import java.util.List;

public abstract class EmptySendboxQueryBase extends AbstractSendboxQueryBase {

    public static List emptyList() {
        // Always returns the shared immutable empty list. Adding to it throws.
        return Collections.emptyList();
    }

}
