// Stand-in for the document-reader SDK: scanner screen look (kept; this stand-in shows no screen).
package com.ralnevio.documentreader.api.params;

import android.graphics.drawable.Drawable;

import java.util.HashMap;
import java.util.Map;

/**
 * Edits are staged in an editor's map and copied into the shared values only on apply, so an
 * editor not applied changes nothing; get gives null for an unset name.
 */
public class Customization {
    private final Map<String, Object> values = new HashMap<>();

    public Object get(String name) {
        return values.get(name);
    }

    public CustomizationEditor edit() {
        return new CustomizationEditor();
    }

    public class CustomizationEditor {
        private final Map<String, Object> changes = new HashMap<>();

        public CustomizationEditor setShowBackgroundMask(boolean value) {
            changes.put("showBackgroundMask", value);
            return this;
        }

        public CustomizationEditor setBackgroundMaskAlpha(float value) {
            changes.put("backgroundMaskAlpha", value);
            return this;
        }

        public CustomizationEditor setCloseButtonImage(Drawable value) {
            changes.put("closeButtonImage", value);
            return this;
        }

        public CustomizationEditor setCameraFrameDefaultColor(String value) {
            changes.put("cameraFrameDefaultColor", value);
            return this;
        }

        public CustomizationEditor setCameraFrameActiveColor(String value) {
            changes.put("cameraFrameActiveColor", value);
            return this;
        }

        public CustomizationEditor setCameraFrameBorderWidth(int value) {
            changes.put("cameraFrameBorderWidth", value);
            return this;
        }

        public CustomizationEditor setCameraFrameShapeType(int value) {
            changes.put("cameraFrameShapeType", value);
            return this;
        }

        public CustomizationEditor setResultStatusTextColor(String value) {
            changes.put("resultStatusTextColor", value);
            return this;
        }

        public void apply() {
            values.putAll(changes);
        }
    }
}
