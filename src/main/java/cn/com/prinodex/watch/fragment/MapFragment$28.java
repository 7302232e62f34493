package cn.com.prinodex.watch.fragment;

import android.content.DialogInterface;

/**
 * A button listener with no action; clicking it only lets the dialog close.
 */
class MapFragment$28 implements DialogInterface.OnClickListener {
    final MapFragment mapFragment;

    MapFragment$28(MapFragment mapFragment) {
        this.mapFragment = mapFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
