// Stand-in for Google Play services' measurement service client (measurement.internal.zzz): the app side of the connection
// to AppMeasurementService. No measurement service runs beside the stand-ins, so it never holds a binder and the send
// tasks in unnamed/ log and drop their data.
package com.google.android.gms.measurement.internal;

import android.content.ComponentName;
import android.content.Context;

import unnamed.BaseMeasurementImpl;

public class zzz extends BaseMeasurementImpl {

    public zzz(zzt app) {
        super(app);
    }

    public zzo l() {
        return getLogger();
    }

    public zzae f() {
        return getAppStore();
    }

    public Context i() {
        return getContext();
    }

    /**
     * Told which service component the connection reached.
     */
    public static void a(zzz client, ComponentName component) {
        client.l().f.a("Measurement service component", component);
    }

    /**
     * The delay before giving up on an idle connection elapsed.
     */
    public static void b(zzz client) {
        client.l().f.a("Disconnecting from idle measurement service");
    }

    /**
     * The service binder, or null when not connected (always, here).
     */
    public static zzl c(zzz client) {
        return null;
    }

    /**
     * A send went through.
     */
    public static void d(zzz client) {
        client.l().f.a("Data sent to measurement service");
    }

    /**
     * The connection to the measurement service; c is the client it belongs to.
     */
    public static class zza {
        public final zzz c;

        public zza(zzz client) {
            this.c = client;
        }
    }
}
