// Stand-in for the Google Maps Android API internals (MapLifecycleDelegate): the lifecycle calls a map
// fragment or view hands to its delegate, named by letter as the callers use them.
package com.google.android.gms.maps.internal;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface MapLifecycleDelegate {

    /** onCreateView */
    View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /** onResume */
    void a();

    /** onInflate */
    void a(Activity activity, Bundle attrs, Bundle savedInstanceState);

    /** onCreate */
    void a(Bundle savedInstanceState);

    /** onPause */
    void b();

    /** onSaveInstanceState */
    void b(Bundle outState);

    /** onDestroyView */
    void c();

    /** onDestroy */
    void d();

    /** onLowMemory */
    void e();
}
