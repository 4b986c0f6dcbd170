/*
 * Forwards each lifecycle callback of the activity hosting this fragment, plus permission results,
 * to the shared LifeCycleManager singleton, passing the host activity so the manager can tell
 * which activity fired.
 */
package com.lannoria.www.lifecycle;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import com.lannoria.www.zgsdk.LifeCycleManager;

public class ActivityLifecycleFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super runs first in every callback, so the fragment's own state is settled before the
        // manager is told.
        LifeCycleManager.getInstance().onCreate(getActivity());
    }

    @Override
    public void onStart() {
        super.onStart();
        LifeCycleManager.getInstance().onStart(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        LifeCycleManager.getInstance().onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        LifeCycleManager.getInstance().onPause(getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        LifeCycleManager.getInstance().onStop(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LifeCycleManager.getInstance().onDestroy(getActivity());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Activity results go only to the framework default and are not passed to
        // LifeCycleManager.
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LifeCycleManager.getInstance().onRequestPermissionsResult(getActivity(), requestCode, permissions, grantResults);
    }
}
