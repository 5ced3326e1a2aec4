/*
 * Empty ViewModel that the factory returns for every non-RFID request.
 */
package com.ralnevio.documentreader.api.internal.viewmodel;

import androidx.lifecycle.ViewModel;

public class BaseViewModel extends ViewModel {
}
