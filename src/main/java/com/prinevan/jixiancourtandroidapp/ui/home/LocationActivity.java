/*
 * Shows a map of the attendance area taken from the Data in the "data" extra: a fixed marker and a
 * translucent circle at its point, with radius mData.range. The activity forwards onCreate,
 * onResume, onPause, onDestroy and onSaveInstanceState to the MapView, which needs them to run.
 * After drawing the area it asks for location permissions. Once they are granted, it shows the
 * user's own location, refreshed every 2000 ms, and zooms the camera to level 18. Any drag then
 * switches the shared myLocationStyle from location type 2 to 6.
 */
package com.prinevan.jixiancourtandroidapp.ui.home;

import android.Manifest;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.MotionEvent;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.prinevan.jixiancourtandroidapp.R;
import com.prinevan.jixiancourtandroidapp.model.dto.Data;
import com.prinevan.jixiancourtandroidapp.ui.BaseActivity;
import com.luck.picture.lib.permissions.RxPermissions;
import com.luck.picture.lib.tools.ToastManage;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class LocationActivity extends BaseActivity {


    private MapView mMapView = null;
    private AMap aMap;
    private UiSettings mSettings;
    private MyLocationStyle myLocationStyle;
    private RxPermissions rxPermissions;
    private Data mData ;

    public LocationActivity() {
        super(R.layout.activity_location);
    }


    @Override
    protected void getData(Bundle savedInstanceState) {

        // The extra may be missing or have no point; initCircle then draws nothing.
        mData = (Data) getIntent().getSerializableExtra("data");
    }


    @Override
    protected void initView(Bundle bundle) {

        setTitle("考勤范围");


        mMapView = (MapView) findViewById(R.id.map);

        if (aMap == null) {
            aMap = mMapView.getMap();
        }

        mSettings = aMap.getUiSettings();
        // Passes the saved state to the map view. Its other lifecycle calls in this class mirror
        // this one.
        mMapView.onCreate(bundle);

        mSettings.setZoomControlsEnabled(false);
        mSettings.setLogoBottomMargin(-50);

        mSettings = mMapView.getMap().getUiSettings();
        initCircle();
        initPermissions();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    private void initCircle() {

        // The point is "longitude,latitude", while LatLng takes latitude first. For example,
        // "120.1,30.2" yields new LatLng(30.2, 120.1). A point without a comma makes points[1]
        // throw, and non-numeric parts throw NumberFormatException.
        if(mData != null && mData.point != null){

            String[] points = mData.point.split(",");
            double lng = Double.parseDouble(points[0]);
            double lat = Double.parseDouble(points[1]);

            LatLng Latlng = new LatLng(lat,lng);

            MarkerOptions marker = new MarkerOptions();
            marker.position(Latlng);//设置marker坐标点

            marker.draggable(false);//设置不可拖拽

            marker.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),R.mipmap.ic_marker)));


            marker.setFlat(true);//设置marker平贴地图效果

            aMap.addMarker(marker);

            // Colors are ARGB. A fill alpha of 0x44 makes the circle translucent, and a stroke
            // alpha of 0x00 keeps its 15-pixel border invisible, so only the filled area shows.
            // The radius is in meters.
            aMap.addCircle(new CircleOptions()
                    .center(Latlng)
                    .radius((float) mData.range)
                    .fillColor(0x44109eff)
                    .strokeColor(0x00109eff)
                    .strokeWidth(15));


        }
    }

    /**
     * RxPermissions is created lazily. Its request emits true only when both location permissions
     * are granted, and only then is the location layer turned on. A refusal shows a toast, and the
     * map keeps just the marker and circle.
     */
    private void initPermissions() {
        if (rxPermissions == null) {
            rxPermissions = new RxPermissions(this);
        }
        rxPermissions.request(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            initLocationStyle();

                        } else {
                            ToastManage.s(getApplicationContext(), "请允许定位权限");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Relies on aMap and mSettings already being set. The permission request is made at the end of
     * initView, so that holds when this runs.
     */
    private void initLocationStyle() {
        myLocationStyle = new MyLocationStyle();
        // Time between location updates, in milliseconds.
        myLocationStyle.interval(2000);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.location));
        myLocationStyle.myLocationType(2);

        aMap.setMyLocationStyle(myLocationStyle);

        mSettings.setMyLocationButtonEnabled(true);
        aMap.setMyLocationEnabled(true);
        aMap.moveCamera(CameraUpdateFactory.zoomTo(18));
        // Only ACTION_MOVE does anything: the location type changes to 6 and the style is applied
        // again. Nothing in this class sets it back to 2.
        aMap.setOnMapTouchListener(new AMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        break;

                    case MotionEvent.ACTION_MOVE:
                        myLocationStyle.myLocationType(6);
                        aMap.setMyLocationStyle(myLocationStyle);
                        break;

                    case MotionEvent.ACTION_UP:
                        break;

                    default:
                        break;
                }
            }
        });
    }
}
