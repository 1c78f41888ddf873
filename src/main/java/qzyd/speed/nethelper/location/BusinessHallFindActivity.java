/*
 * Lets the user pick a hall's corrected position. HallMapActivity sets up the page and centres the
 * map on the hall, each finished camera move shows the new centre's coordinates, and confirm
 * returns the typed address. The map centre is only displayed; the result carries the address text
 * alone.
 */
package qzyd.speed.nethelper.location;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.utils.ToastUtils;

/**
 * 营业厅纠错：在地图上找营业厅的正确位置。地图先定位到原营业厅，拖动地图选点（中心点的经纬度显示在下方），
 * 填写/修改地址后确定，以结果码 100 带 "address" 返回。
 */
public class BusinessHallFindActivity extends HallMapActivity implements View.OnClickListener {

    public static final int RESULT_ADDRESS = 100;

    private EditText etAddress;
    private TextView tvLatLng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any findViewById here, since it sets the content view; it also fills
        // hallInfo and hallLatLng, which the code below uses.
        AMap aMap = openHallMap(savedInstanceState, R.layout.activity_business_hall_find, "在地图上找位置");
        etAddress = (EditText) findViewById(R.id.et_address);
        tvLatLng = (TextView) findViewById(R.id.tv_latlng);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        if (hallInfo != null && !TextUtils.isEmpty(hallInfo.address)) {
            etAddress.setText(hallInfo.address);
            // Places the cursor at the end of the prefilled address.
            etAddress.setSelection(hallInfo.address.length());
        }
        if (aMap != null) {
            aMap.getUiSettings().setZoomControlsEnabled(false);
            // Only onCameraChangeFinish updates the text, so the coordinates change when a drag
            // ends, not while the map is moving.
            aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
                @Override
                public void onCameraChange(CameraPosition position) {
                }

                @Override
                public void onCameraChangeFinish(CameraPosition position) {
                    showLatLng(position.target);
                }
            });
            // Shows the starting position at once; with no hall position hallLatLng is null and
            // the text keeps its layout value until the first move.
            showLatLng(hallLatLng);
        }
    }

    private void showLatLng(LatLng latLng) {
        if (latLng != null) {
            // Six decimals, longitude first; a centre at latitude 26.08 and longitude 119.3 shows
            // 119.300000 then 26.080000.
            tvLatLng.setText(String.format("经度 %.6f，纬度 %.6f", latLng.longitude, latLng.latitude));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_confirm) {
            String address = etAddress.getText().toString().trim();
            // Input that is empty after trim is rejected and the page stays open.
            if (TextUtils.isEmpty(address)) {
                ToastUtils.showToastShort(this, "请输入地址");
                return;
            }
            Intent data = new Intent();
            data.putExtra("address", address);
            // The result code is the custom 100, not RESULT_OK, so the caller has to check for
            // RESULT_ADDRESS.
            setResult(RESULT_ADDRESS, data);
            finish();
        }
    }
}
