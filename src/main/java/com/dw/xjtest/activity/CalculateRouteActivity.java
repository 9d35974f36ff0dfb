/*
 * Turns a tower's stored coordinates into a route-planning request for an installed map app, then
 * closes at once without showing a screen. The tower arrives as a TowerGpsBean under the extra
 * "station"; without one, the activity just finishes.
 */
package com.dw.xjtest.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 导航到杆塔: 把杆塔的位置交给高德地图规划路线.
 */
public class CalculateRouteActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TowerGpsBean bean = (TowerGpsBean) getIntent().getSerializableExtra("station");
        if (bean != null) {
            // The package name and the line-plus-tower name are URL-encoded since they may hold
            // characters a query can't; the coordinates go in as stored.
            Uri uri = Uri.parse("amapuri://route/plan/?sourceApplication=" + Uri.encode(getPackageName())
                    + "&dlat=" + bean.getGdLatitude()
                    + "&dlon=" + bean.getGdLongitude()
                    + "&dname=" + Uri.encode(bean.getLineName() + bean.getTowerName())
                    + "&dev=0&t=0");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Bound to one package, so a missing app makes startActivity throw instead of offering
            // a chooser.
            intent.setPackage("com.autonavi.minimap");
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "未安装高德地图，无法导航", Toast.LENGTH_SHORT).show();
            }
        }
        finish();
    }
}
