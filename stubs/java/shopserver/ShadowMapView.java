/*
 * The map is built once and returned by each later getMapAsync; the camera field is read and
 * written through the proxy.
 */
package shopserver;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.location.LocationComponent;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.MapboxMapOptions;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * STAND-IN for Mapbox's renderer, whose native code and GL surface can't load under Robolectric:
 * MapView is a plain view, and getMapAsync hands back a real MapboxMap over a native map that keeps
 * only the camera and reports a style as loaded once it is set. Nothing is drawn; the rest of the
 * Mapbox SDK stays real.
 */
@Implements(MapView.class)
public class ShadowMapView extends ShadowViewGroup {
    @RealObject
    MapView mapView;
    MapboxMap map;
    CameraPosition camera = CameraPosition.DEFAULT;

    /**
     * Mapbox builds its GL surface and renderer here; this empty body builds neither.
     */
    @Implementation
    protected void initialize(Context context, MapboxMapOptions options) {
        // no drawing surface, no renderer
    }

    /**
     * Mapbox waits for its surface before calling back; this calls onMapReady at once, on the
     * caller's thread.
     */
    @Implementation
    protected void getMapAsync(OnMapReadyCallback callback) {
        if (map == null)
            map = newMap();
        callback.onMapReady(map);
    }

    private MapboxMap newMap() {
        Class<?> nativeMapType = mapsClass("NativeMap");
        Class<?> dispatcherType = mapsClass("CameraChangeDispatcher");
        Class<?> transformType = mapsClass("Transform");
        Object nativeMap = Proxy.newProxyInstance(nativeMapType.getClassLoader(), new Class<?>[]{nativeMapType}, (proxy, method, args) -> {
            switch (method.getName()) {
                // All three camera moves apply at once; Mapbox animates easeTo and flyTo.
                case "jumpTo":
                case "easeTo":
                case "flyTo":
                    camera = new CameraPosition.Builder().target((LatLng) args[0]).zoom((double) args[1])
                            .tilt((double) args[2]).bearing((double) args[3]).build();
                    return null;
                case "getCameraPosition":
                    return camera;
                case "getLatLng":
                    return camera.target;
                case "getZoom":
                    return camera.zoom;
                case "setStyleUri":
                case "setStyleJson":
                    new Handler(Looper.getMainLooper()).post(() -> ReflectionHelpers.callInstanceMethod(map, "onFinishLoadingStyle"));
                    return null;
                case "toString":
                    return "stand-in native map";
                default:
                    Class<?> type = method.getReturnType();
                    return type.isPrimitive() && type != void.class ? java.lang.reflect.Array.get(java.lang.reflect.Array.newInstance(type, 1), 0) : null;
            }
        });
        Object dispatcher = ReflectionHelpers.callConstructor(dispatcherType);
        Object transform = ReflectionHelpers.callConstructor(transformType, ClassParameter.from(MapView.class, mapView),
                ClassParameter.from(nativeMapType, nativeMap), ClassParameter.from(dispatcherType, dispatcher));
        MapboxMap newMap = ReflectionHelpers.callConstructor(MapboxMap.class, ClassParameter.from(nativeMapType, nativeMap),
                ClassParameter.from(transformType, transform),
                ClassParameter.from(mapsClass("UiSettings"), null), ClassParameter.from(mapsClass("Projection"), null),
                ClassParameter.from(mapsClass("MapboxMap$OnGesturesManagerInteractionListener"), null),
                ClassParameter.from(dispatcherType, dispatcher), ClassParameter.from(List.class, new ArrayList<>()));
        ReflectionHelpers.callInstanceMethod(newMap, "injectLocationComponent",
                ClassParameter.from(LocationComponent.class, ReflectionHelpers.callConstructor(LocationComponent.class)));
        return newMap;
    }

    private static Class<?> mapsClass(String name) {
        return ReflectionHelpers.loadClass(MapView.class.getClassLoader(), "com.mapbox.mapboxsdk.maps." + name);
    }
}
