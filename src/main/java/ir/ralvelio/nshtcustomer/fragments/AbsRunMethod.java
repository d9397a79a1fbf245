/*
 * Callback that receives a UserResponse, which BaseFragment runs on the UI thread.
 */
package ir.ralvelio.nshtcustomer.fragments;

import ir.ralvelio.nshtcustomer.models.Messages.UserResponse;

public interface AbsRunMethod
{
    void runThis(UserResponse userResponse);
}
