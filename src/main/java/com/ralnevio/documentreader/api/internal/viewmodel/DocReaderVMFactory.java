/*
 * Supplies view models that share one DocumentReader. A request that resolves to RfidViewModel
 * gets one built around that reader, and any other class gets an empty BaseViewModel.
 */
package com.ralnevio.documentreader.api.internal.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.ralnevio.documentreader.api.DocumentReader;
import com.ralnevio.documentreader.api.internal.viewmodel.rfid.RfidViewModel;

public class DocReaderVMFactory implements ViewModelProvider.Factory {

    private final DocumentReader documentReader;

    public DocReaderVMFactory(DocumentReader documentReader){
        this.documentReader = documentReader;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // isAssignableFrom is also true for supertypes, so requesting ViewModel itself yields an
        // RfidViewModel.
        if (modelClass.isAssignableFrom(RfidViewModel.class)) {
            return (T) new RfidViewModel(documentReader);
        }
        return (T) new BaseViewModel();
    }
}
