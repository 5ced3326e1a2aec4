// Stand-in for the document-reader SDK's chip-reading screen. There is no NFC here: when the
// named input (see DocumentReader) has chip files, the chip counts as tapped once the screen is
// shown; the SDK's RfidViewModel then has the reader read it and onRfidReadingFinished gets the
// results (null when the reader isn't ready). Without chip files nothing is tapped and the screen
// waits.
package com.ralnevio.documentreader.api;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.ralnevio.documentreader.api.completions.IDocumentReaderCompletion;
import com.ralnevio.documentreader.api.config.RfidConfig;
import com.ralnevio.documentreader.api.internal.viewmodel.DocReaderVMFactory;
import com.ralnevio.documentreader.api.internal.viewmodel.rfid.RfidViewModel;
import com.ralnevio.documentreader.api.results.DocumentReaderResults;

import java.io.File;

public class RfidActivity extends AppCompatActivity {
    protected static final Handler HANDLER = new Handler(Looper.getMainLooper());

    protected RfidConfig rfidConfig;
    private boolean tapped;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Object config = getIntent() == null ? null : getIntent().getSerializableExtra("rfidConfig");
        rfidConfig = config instanceof RfidConfig ? (RfidConfig) config : new RfidConfig();
        setContentView(android.R.layout.simple_list_item_1);
        performCustomization();
    }

    @Override
    protected void onResume() {
        super.onResume();
        File dir = DocumentReader.inputDir();
        File[] chip = dir == null ? null : new File(dir, "chip").listFiles();
        if (!tapped && chip != null && chip.length > 0) {
            tapped = true;
            HANDLER.post(this::readChip);
        }
    }

    private void readChip() {
        int id = getResources().getIdentifier("tvProgressIndicatorNfc", "id", getPackageName());
        TextView progress = id == 0 ? null : findViewById(id);
        if (progress != null) {
            progress.setText("Reading the chip");
        }
        RfidViewModel model = new ViewModelProvider(this, new DocReaderVMFactory(DocumentReader.Instance())).get(RfidViewModel.class);
        model.getFinishReadingState().observe(this, this::onRfidReadingFinished);
        model.readNfcTag(null, null);
    }

    protected void onRfidReadingFinished(DocumentReaderResults results) {
        IDocumentReaderCompletion completion = DocumentReader.Instance().registeredCompletion();
        if (completion != null) {
            completion.onCompleted(results == null ? DocumentReader.ACTION_ERROR : DocumentReader.ACTION_COMPLETE, results, null);
        }
        finish();
    }

    protected void performCustomization() {
    }
}
