/*
 * Plain holder of face capture input: camera settings, raw image and frame bytes, package and
 * workflow types, brightness and a preview. Nothing is initialised, so fields start at 0, false or
 * null.
 */
package app.ui;

import android.graphics.Bitmap;

import com.belvaza.facecapture.CameraOrientation;
import com.belvaza.facecapture.CameraPosition;
import com.belvaza.facecapture.PackageType;

public class FaceCaptureSettings extends BaseModel {
    public String label;
    public double confidence;
    public Enum<CameraPosition> cameraPosition;
    public CameraOrientation orientation;
    public byte[] imageData;
    public byte[] frameData;
    public Enum<PackageType> packageType;
    public Enum<WorkflowType> documentType;
    public double brightness;
    public Bitmap preview;
    public boolean uploaded;
    public String live;
}
