package navigation;

import java.io.File;

/**
 * Told of a file made or chosen for a request.
 */
public interface FileChooserListener {
    void onFileAction(File file, int type);
}
