// Declaration only, for aidl: the framework supplies android.app.PendingIntent.
package android.app;

parcelable PendingIntent;
