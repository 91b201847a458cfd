package app.invoice.service;

import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import app.invoice.util.StreamUtils;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * A simple wrapper around Drive's REST API which does all work in a background thread and
 * provides the following operations on the app data folder:
 *
 * <p>
 * <ul>
 *     <li>Create a new file</li>
 *     <li>List files</li>
 *     <li>Download file</li>
 *     <li>Update file</li>
 * </ul>
 * </p>
 */
public class DriveStorage {

    private final Drive drive;

    /**
     * One worker thread runs every Drive call in submission order, so an update queued after a
     * create runs only once the create has finished.
     */
    private final Executor executor = Executors.newSingleThreadExecutor();

    /**
     * Creates a new helper for accessing Drive.
     *
     * @param drive Drive service. Must not be null.
     */
    public DriveStorage(Drive drive) {
        this.drive = drive;
    }

    /**
     * Creates a new gzip file in the app data folder.
     *
     * @param fileName Name of the new file.
     * @return A task that will create the new file and return the file id.
     */
    public Task createFile(final String fileName) {
        // Creates the file with metadata only and no content. The returned id is what updateFile
        // and downloadFile take.
        return Tasks.call(executor, new Callable<String>() {
            @Override
            public String call() throws IOException {
                File metadata = new File()
                        .setParents(Collections.singletonList("appDataFolder"))
                        .setMimeType("application/x-gzip")
                        .setName(fileName);

                File googleFile = drive.files().create(metadata).execute();
                // A null result becomes an IOException, so the task fails instead of completing
                // with a null id.
                if (googleFile == null) {
                    throw new IOException("Null result when requesting file creation.");
                }

                return googleFile.getId();
            }
        });
    }

    /**
     * Returns a task listing the files of the app data folder as a {@link FileList}.
     */
    public Task listFiles() {
        return Tasks.call(executor, new Callable<FileList>() {
            @Override
            public FileList call() throws IOException {
                // Limited to the app data space, so files elsewhere in the user's Drive are not
                // listed.
                FileList fileList = drive.files().list().setSpaces("appDataFolder").execute();
                return fileList;
            }
        });
    }

    /**
     * Download a file's content.
     *
     * @param target       Local file receiving the content.
     * @param targetFileId ID of the file to download.
     * @return A task that will download the file's content.
     */
    public Task downloadFile(
            final java.io.File target, final String targetFileId) {
        return Tasks.call(executor, new Callable<java.io.File>() {
            @Override
            public java.io.File call() throws IOException {
                // Retrieve metadata for a file.
                File metadata = drive.files().get(targetFileId).execute();

                String fileName = metadata.getName();

                // Stream the file contents to the target file.
                InputStream in = null;

                // The finally block closes the Drive input stream even when the copy throws.
                try {
                    in = drive.files().get(targetFileId).executeMediaAsInputStream();

                    // FileOutputStream truncates an existing target, so its previous content is
                    // replaced.
                    StreamUtils.copy(in, new FileOutputStream(target));

                } finally {
                    if (in != null) {
                        in.close();
                    }
                }
                // The task's result is the same File object that was passed in.
                return target;
            }
        });
    }

    /**
     * Updates the name and contents of an existing file.
     *
     * @param fileId      ID of the file to update.
     * @param fileName    Name of the file.
     * @param fileContent File contents to update the file with.
     */
    public Task updateFile(final String fileId, final String fileName, final byte[] fileContent) {
        // Only the name is set in the metadata, so the update leaves parents and MIME type as they
        // were. Content is sent from the byte array with no content type given.
        return Tasks.call(executor, new Callable<Void>() {
            @Override
            public Void call() throws IOException {
                // Create a File containing any metadata changes.
                File metadata = new File().setName(fileName);

                // Convert content to an AbstractInputStreamContent instance.
                com.google.api.client.http.ByteArrayContent contentStream = new com.google.api.client.http.ByteArrayContent(
                        null, fileContent);

                // Update the metadata and contents.
                drive.files().update(fileId, metadata, contentStream).execute();
                // A Void callable can only return null.
                return null;
            }
        });
    }
}
