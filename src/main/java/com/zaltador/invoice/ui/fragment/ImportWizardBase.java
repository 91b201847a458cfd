/*
 * Declares an empty abstract class with no members or behavior of its own.
 */
package com.zaltador.invoice.ui.fragment;

public abstract class ImportWizardBase {}
