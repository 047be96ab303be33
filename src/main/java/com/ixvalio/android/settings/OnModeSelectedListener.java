/*
 * Callback interface that reports the list position of a chosen mode.
 */
package com.ixvalio.android.settings;

/**
 * @file OnModeSelectedListener.java
 */
public interface OnModeSelectedListener {
    public void onModeSelected(final int position);
}
