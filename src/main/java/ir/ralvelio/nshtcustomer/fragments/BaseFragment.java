/*
 * Base for fragments that handle server replies and must update views. Subclasses pass each reply
 * and a callback to runOnUiThread, which runs the callback on the main thread.
 */
package ir.ralvelio.nshtcustomer.fragments;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import ir.ralvelio.nshtcustomer.models.Messages.UserResponse;

public abstract class BaseFragment extends Fragment {

    void runOnUiThread(Activity activity, final UserResponse userResponse, final AbsRunMethod absRunMethod)
    {
        // A null activity means the fragment is detached, so the reply is dropped and the callback
        // never runs.
        if(activity != null)
        {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    absRunMethod.runThis(userResponse);
                }
            });
        }
    }
}
