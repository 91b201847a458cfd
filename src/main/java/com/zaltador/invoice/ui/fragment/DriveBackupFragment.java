/*
 * Backs up, exports and restores the app database, both locally and on Google Drive. The backup
 * and export buttons start an ExportTask with this fragment as listener and type 1 or 2.
 * onFileAction then uploads a type 1 file to Drive or shows where a type 2 file was saved. The two
 * restore buttons let the user pick a gzipped backup, either from the local backup directory or
 * from Drive after a download, and restoreDatabase writes it over the live database file. Each
 * Drive call goes through getDriveService, which builds and caches the client and starts Google
 * sign-in when no account is signed in.
 */
package com.zaltador.invoice.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.sqlite.db.SimpleSQLiteQuery;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.FileList;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zaltador.invoice.R;
import com.zaltador.invoice.businesslogic.helper.AppDatabase;
import com.zaltador.invoice.ui.common.HomeActionHost;
import com.zaltador.invoice.ui.common.NavigableFragment;
import com.zaltador.invoice.ui.common.RefreshListener;
import backup.BackupManager2;
import navigation.FileChooserListener;
import app.invoice.service.BuildCompat;
import app.invoice.service.DriveStorage;
import app.invoice.support.ExportTask;
import app.invoice.support.LocaleHelper;
import app.invoice.util.StreamUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.zip.GZIPInputStream;

public class DriveBackupFragment extends Fragment implements FileChooserListener, HomeActionHost, NavigableFragment {

    /**
     * Log tag for the Drive messages below.
     */
    private static final String TAG = "b";
    /**
     * Set in onAttach from the host; attaching fails if the host does not implement
     * RefreshListener.
     */
    public RefreshListener refreshListener;

    /**
     * Cached Drive client; null until getDriveService finds a signed-in account and builds it.
     */
    private DriveStorage driveService;

    @Override
    public Boolean handleCustomAction(){
        return null;
    }

    @Override
    public String getTitle(Activity activity){
        return activity.getString(R.string.drive_backup_title);
    }

    // The backup result is not used by this screen
    private final BackupManager2.BackupListener noOpListener = new BackupManager2.BackupListener() {
        @Override
        public void onResult(ArrayList results) {
        }
    };

    @Override
    public void onFileAction(File file, int type) {

        // Type 2 (export) and a null file both end in a message dialog. Example: an export saved
        // to a file in the backup directory shows file_saved followed by that file's absolute
        // path, while a null file shows file_error.
        if ((type == 2 || file == null )){

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            if(file == null )
                builder.setMessage(getString(R.string.file_error));
            else builder.setMessage(getString(R.string.file_saved) + file.getAbsolutePath());
            builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });

