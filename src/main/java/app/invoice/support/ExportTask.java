/*
 * Runs the current-database export on a background thread behind a progress dialog and passes the
 * resulting file, or null on failure, to the listener with the request id. The dialog is shown
 * before the work starts, and once it ends it is dismissed on the UI thread before the callback
 * runs.
 */
package app.invoice.support;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import navigation.FileChooserListener;

import java.io.File;

public class ExportTask extends AsyncTask<String, Object, File> {

	private final ProgressDialog progressDialog;
	private Activity activity;
	private FileChooserListener callback;
	/**
	 * Passed back unchanged so one listener can tell its requests apart.
	 */
	private int requestId;

	public ExportTask(Activity activity, FileChooserListener callback, int requestId) {
		this.activity = activity;
		this.callback = callback;
		this.requestId = requestId;
		this.progressDialog = new ProgressDialog(activity);
	}

	@Override
	protected File doInBackground(String... voids) {
		// Manual, non-legacy export; the task's string parameters are ignored.
		return DatabaseExporter.exportDatabase(activity, false, false);
	}

	@Override
	protected void onPostExecute(File result) {
		onExportDone(result);
	}

	@Override
	protected void onPreExecute() {
		progressDialog.setMessage("Exporting tests.database...");
		progressDialog.show();
	}

	protected void onExportDone(File file) {

		// Dismisses only if the dialog is still showing.
		if(progressDialog.isShowing()) {
			progressDialog.dismiss();
		}

		this.callback.onFileAction(file, this.requestId);

	}
}
