// Stand-in for Google Play services' measurement app object (measurement.internal.zzt): holds the context and the
// measurement helpers, and keeps app records, events and user attributes in memory (h(), the store).
package com.google.android.gms.measurement.internal;

import android.content.Context;

import com.google.android.gms.internal.zznl;

import java.util.HashMap;
import java.util.Map;

import unnamed.AppRecord;

public class zzt {
    public final Context a;
    public final zzc b;
    public final zznl d;
    public final zzz e;
    /** Helpers made (InitializableHelper bumps it). */
    public int f;
    /** Helpers initialised (InitializableHelper bumps it). */
    public int g;
    private final zzo mLogger;
    private final zzs mScheduler;
    private final zzr mPrefs;
    private final zzae mAppStore;
    private final zzm mCompressor;
    private final Store mStore = new Store();

    public zzt(Context context) {
        this.a = context;
        this.b = new zzc();
        this.d = new zznl();
        this.mLogger = new zzo(this);
        this.mScheduler = new zzs(this);
        this.mPrefs = new zzr(this);
        this.mPrefs.initialize();
        this.mAppStore = new zzae(this);
        this.mCompressor = new zzm();
        this.e = new zzz(this);
    }

    /**
     * Throws unless every helper made has been initialised.
     */
    public void a() {
        if (this.f != this.g) {
            throw new IllegalStateException("Not all components initialized");
        }
    }

    /**
     * Throws when the component has not been made.
     */
    public static void a(zzz component) {
        if (component == null) {
            throw new IllegalStateException("Component not created");
        }
    }

    /**
     * Keeps the app's metadata as its record, replacing the one stored before.
     */
    public void a(AppMetadata metadata) {
        AppRecord record = new AppRecord();
        record.appIdentifier = metadata.c;
        record.appVersion = metadata.d;
        record.appStore = metadata.e;
        record.sdkVersion = metadata.f;
        record.certificateHash = metadata.g;
        record.measurementEnabled = metadata.i;
        this.mStore.apps.put(metadata.b, record);
    }

    public void a(EventParcel event, AppMetadata metadata) {
        this.mStore.events.put(Store.key(metadata.b, event.b), event);
        this.mLogger.f.a("Event stored", event.b);
    }

    public void a(UserAttributeParcel attribute, AppMetadata metadata) {
        this.mStore.attributes.put(Store.key(metadata.b, attribute.b), attribute.d);
        this.mLogger.f.a("User attribute stored", attribute.b);
    }

    /**
     * Start-up, run from the scheduler.
     */
    public void c() {
        this.mLogger.f.a("App measurement is starting up");
    }

    /**
     * An upload's outcome, as HttpUploader hands it on: a response code, or the error that stopped it.
     */
    public static void a(zzt app, int responseCode, Throwable error, byte[] response) {
        if (error != null) {
            app.mLogger.b.a("Upload failed", error);
        } else {
            app.mLogger.f.a("Upload response code", responseCode);
        }
    }

    public zzr d() {
        return this.mPrefs;
    }

    public zzo e() {
        return this.mLogger;
    }

    public zzs f() {
        return this.mScheduler;
    }

    public zzae g() {
        return this.mAppStore;
    }

    public Store h() {
        return this.mStore;
    }

    public zzm j() {
        return this.mCompressor;
    }

    /**
     * In-memory store of app records, events (last one per name) and user attributes, keyed by package name.
     * Writes between b() and p() are undone at p() unless o() marked the transaction successful.
     */
    public static final class Store {
        final Map<String, AppRecord> apps = new HashMap<>();
        final Map<String, EventParcel> events = new HashMap<>();
        final Map<String, Object> attributes = new HashMap<>();
        private Map<String, AppRecord> mSavedApps;
        private Map<String, EventParcel> mSavedEvents;
        private Map<String, Object> mSavedAttributes;
        private boolean mSuccessful;

        static String key(String packageName, String name) {
            return packageName + "/" + name;
        }

        /**
         * The last event of that name, or null when there is none.
         */
        public Object a(String packageName, String eventName) {
            return this.events.get(key(packageName, eventName));
        }

        public AppRecord c(String packageName) {
            return this.apps.get(packageName);
        }

        /**
         * Deletes a user attribute.
         */
        public void b(String packageName, String attributeName) {
            this.attributes.remove(key(packageName, attributeName));
        }

        /** Begins a transaction. */
        public void b() {
            this.mSavedApps = new HashMap<>(this.apps);
            this.mSavedEvents = new HashMap<>(this.events);
            this.mSavedAttributes = new HashMap<>(this.attributes);
            this.mSuccessful = false;
        }

        /** Marks the transaction successful. */
        public void o() {
            this.mSuccessful = true;
        }

        /** Ends the transaction. */
        public void p() {
            if (!this.mSuccessful) {
                this.apps.clear();
                this.apps.putAll(this.mSavedApps);
                this.events.clear();
                this.events.putAll(this.mSavedEvents);
                this.attributes.clear();
                this.attributes.putAll(this.mSavedAttributes);
            }
            this.mSuccessful = false;
        }
    }
}