            // Only the OK button is shown.
            builder.setNegativeButton(null, null);
            builder.show();
        }
        else{
            // Type 1 comes from the backup button; any other type with a non-null file does
            // nothing.
            if (type == 1) {
                final DriveStorage storage = getDriveService();
                // With no signed-in account, getDriveService has started sign-in and returned
                // null, so nothing is uploaded and the backup must be run again after signing in.
                if (storage != null) {
                    // Creating the Drive file and filling it are separate steps: createFile yields
                    // the new file's id, which is used below to write the content.
                    storage.createFile(file.getName()).addOnCompleteListener(new OnCompleteListener() {
                        @Override
                        public void onComplete(Task fileResult) {
                            if (fileResult.isSuccessful()) {
                                try {

                                    // The whole backup is read into memory before the upload.
                                    byte[] fileContent = com.google.common.io.Files.toByteArray(file);
                                    Log.v(TAG, "Save " + file.getName());
                                    Log.v(TAG, "FileId " + fileResult.getResult());
                                    Log.v(TAG, "Size " + file.length());

                                    // Writes the bytes into the file created above, using the id
                                    // from createFile's result.
                                    storage.updateFile((String) fileResult.getResult(), file.getName(), fileContent);

                                } catch (IOException e) {
                                    e.printStackTrace();
                                    // Nothing was uploaded, so the error is shown instead of the result.
                                    Toast.makeText(getContext(), R.string.file_error, Toast.LENGTH_LONG).show();
                                    return;
                                }
                                // Shown once updateFile has returned without an exception.
                                Toast.makeText(getContext(), R.string.drive_result, Toast.LENGTH_LONG).show();
                            } else {
                                // createFile failed, so no Drive file exists for this backup.
                                Toast.makeText(getContext(), R.string.file_error, Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                }
        }
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            refreshListener = (RefreshListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement IRefreshListener");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_backup, container, false);

        Button backup = (Button) view.findViewById(R.id.backup_button);
        Button export = (Button) view.findViewById(R.id.export_button);
        Button restauore_drive = (Button) view.findViewById(R.id.restaure_drive_button);
        Button restauore = (Button) view.findViewById(R.id.restaure_button);

        // The manager is registered with the no-op listener, so whatever it reports is dropped.
        BackupManager2 backupManager = new BackupManager2(getActivity());
        backupManager.register(noOpListener);

        backup.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Type 1: onFileAction uploads the result to Drive.
                new ExportTask(getActivity(), DriveBackupFragment.this, 1).execute();
            }
        });

        export.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Type 2: onFileAction only shows where the file was saved.
                new ExportTask(getActivity(), DriveBackupFragment.this, 2).execute();
            }
        });

        restauore.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final File backupDirectory = LocaleHelper.getBackupDirectory(getContext());
                // The dialog lists the names of the files in the local backup directory.
                final List<String> listFiles = LocaleHelper.listFiles(backupDirectory);
                final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                        android.R.layout.simple_list_item_1, listFiles);

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(getString(R.string.file_chooser_title));
                builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String selectedFileName = adapter.getItem(which);
                        // The chosen name is resolved against the same directory, and the local
                        // file is kept after restoring.
                        File selectedFile = new File(backupDirectory, selectedFileName);
                        restoreDatabase(selectedFile, false);
                    }
                });
                builder.show();
            }
        });

        restauore_drive.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DriveStorage drive = getDriveService();
                if (drive != null) {
                    // Listing runs asynchronously; on success the files go to showDriveFiles, and
                    // a failure is only logged, with no message to the user.
                    drive.listFiles().addOnCompleteListener(new OnCompleteListener() {
                        @Override
                        public void onComplete(Task task) {
                            if (task.isSuccessful()) {
                                FileList result = (FileList) task.getResult();
                                showDriveFiles(result);
                            } else {
                                Log.e(TAG, "Google drive Query File Task not successful ");
                                if (task.getException() != null) {
                                    Log.e(TAG, task.getException().toString());
                                    if (task.getException().getCause() != null && task.getException().getCause().getMessage() != null) {
                                        Log.e(TAG, task.getException().getCause().getMessage());
                                    }
                                }
                            }
                        }
                    });
                }
            }
        });


        setHasOptionsMenu(true);
        if (BuildCompat.isMarshmallowOrLater()) {
            // Asks for storage write access with request code 3 when it is not granted; the screen
            // is built either way.
            if (getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != 0)
            {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
            }
        }
        return view;

    }

    @Override
    public HomeActionHost.HomeAction getHomeAction() {
        return HomeActionHost.HomeAction.BACKACTION;
    }

    /**
     * Example: a first call with nobody signed in starts sign-in and returns null; a later call
     * with an account builds the client once and returns the same DriveStorage from then on.
     */
    public DriveStorage getDriveService() {
        if (driveService == null) {
            GoogleSignInAccount gsa = GoogleSignIn.getLastSignedInAccount(getContext());
            if (gsa == null) {
                startSignIn();
                return null;
            }
            // DRIVE_APPDATA limits access to the app's own hidden data folder on Drive.
            GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(getContext(), Collections.singleton(com.google.api.services.drive.DriveScopes.DRIVE_APPDATA));
            credential.setSelectedAccount(gsa.getAccount());
            // The root URL can be replaced through the system property invoice.drive.url;
            // otherwise the standard Drive endpoint is used.
            Drive googleDriveService = new Drive.Builder(AndroidHttp.newCompatibleTransport(), GsonFactory.getDefaultInstance(), credential)
                    .setRootUrl(System.getProperty("invoice.drive.url", Drive.DEFAULT_ROOT_URL))
                    .setApplicationName("Invoice Pro")
                    .build();
            driveService = new DriveStorage(googleDriveService);
        }
        return driveService;
    }

    private void startSignIn() {
        // Sign-in asks for the same DRIVE_APPDATA scope as the client, plus the email.
        GoogleSignInOptions signInOptions =
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestScopes(new Scope(com.google.api.services.drive.DriveScopes.DRIVE_APPDATA))
                        .requestEmail()
                        .build();
        GoogleSignInClient client = GoogleSignIn.getClient(getContext(), signInOptions);
        // Request code 0; the sign-in result goes to this fragment's onActivityResult.
        startActivityForResult(client.getSignInIntent(), 0);
    }

    /**
     * Replaces the live database file with the gunzipped contents of fileToRestore, then shows a
     * dialog. On failure the dialog carries the basedonnees_probleme title. deleteFile marks a
     * downloaded copy for removal.
     */
    public void restoreDatabase(File fileToRestore, Boolean deleteFile) {
        File database = getActivity().getDatabasePath(AppDatabase.databaseName2);
        File currentDB = new File(database.getAbsolutePath());
        final AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
        builder1.setNegativeButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        // A full WAL checkpoint writes pending changes into the main database file before the
        // database is closed.
        AppDatabase.getInstance(getContext()).getParameterDao().countMatching(new SimpleSQLiteQuery("pragma wal_checkpoint(full)"));
        // The database is closed before its file is overwritten below.
        AppDatabase.getInstance(getContext()).close();
        // The copy streams through GZIPInputStream, so a file that is not gzip data throws and
        // goes to the catch.
        try {
            AppDatabase.getInstance(getContext()).getUserDao();
            File currentDB2 = new File(LocaleHelper.getDirectory(getContext(), null), "invoicepro-temp.db");
            // the backups are gzipped (DatabaseExporter)
            StreamUtils.copy(new GZIPInputStream(new FileInputStream(fileToRestore)), new FileOutputStream(currentDB));
            // deleteOnExit removes the file only when the process exits, not now.
            if (deleteFile)
                fileToRestore.deleteOnExit();
        } catch (Exception e) {
            // Any failure, such as a missing file or bad gzip data, is recorded to Crashlytics and
            // gives the dialog an error title.
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
            builder1.setTitle(getString(R.string.basedonnees_probleme));
        }
        // The dialog appears whether or not the restore worked; its single button is labelled ok.
        builder1.show();
    }

    /**
     * Lists Drive files by name and keeps a name-to-id map to find the chosen one.
     */
    public void showDriveFiles(FileList files) {
        final List<String> listFiles = new ArrayList<>();

        final HashMap<String, String> idsByName = new HashMap<>();

        for (com.google.api.services.drive.model.File drivefile : files.getFiles()) {
            listFiles.add(drivefile.getName());
            // With duplicate names the map keeps the last id while the list shows each entry, so
            // choosing any of them downloads the same file.
            idsByName.put(drivefile.getName(), drivefile.getId());
        }
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_list_item_1, listFiles);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.file_chooser_title));
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String selectedFileName = adapter.getItem(which);
                String fileId = idsByName.get(selectedFileName);

                getActivity().getDatabasePath(AppDatabase.databaseName2);
                // The Drive file is downloaded to fichier.gz in the local backup directory, and
                // the File the download yields is restored with deleteFile true.
                File currentDB = new File(LocaleHelper.getBackupDirectory(getContext()), "fichier.gz");
                File currentDBCompressed = new File(LocaleHelper.getBackupDirectory(getContext()), "fichier.db");
                // From the restore button's flow, getDriveService returns the cached client here,
                // since the files could only be listed through it.
                getDriveService().downloadFile(currentDB, fileId).addOnCompleteListener(new OnCompleteListener() {
                    @Override
                    public void onComplete(Task task) {
                        if (task.isSuccessful()) {
                            restoreDatabase((File) task.getResult(), true);
                        } else {
                            Toast.makeText(getContext(), R.string.drive_result, Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
        builder.show();
    }


}
