/*
 * Shows a confirmation dialog with up to three buttons and passes each button press or
 * cancellation to a single ConfirmDialogListener. setDialogParams must be called before the dialog
 * is built, because onCreateDialog copies the stored icon, texts and listener into an
 * AlertDialog.Builder. The fragment itself handles clicks and cancellation, and it retains its
 * instance so those fields survive a configuration change. onDestroyView clears the dismiss
 * message so the dialog is not dismissed when its view is torn down.
 */
package com.zaltador.invoice.ui.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

public class ConfirmDialogFragment extends DialogFragment implements android.content.DialogInterface.OnClickListener, android.content.DialogInterface.OnCancelListener {

	public interface ConfirmDialogListener {
		void onPositive();
		void onNegative();
		void onNeutral();
		void onCancelled();
	}
	
	private int iconId;
	private String message;
	private String title;
	private String positiveText;
	private String neutralText;
	private String negativeText;
	private ConfirmDialogListener listener;
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// create confirmation dialog
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// An icon ID of 0 means no icon; any other value is passed to the builder as a resource
		// ID.
		if (this.iconId != 0) builder.setIcon(this.iconId);
		builder.setTitle(this.title);
		builder.setMessage(this.message);
		builder.setPositiveButton(this.positiveText, this);
		builder.setNeutralButton(this.neutralText, this);
		builder.setNegativeButton(this.negativeText, this);
		builder.setOnCancelListener(this);
		return builder.create();
	}
	
	public void setDialogParams(int iconId, String title, String message, String positive, String neutral, String negative, ConfirmDialogListener listener) {
		this.iconId = iconId;
		this.title = title;
		this.message = message;
		this.positiveText = positive;
		this.neutralText = neutral;
		this.negativeText = negative;
		this.listener = listener;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		if (this.listener != null) this.listener.onCancelled();
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only the three button constants reach the listener here. A back press or outside touch
		// arrives through onCancel instead.
		switch(which)
		{
		case DialogInterface.BUTTON_POSITIVE:
			listener.onPositive();
			break;
		case DialogInterface.BUTTON_NEUTRAL:
			listener.onNeutral();
			break;
		case DialogInterface.BUTTON_NEGATIVE:
			listener.onNegative();
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// avoid unexpected dismissal during lifecycle changes (e.g. screen rotation)
		setRetainInstance(true);
	}
	
	@Override
	public void onDestroyView() {
		Dialog dialog = getDialog();
		// avoid unexpected dismissal during lifecycle changes (e.g. screen rotation)
		if ((dialog != null) && getRetainInstance()) {
			dialog.setDismissMessage(null);
		}
		super.onDestroyView();
	}
}
