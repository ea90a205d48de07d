// croppylib stand-in: a crop request, passed to CroppyActivity under "KEY_CROP_REQUEST".
package com.lyrebirdstudio.croppylib.main;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import app.aspectratio.item.AspectRatio;

import java.util.ArrayList;

/**
 * Declares the crop request's getters and one concrete kind, Auto, which parcels the Uri, request
 * code, storage type name, aspect ratio names and accent colour, then reads them back in that same
 * order; a name matching no enum constant makes valueOf throw.
 */
public abstract class CropRequest implements Parcelable {
    public abstract Uri getSourceUri();

    public abstract int getRequestCode();

    public abstract StorageType getStorageType();

    public abstract ArrayList<AspectRatio> getAspectRatioList();

    public abstract CroppyTheme getCroppyTheme();

    /** Crops to the first of the given aspect ratios, centred. */
    public static class Auto extends CropRequest {
        private final Uri sourceUri;
        private final int requestCode;
        private final StorageType storageType;
        private final ArrayList<AspectRatio> aspectRatioList;
        private final CroppyTheme croppyTheme;

        public Auto(Uri sourceUri, int requestCode, StorageType storageType,
                    ArrayList<AspectRatio> aspectRatioList, CroppyTheme croppyTheme) {
            this.sourceUri = sourceUri;
            this.requestCode = requestCode;
            this.storageType = storageType;
            this.aspectRatioList = aspectRatioList;
            this.croppyTheme = croppyTheme;
        }

        @Override
        public Uri getSourceUri() {
            return sourceUri;
        }

        @Override
        public int getRequestCode() {
            return requestCode;
        }

        @Override
        public StorageType getStorageType() {
            return storageType;
        }

        @Override
        public ArrayList<AspectRatio> getAspectRatioList() {
            return aspectRatioList;
        }

        @Override
        public CroppyTheme getCroppyTheme() {
            return croppyTheme;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(sourceUri, flags);
            dest.writeInt(requestCode);
            dest.writeString(storageType.name());
            ArrayList<String> names = new ArrayList<>();
            for (AspectRatio ratio : aspectRatioList) {
                names.add(ratio.name());
            }
            dest.writeStringList(names);
            dest.writeInt(croppyTheme.getAccentColor());
        }

        public static final Creator<Auto> CREATOR = new Creator<Auto>() {
            @Override
            public Auto createFromParcel(Parcel in) {
                Uri sourceUri = in.readParcelable(Uri.class.getClassLoader());
                int requestCode = in.readInt();
                StorageType storageType = StorageType.valueOf(in.readString());
                ArrayList<String> names = in.createStringArrayList();
                ArrayList<AspectRatio> ratios = new ArrayList<>();
                for (String name : names) {
                    ratios.add(AspectRatio.valueOf(name));
                }
                return new Auto(sourceUri, requestCode, storageType, ratios, new CroppyTheme(in.readInt()));
            }

            @Override
            public Auto[] newArray(int size) {
                return new Auto[size];
            }
        };
    }
}
