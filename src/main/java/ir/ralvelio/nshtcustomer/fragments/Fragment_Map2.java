/*
 * Shows a map and keeps the user's saved locations in one list. setUser fills the list from the
 * signed-in user, and the three answer handlers refill it from server answers. They then redraw it
 * on the map's GeoJSON source once that source exists. The address dialog builds its rows from the
 * same list. The MapView gets its onCreate, onStart, onStop and onDestroy calls forwarded from the
 * fragment's lifecycle methods.
 */
package ir.ralvelio.nshtcustomer.fragments;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mapbox.mapboxsdk.Mapbox;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.style.layers.CircleLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;

import ir.ralvelio.nshtcustomer.MainActivity;
import ir.ralvelio.nshtcustomer.R;
import ir.ralvelio.nshtcustomer.customControls.ThemeControl;
import ir.ralvelio.nshtcustomer.models.Address;
import ir.ralvelio.nshtcustomer.models.BaseModels.User;
import ir.ralvelio.nshtcustomer.models.BaseModels.UserLocation;
import ir.ralvelio.nshtcustomer.models.Messages.Receive.AnswerGetUser;
import ir.ralvelio.nshtcustomer.models.Messages.Receive.AnswerSendAddLocation;
import ir.ralvelio.nshtcustomer.models.Messages.Receive.AnswerSendUpdateLocation;
import ir.ralvelio.nshtcustomer.models.Messages.UserResponse;
import ir.ralvelio.nshtcustomer.models.MyTypes;
import ir.ralvelio.nshtcustomer.utility.PublicFunctions;

import java.util.ArrayList;
import java.util.List;

/**
 * The map of where to deliver. It shows the customer's saved locations, adds a new one at the point
 * the map is centred on, and lists the saved ones; choosing one orders for it.
 */
public class Fragment_Map2 extends BaseFragment {

    MapView mapView;
    /**
     * Null until getMapAsync's callback runs; the find-place button checks for that.
     */
    MapboxMap map;
    /**
     * Null until the style loads. Answers that arrive before then only change the list, and the
     * source is built from that list when the style loads.
     */
    GeoJsonSource locationsSource;
    /**
     * Never null: setUser swaps a null list from the user for an empty one.
     */
    List<UserLocation> locations = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().setTitle("");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Every Mapbox.getApplicationContext() in the app relies on this running first.
        Mapbox.getInstance(getActivity().getApplicationContext(), getString(R.string.mapbox_access_token));
        View view = inflater.inflate(R.layout.fragment_map2, container, false);
        MainActivity.signFragment(MyTypes.FragmentsNumb.fragmentMap2);
        ThemeControl.findAndFontView(view, getActivity().getApplicationContext());
        // If no user is known yet, the list stays empty until an answer reaches userReceived.
        if (MainActivity.thisUser != null)
            setUser(MainActivity.thisUser);

