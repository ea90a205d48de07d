// croppylib stand-in: where CroppyActivity saves the cropped image.
package com.lyrebirdstudio.croppylib.main;

public enum StorageType {
    /** The app's external files directory. */
    EXTERNAL
}
