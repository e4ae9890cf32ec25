package com.zalmeria.android.foodlerapp.ui.common.mvp;

/*================================================================================================*/
public interface ViewModel {
/*================================================================================================*/
/*  Implementers must pay particular attention to the lifecycle invariant:                         */
/*                                                                                                */
/*      onStart is always paired with onStop.                                                     */
/*      onDestroy is only called if onStop is called                                              */
/*                                                                                                */
/*################################################################################################*/

    /*---------------------------------------------------------------------------------------------*/
    void onStart();
    /*---------------------------------------------------------------------------------------------*/
    /*  Allow the Viewmodel to enter a state ready for use; e.g. initiate listeners on Android     */
    /*  hardware either directly or through observers.                                             */
    /*---------------------------------------------------------------------------------------------*/

    /*---------------------------------------------------------------------------------------------*/
    void onStop();
    /*---------------------------------------------------------------------------------------------*/
    /*  The inverse of onStart. Used to release resources.                                         */
    /*  The view will no longer be listening to observable events.                                 */
    /*---------------------------------------------------------------------------------------------*/

    /*---------------------------------------------------------------------------------------------*/
    void onDestroy();
    /*---------------------------------------------------------------------------------------------*/
    /*  Use to clean up internal references.                                                       */
    /*  The view should not assume anything about the existence of internal objects after a call   */
    /*  to onDestroy().                                                                            */
    /*  This should only be called after onStop() but NOT if the presenter will be retained on a   */
    /*  configuration change.                                                                      */
    /*---------------------------------------------------------------------------------------------*/
}
/*================================================================================================*/