        mapView = view.findViewById(R.id.map_view1);
        // The MapView must get the saved state before getMapAsync is used.
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(MapboxMap mapboxMap) {
                map = mapboxMap;
                // The camera moves to the last found position at zoom 15 only when location is
                // enabled and a fix exists; otherwise the map keeps its default camera.
                if (((MainActivity) getActivity()).checkLocationEnabled() && MainActivity.locationFound)
                    map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(MainActivity.mylat, MainActivity.mylon), 15));
                map.setStyle(Style.MAPBOX_STREETS, new Style.OnStyleLoaded() {
                    @Override
                    public void onStyleLoaded(Style style) {
                        // The saved locations are drawn as circles from one source.
                        locationsSource = new GeoJsonSource("locations", locationFeatures());
                        // The source is added before the layer that reads it. CircleLayer takes
                        // the layer id first and the source id second, and both are "locations"
                        // here.
                        style.addSource(locationsSource);
                        style.addLayer(new CircleLayer("locations", "locations"));
                    }
                });
            }
        });

        view.findViewById(R.id.btnFindPlace).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new address (id -1) goes where the map is centred, once the map is there.
                if (map == null)
                    return;
                // The camera target is the point at the centre of the map.
                LatLng point = map.getCameraPosition().target;
                ((MainActivity) getActivity()).showDialogueEditAddress(new Address(-1, point.getLatitude(), point.getLongitude(), "", "", "", ""));
            }
        });
        view.findViewById(R.id.btnAllPlace).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogueAllAddresses();
            }
        });
        return view;
    }

    private void setUser(User user) {
        MainActivity.thisUser = user;
        // The user's own list is kept, not a copy of it.
        locations = user.getLocations() != null ? user.getLocations() : new ArrayList<UserLocation>();
    }

    /**
     * Builds one point feature for each saved location, with no properties.
     */
    private FeatureCollection locationFeatures() {
        List<Feature> features = new ArrayList<>();
        for (UserLocation location : locations)
            features.add(Feature.fromGeometry(Point.fromLngLat(location.getLongitude(), location.getLatitude())));
        return FeatureCollection.fromFeatures(features);
    }

    /**
     * The list is replaced on the calling thread, and only the source update goes through
     * runOnUiThread.
     */
    private void userReceived(User user, UserResponse response) {
        setUser(user);
        runOnUiThread(getActivity(), response, new AbsRunMethod() {
            @Override
            public void runThis(UserResponse userResponse) {
                // This check lets an answer that comes before the style loads skip the redraw.
                if (locationsSource != null)
                    locationsSource.setGeoJson(locationFeatures());
            }
        });
    }

    /**
     * Each of the three answers carries the whole user, so each replaces the whole list.
     */
    public void AnswerGetUserReceived(AnswerGetUser answer) {
        userReceived(answer.getUser(), answer);
    }

    public void AnswerSendAddLocationReceived(AnswerSendAddLocation answer) {
        userReceived(answer.getUser(), answer);
    }

    public void AnswerSendUpdateLocationReceived(AnswerSendUpdateLocation answer) {
        userReceived(answer.getUser(), answer);
    }

    /**
     * Lists up to five saved addresses. Tapping one orders for it; its edit icon opens the address
     * editor, where the row's index in the user's locations is the address id.
     */
    public void showDialogueAllAddresses() {
        final MainActivity activity = (MainActivity) getActivity();
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialogue_select_address);
        // The three arrays are parallel: index i gives the row, name and edit-icon ids of the i-th
        // row.
        int[] rows = {R.id.ll1, R.id.ll2, R.id.ll3, R.id.ll4, R.id.ll5};
        int[] names = {R.id.txtVu1Name, R.id.txtVu2Name, R.id.txtVu3Name, R.id.txtVu4Name, R.id.txtVu5Name};
        int[] edits = {R.id.imgEdit1, R.id.imgEdit2, R.id.imgEdit3, R.id.imgEdit4, R.id.imgEdit5};
        // The loop stops at whichever is shorter, the list or the five rows, so locations after
        // the fifth are not listed.
        for (int i = 0; i < locations.size() && i < rows.length; i++) {
            final UserLocation location = locations.get(i);
            activity.new eachAddressLyot(dialog, rows[i], names[i], edits[i], new Address(i, location.getLatitude(), location.getLongitude(),
                    location.getAddress(), location.getPlaceName(), location.getMobileNumber(), location.getPhoneNumber()));
            View row = dialog.findViewById(rows[i]);
            row.setVisibility(View.VISIBLE);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // The tapped location goes into MainActivity's static selectedAddress before
                    // the food screen replaces this one.
                    MainActivity.selectedAddress = location;
                    PublicFunctions.swapFragment(new Fragment_food(), getContext(), getFragmentManager());
                }
            });
        }
        // The window background is made transparent, so only the layout's own background shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ThemeControl.findAndFontDialogue(dialog, activity);
        dialog.show();
    }

    @Override
    public void onStart() {
        super.onStart();
        mapView.onStart();
    }

    @Override
    public void onStop() {
        mapView.onStop();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // The MapView is destroyed with the view, because onCreateView inflates a new one each
        // time.
        mapView.onDestroy();
        super.onDestroyView();
    }
}
