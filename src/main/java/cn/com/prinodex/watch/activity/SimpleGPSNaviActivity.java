/*
 * Shows a map centred on the user's position and plans a route from the user to the watch, using
 * the "my_LatLng" and "watch_LatLng" extras. Choosing the drive or walk radio button sets
 * naviRequested and asks AMapNavi to calculate that route. The call's return value is kept in
 * routeCalculated, and a path reported through onCalculateRouteSuccess is drawn with a
 * RouteOverLay. The navi button opens SimpleNaviActivity in GPS mode only when both flags are
 * true; otherwise it shows a toast. The map view's lifecycle is forwarded from this activity, and
 * onDestroy tears down the AMapNavi instance and NaviHelper.
 */
package cn.com.prinodex.watch.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.prinodex.watch.NaviHelper;
import cn.com.prinodex.watch.R;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.view.RouteOverLay;

import java.util.ArrayList;

public class SimpleGPSNaviActivity extends BaseActivity implements View.OnClickListener,
        AMap.InfoWindowAdapter, AMap.OnMarkerClickListener,
        AMapNaviListener, AMapNaviViewListener {

    private MapView mapView;
    private AMap aMap;
    private AMapNavi aMapNavi;
    /**
     * Placeholder start point; onCreate replaces it with the user's position before initViews
     * copies it into startPoints.
     */
    private NaviLatLng startLatLng = new NaviLatLng(39.989614, 116.481763);
    /**
     * Placeholder end point; onCreate replaces it with the watch position before initViews copies
     * it into endPoints.
     */
    private NaviLatLng endLatLng = new NaviLatLng(39.983456, 116.315495);
    /**
     * One-element lists, filled in initViews, in the form calculateDriveRoute takes.
     */
    private ArrayList<NaviLatLng> startPoints = new ArrayList<NaviLatLng>();
    private ArrayList<NaviLatLng> endPoints = new ArrayList<NaviLatLng>();

    private Button naviButton;
    /**
     * Only dismissed in the shown code, in onCalculateRouteFailure.
     */
    private ProgressDialog progressDialog;
    private RouteOverLay routeOverlay;

    private RadioGroup modeGroup;
    RadioButton drivingRadio;
    RadioButton walkingRadio;
    /**
     * Holds what the last calculate call returned, until onCalculateRouteFailure clears it. The
     * route itself arrives later through onCalculateRouteSuccess or onCalculateRouteFailure.
     */
    private boolean routeCalculated = false;
    private ImageView backButton;
    private LatLng myLatLng;
    private LatLng watchLatLng;
    private TextView startText;
    private TextView endText;
    private String addressName;
    /**
     * Marker at the user's position; both route calculations destroy it and set this to null, so
     * later uses check for null.
     */
    Marker infoMarker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_gps_navi);
        // NaviHelper is initialised and registered as a navi listener here; initViews later
        // registers this activity on the same AMapNavi instance.
        NaviHelper naviHelper = NaviHelper.getInstance(this);
        naviHelper.init();
        AMapNavi.getInstance(this).setAMapNaviListener(naviHelper);

        // The caller must supply an extras bundle with both LatLng parcelables, because they are
        // dereferenced right away to build the route endpoints.
        Bundle bundle = getIntent().getExtras();
        myLatLng = bundle.getParcelable("my_LatLng");
        watchLatLng = bundle.getParcelable("watch_LatLng");
        addressName = bundle.getString("addressName");

        startLatLng = new NaviLatLng(myLatLng.latitude, myLatLng.longitude);
        endLatLng = new NaviLatLng(watchLatLng.latitude, watchLatLng.longitude);
        // The endpoints must be set above before initViews runs, because initViews adds them to
        // startPoints and endPoints and prints them.
        NaviHelper.getInstance(this).start();
        initViews(savedInstanceState);

        // Each selection highlights the chosen label, greys the other and runs a new route
        // calculation for that mode.
        modeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                switch (checkedId) {
                    case R.id.drive_button_sgna:
                        naviRequested = true;
                        drivingRadio.setTextColor(getResources().getColor(R.color.blue_theme));
                        walkingRadio.setTextColor(getResources().getColor(R.color.black_deep));
                        calculateDriveRoute();
                        break;
                    case R.id.walk_button_sgna:
                        naviRequested = true;
                        drivingRadio.setTextColor(getResources().getColor(R.color.black_deep));
                        walkingRadio.setTextColor(getResources().getColor(R.color.blue_theme));
                        calculateWalkRoute();
                        break;
                }
            }
        });
    }

    private void initViews(Bundle bundle) {
        // Registering this activity is what routes onCalculateRouteSuccess and
        // onCalculateRouteFailure here.
        aMapNavi = AMapNavi.getInstance(this);
        aMapNavi.setAMapNaviListener(this);

        startPoints.add(startLatLng);
        endPoints.add(endLatLng);
        modeGroup = (RadioGroup) findViewById(R.id.sgna_radio_group);
        drivingRadio = (RadioButton) findViewById(R.id.drive_button_sgna);
        walkingRadio = (RadioButton) findViewById(R.id.walk_button_sgna);

        backButton = (ImageView) findViewById(R.id.sgna_back);
        startText = (TextView) findViewById(R.id.start_fill);
        endText = (TextView) findViewById(R.id.end_fill);
        naviButton = (Button) findViewById(R.id.navi_Button);
        naviButton.setOnClickListener(this);
        // Shows the raw coordinates as "latitude,longitude", for example "39.98,116.48".
        startText.setText(startLatLng.getLatitude() + "," + startLatLng.getLongitude());
        endText.setText(endLatLng.getLatitude() + "," + endLatLng.getLongitude());
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(true);

        mapView = (MapView) findViewById(R.id.navi_map);
        // The MapView needs the saved state passed to onCreate before getMap; onResume, onPause
        // and onDestroy below forward the rest of the lifecycle.
        mapView.onCreate(bundle);
        aMap = mapView.getMap();
        // Created with no route; setRouteInfo fills it in once a calculation succeeds.
        routeOverlay = new RouteOverLay(aMap, null);
        aMap.setOnMarkerClickListener(this);// 设置点击marker事件监听器
        aMap.setInfoWindowAdapter(this);// 设置自定义InfoWindow样式
        // Tapping anywhere on the map hides the marker's info window if it is showing.
        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                if (infoMarker != null && infoMarker.isInfoWindowShown()) {
                    infoMarker.hideInfoWindow();
                }
            }
        });
        // Centres on the user at zoom level 14.
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(myLatLng, 14));
        // Marker hue 240, centred on the position by the 0.5, 0.5 anchor; its info window is shown
        // at once and is built by getInfoWindow.
        infoMarker = aMap.addMarker(new MarkerOptions()
                .position(myLatLng)
                .title(addressName)
                .anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory
                        .defaultMarker(240.0f))
                .draggable(true));
        infoMarker.showInfoWindow();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    /**
     * Set to true by either radio choice and never reset, so it records only that a mode was
     * picked at some point.
     */
    boolean naviRequested = false;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.navi_Button:
                // The current flags are passed in; startNavi decides whether navigation may start.
                startNavi(naviRequested);
                break;
            default:
                break;
        }
    }

    @Override
    public void onArriveDestination() {
    }

    @Override
    public void onArrivedWayPoint(int wayID) {
    }

    @Override
    public void onCalculateRouteFailure(int error) {
        showToast("路径规划出错" + error);
        // Clears the flag so the navi button refuses to start after a failed plan.
        routeCalculated = false;
        progressDialog.dismiss();
    }

    @Override
    public void onCalculateRouteSuccess() {
        // A null path means there is nothing to draw, so the overlay is left unchanged.
        AMapNaviPath naviPath = aMapNavi.getNaviPath();
        if (naviPath == null) {
            return;
        }
        // 获取路径规划线路，显示到地图上
        routeOverlay.setRouteInfo(naviPath);
        // Draws the route given to setRouteInfo on the map.
        routeOverlay.addToMap();
    }

    @Override
    public void onEndEmulatorNavi() {
    }

    @Override
    public void onGetNavigationText(int type, String text) {
    }

    @Override
    public void onGpsOpenStatus(boolean enabled) {
    }

    @Override
    public void onInitNaviFailure() {
    }

    @Override
    public void onInitNaviSuccess() {
    }

    @Override
    public void onLocationChange(AMapNaviLocation location) {
    }

    @Override
    public void onNaviInfoUpdated(AMapNaviInfo naviinfo) {
    }

    @Override
    public void onReCalculateRouteForTrafficJam() {
    }

    @Override
    public void onReCalculateRouteForYaw() {
    }

    @Override
    public void onStartNavi(int type) {
    }

    @Override
    public void onTrafficStatusUpdate() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity; the key is still passed on to super afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // The listener is removed before the shared AMapNavi instance is destroyed, and NaviHelper
        // is stopped before it is released.
        AMapNavi.getInstance(this).removeAMapNaviListener(this);
        AMapNavi.getInstance(this).destroy();
        NaviHelper.getInstance(this).stop();
        NaviHelper.getInstance(this).release();

    }

    @Override
    public void onLockMap(boolean isLock) {
    }

    @Override
    public void onNaviCancel() {
    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviinfo) {
    }

    @Override
    public void onNaviMapMode(int isLock) {
    }

    @Override
    public void onNaviSetting() {
    }

    @Override
    public void onNaviTurnClick() {
    }

    @Override
    public void onNextRoadClick() {
    }

    @Override
    public void onScanViewButtonClick() {
    }

    /**
     * routeCalculated holds whether the drive request was accepted, with no waypoints and the
     * default strategy. The marker is removed whatever the result, and a false return gives an
     * immediate toast; the route itself comes later in a callback.
     */
    final void calculateDriveRoute() {
        //AMapNavi.DrivingDefault为多种路线中默认选择的路线
        routeCalculated = aMapNavi.calculateDriveRoute(startPoints, endPoints, null, AMapNavi.DrivingDefault);

        if (infoMarker != null) {
            infoMarker.destroy();
            infoMarker = null;
        }
        if (!routeCalculated) {
            showToast("路线计算失败,检查参数情况");
        }
    }

    /**
     * Same as calculateDriveRoute, but walking takes the single start and end points instead of
     * lists.
     */
    final void calculateWalkRoute() {
        routeCalculated = aMapNavi.calculateWalkRoute(startLatLng, endLatLng);

        if (infoMarker != null) {
            infoMarker.destroy();
            infoMarker = null;
        }
        if (!routeCalculated) {
            showToast("路线计算失败,检查参数情况");
        }
    }

    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Both a chosen mode and an accepted calculation are required. The extras start the next
     * screen in GPS mode ("isemulator" false) with an "activityindex" of 3, and REORDER_TO_FRONT
     * brings an existing instance of that activity forward instead of stacking a new one.
     */
    private void startNavi(boolean naviRequested) {
        if (naviRequested && routeCalculated) {
            Intent intent = new Intent(this, SimpleNaviActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("isemulator", false);
            bundle.putInt("activityindex", 3);
            intent.putExtras(bundle);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
        } else {
            showToast("请先进行相对应的路径规划，再进行导航");
        }

    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false keeps the map's default marker-click handling.
        return false;
    }

    /**
     * 监听自定义infowindow窗口的infocontents事件回调
     */
    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    /**
     * 监听自定义infowindow窗口的infowindow事件回调
     */
    @Override
    public View getInfoWindow(Marker marker) {
        // Inflates a new view on each call and shows addressName as the title, whichever marker is
        // asked for.
        View infoWindow = getLayoutInflater().inflate(
                R.layout.custom_trouble_info_window, null);

        TextView title = ((TextView) infoWindow
                .findViewById(R.id.marker_title));
        title.setText(addressName);

        return infoWindow;
    }
}
