// Declaration only, for aidl: the framework supplies android.graphics.Bitmap.
package android.graphics;

parcelable Bitmap;
