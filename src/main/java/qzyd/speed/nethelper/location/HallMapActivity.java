/*
 * Base for the hall map pages. Subclasses call openHallMap in onCreate after super.onCreate, which
 * sets layout and title, reads the hall passed as LLMS_DATA, parses its position and creates the
 * centred map. The lifecycle overrides forward resume, pause, save and destroy to the MapView,
 * which openHallMap assigns, so it must have run first.
 */
package qzyd.speed.nethelper.location;

import android.os.Bundle;
import android.view.View;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.beans.BusinessHallInfo;
import qzyd.speed.nethelper.common.BaseActivity;

/**
 * 营业厅地图页的共用部分（找位置 BusinessHallFindActivity、去这里 BusinessHallGoHereActivity）：标题与返回、
 * 传入的营业厅（"LLMS_DATA"）、以营业厅为中心的地图，以及地图随页面的生命周期。
 */
abstract class HallMapActivity extends BaseActivity {

    protected MapView mapView;
    protected BusinessHallInfo hallInfo;
    /** the hall's position, or null when it has none */
    protected LatLng hallLatLng;

    /** sets the page up and returns its map (centred on the hall when it has a position), or null */
    protected AMap openHallMap(Bundle savedInstanceState, int layoutId, String title) {
        // The layout passed in must contain a MapView with id map, looked up below.
        setContentView(layoutId);
        setTitleNameByString(title);
        setRightButtonGone();
        setLeftBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        hallInfo = (BusinessHallInfo) getIntent().getSerializableExtra("LLMS_DATA");
        // Stays null when there is no hall or either coordinate fails to parse (null or
        // non-numeric text), so subclasses test hallLatLng rather than the hall's strings.
        hallLatLng = null;
        if (hallInfo != null) {
            try {
                hallLatLng = new LatLng(Double.parseDouble(hallInfo.latitude), Double.parseDouble(hallInfo.longitude));
            } catch (Exception e) {
                hallLatLng = null;
            }
        }
        mapView = (MapView) findViewById(R.id.map);
        // The MapView gets the saved state through its own onCreate before getMap is called.
        mapView.onCreate(savedInstanceState);
        AMap aMap = mapView.getMap();
        if (aMap != null && hallLatLng != null) {
            // Centre first, then zoom level 16; with no position the map keeps its default camera.
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(hallLatLng));
            aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
        }
        return aMap;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each lifecycle call reaches the MapView right after the activity's own handling.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
}
