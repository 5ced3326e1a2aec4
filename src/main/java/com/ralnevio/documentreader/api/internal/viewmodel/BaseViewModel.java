package com.ralnevio.documentreader.api.internal.viewmodel;

import app.ui.awm;

/**
 * Empty fallback model that the factory returns for any class other than RfidViewModel.
 */
public class BaseViewModel extends awm {
}
