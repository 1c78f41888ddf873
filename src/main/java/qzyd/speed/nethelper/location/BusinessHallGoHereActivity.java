/*
 * Shows one hall with a map marker plus its name and address, and the navigation button sends a
 * geo: URI with the hall's coordinates and its name as the query to whatever app handles it. A
 * missing position or no handling app each ends in a toast.
 */
package qzyd.speed.nethelper.location;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.MarkerOptions;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.utils.ToastUtils;

/**
 * 去营业厅：地图上标出营业厅的位置、名称和地址，“导航”交给手机上的地图应用（geo: 地址）。
 */
public class BusinessHallGoHereActivity extends HallMapActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AMap aMap = openHallMap(savedInstanceState, R.layout.activity_business_hall_go_here, "去这里");
        if (hallInfo != null) {
            ((TextView) findViewById(R.id.tv_name)).setText(hallInfo.name);
            ((TextView) findViewById(R.id.tv_address)).setText(hallInfo.address);
        }
        findViewById(R.id.btn_navigation).setOnClickListener(this);
        if (aMap != null && hallLatLng != null) {
            // hallLatLng is non-null only when hallInfo was present, so hallInfo.name is available
            // here.
            aMap.addMarker(new MarkerOptions().position(hallLatLng).title(hallInfo.name));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_navigation) {
            if (hallLatLng == null) {
                ToastUtils.showToastShort(this, "暂无营业厅位置");
                return;
            }
            // geo: URIs take latitude first; the name is URI-encoded so spaces and Chinese
            // characters survive, giving for example geo:26.08,119.3?q= followed by the encoded
            // name.
            Uri uri = Uri.parse("geo:" + hallLatLng.latitude + "," + hallLatLng.longitude
                    + "?q=" + Uri.encode(hallInfo.name));
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (ActivityNotFoundException e) {
                ToastUtils.showToastShort(this, "未找到可用的地图应用");
            }
        }
    }
}
