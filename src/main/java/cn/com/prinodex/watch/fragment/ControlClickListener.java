/*
 * Routes every click on the map screen's controls through one switch on the view id, acting on
 * fields of the MapFragment it was built with. Each branch reads the shared ManbuConfig.CurDevice
 * and its online state to choose between a toast, toggling a popup or panel, calling a fragment
 * method, or opening another screen. Fragment swaps go through the activity's support fragment
 * manager after a 100 ms delay on the fragment's handler, while activity branches use one Intent
 * made per click. The work-mode branch also sends a request through the fragment's requester and
 * reloads the device when the reply succeeds.
 */
package cn.com.prinodex.watch.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Toast;

import cn.com.prinodex.watch.activity.DeviceActivity;
import cn.com.prinodex.watch.activity.TextPushActivity;
import cn.com.prinodex.watch.activity.TimingPowerManageActivity;
import cn.com.prinodex.watch.config.Api;
import cn.com.prinodex.watch.config.ApiAction;
import cn.com.prinodex.watch.config.ManbuApplication;
import cn.com.prinodex.watch.config.ManbuConfig;
import cn.com.prinodex.watch.entity.ReturnValue;
import cn.com.prinodex.watch.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Single click handler for the map screen's controls, dispatched on view id.
 */
class ControlClickListener implements View.OnClickListener {
        /**
         * Every branch reaches the screen's views, popups, flags and clients through this
         * fragment; the listener keeps no other state of its own.
         */
        final MapFragment mapFragment;

        ControlClickListener(MapFragment mapFragment) {
            this.mapFragment = mapFragment;
        }

        @Override
        public void onClick(View view) {
            // Shared by the branches that start an activity by class.
            Intent intent = new Intent();
            // Only the listed ids react; a click from any other view matches no case and does
            // nothing.
            switch(view.getId()) {
                // Device type 27 opens the drop-down popup, while types 36 and 40 toggle the
                // expand panel. Other types, or no device, do nothing.
                case 2131558558:
                    if (ManbuConfig.CurDevice != null) {
                        switch (ManbuConfig.CurDevice.getDeviceTypeID()) {
                            case 27:
                                // The drop-down is not shown again while it is already showing.
                                if (mapFragment.dropDownPopup != null && mapFragment.dropDownPopup.isShowing()) {
                                    break;
                                }
                                mapFragment.dropDownPopup.showAsDropDown(mapFragment.dropDownAnchor, 50, 0);
                                break;
                            case 36:
                            case 40:
                                // panelOpen mirrors the panel's visibility, so each click flips
                                // both together: an open panel is hidden as GONE, a closed one is
                                // made VISIBLE.
                                if (mapFragment.panelOpen) {
                                    mapFragment.panelOpen = false;
                                    mapFragment.expandPanel.setVisibility(View.GONE);
                                    break;
                                }
                                mapFragment.panelOpen = true;
                                mapFragment.expandPanel.setVisibility(View.VISIBLE);
                                break;
                        }
                    }
                    break;
                // These four ids match the numberText tags used to pick a number slot in the
                // device-detail response.
                case 2130837612:
                case 2130837696:
                case 2130837762:
                case 2130837845:
                    // The view id itself is passed on, so selectNumber can tell which of the four
                    // slots was tapped.
                    mapFragment.selectNumber(view.getId());
                    break;
                // A device in online state 1 refuses the toggle and resets the button background.
                // No device, or any other state, reaches togglePower.
                case 2131558657:
                    if (ManbuConfig.CurDevice == null || ManbuConfig.CurDevice.getDeviceOnLineState() != 1) {
                        mapFragment.togglePower();
                    } else {
                        // This is the same background that DeviceDetailAction applies along with a
                        // false power tag, but here the tag is left as it was.
                        mapFragment.powerButton.setBackgroundResource(2130837515);
                        ToastUtils.showTextRes(mapFragment.activity, 2131230981);
                    }
                    break;
                // The timer dialog needs a device whose online state is not 1. No device shows a
                // toast instead.
                case 2131558658:
                    if (ManbuConfig.CurDevice == null || ManbuConfig.CurDevice.getDeviceOnLineState() != 1) {
                        // Within the allowed branch a null device still gets a toast, so
                        // showTimeDialog only runs with a device present.
                        if (ManbuConfig.CurDevice == null) {
                            ToastUtils.showTextRes(mapFragment.activity, 2131230808);
                        } else {
                            MapFragment.showTimeDialog(mapFragment, mapFragment.timeField);
                            // refreshControls runs once showTimeDialog returns, so the controls
                            // are redrawn after the dialog call.
                            mapFragment.refreshControls();
                        }
                    } else {
                        ToastUtils.showTextRes(mapFragment.activity, 2131230981);
                    }
                    break;
                case 2131558659:
                    // The replace runs 100 ms later, after the pressed background and hidden menu
                    // are applied. The background is restored once the new fragment is committed.
                    mapFragment.chatButton.setBackgroundResource(2130837887);
                    mapFragment.menuPanel.setVisibility(View.INVISIBLE);
                    // The Runnable reads the mapFragment fields when it fires, not at click time.
                    mapFragment.handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            FragmentTransaction tran = mapFragment.activity.getSupportFragmentManager().beginTransaction();
                            ParentChildrenInteractionFragment fragment = new ParentChildrenInteractionFragment();
                            fragment.setBackFragment(MapFragment.class);
                            tran.replace(2131558449, fragment);
                            // With the transaction on the back stack, Back returns to the map
                            // fragment that was replaced.
                            tran.addToBackStack(null);
                            tran.commit();
                            mapFragment.chatButton.setBackgroundResource(2130837886);
                        }
                    }, 100);
                    break;

                // The history screen is chosen by locale: HistoryRouteFragment for Chinese,
                // GoogleHistoryRouteFragment otherwise. Both go back to MapFragment.
                case 2131558660:
                    // Unlike the chat branch, no button background changes here; only the menu is
                    // hidden before the delayed swap.
                    mapFragment.menuPanel.setVisibility(View.INVISIBLE);
                    mapFragment.handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            FragmentTransaction tran = mapFragment.activity.getSupportFragmentManager().beginTransaction();
                            BaseFragment fragment;
                            if (ManbuApplication.isChinese()) {
                                fragment = new HistoryRouteFragment();
                            } else {
                                fragment = new GoogleHistoryRouteFragment();
                            }
                            fragment.setBackFragment(MapFragment.class);
                            tran.replace(2131558449, fragment);
                            tran.addToBackStack(null);
                            tran.commit();

                        }
                    }, 100);
                    break;

                case 2131558668:
                    // Locating needs a current device; without one a toast replaces the call and
                    // locateDevice is not reached.
                    if (ManbuConfig.CurDevice == null) {
                        ToastUtils.showTextRes(mapFragment.activity, 2131230808);
                        break;
                    }
                    mapFragment.locateDevice();
                    break;

                case 2131558662:
                    // This branch builds its own Intent and starts it through startPage rather
                    // than using the shared one.
                    mapFragment.activity.startPage(new Intent(mapFragment.activity, TextPushActivity.class));
                    break;
                case 2131558663:
                    intent.setClass(mapFragment.activity, TimingPowerManageActivity.class);
                    // The fragment's deviceConfig, as held at click time, travels as the "config"
                    // extra.
                    intent.putExtra("config", mapFragment.deviceConfig);
                    mapFragment.activity.startPage(intent);
                    break;
                // Remote power dialog: positive sends 1, negative sends 0, and neutral only
                // closes. Sending needs a device in online state 0; otherwise a toast is shown.
                case 2131558664:
                    // A new builder is made on each click, so each press shows a fresh dialog with
                    // its three buttons.
                    AlertDialog.Builder builder = new AlertDialog.Builder(mapFragment.activity);
                    builder.setTitle(2131231089);
                    builder.setMessage(mapFragment.activity.getResources().getString(2131231090));
                    builder.setPositiveButton(mapFragment.activity.getResources().getString(2131231072), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The device state is checked when a button is pressed, not when the
                            // dialog opens, so a device that changed state meanwhile is judged by
                            // its new state.
                            if (ManbuConfig.CurDevice == null || ManbuConfig.CurDevice.getDeviceOnLineState() != 0) {
                                Toast.makeText(mapFragment.activity, 2131231027, Toast.LENGTH_LONG).show();
                            } else {
                                MapFragment.setRemotePower(mapFragment, 1);
                            }
                        }
                    });
                    builder.setNegativeButton(mapFragment.activity.getResources().getString(2131231073), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (ManbuConfig.CurDevice == null || ManbuConfig.CurDevice.getDeviceOnLineState() != 0) {
                                Toast.makeText(mapFragment.activity, 2131231027, Toast.LENGTH_LONG).show();
                            } else {
                                MapFragment.setRemotePower(mapFragment, 0);
                            }
                        }
                    });
                    builder.setNeutralButton(mapFragment.activity.getResources().getString(2131230777), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    builder.show();
                    break;

                case 2131558666:
                    intent.setClass(mapFragment.activity, DeviceActivity.class);
                    // This branch and the 2131558720 one both open DeviceActivity, started through
                    // the fragment rather than through activity.startPage.
                    mapFragment.startActivity(intent);
                    break;
                // Both ids toggle the same work-mode popup. On open, mode 1 or -1 preselects the
                // first radio, and mode 2 the second.
                case 2131558665:
                case 2131558719:
                    // A press while the popup shows only dismisses it; no request is sent.
                    if (mapFragment.workModePopup.isShowing()) {
                        mapFragment.workModePopup.dismiss();
                        break;
                    } else {
                        mapFragment.workModePopup.showAtLocation(mapFragment.fragmentView, Gravity.CENTER, 0, 0);
                        // Example: the -1 that DeviceDetailAction stores when there is no config
                        // still preselects the first radio; any other mode leaves the group's
                        // check as it was.
                        if (mapFragment.workMode == 1 || mapFragment.workMode == -1) {
                            mapFragment.workModeGroup.check(2131558791);
                        } else if (mapFragment.workMode == 2) {
                            mapFragment.workModeGroup.check(2131558792);
                        }
                        // Each open sets a new listener, replacing the previous one, so only this
                        // one is notified of later changes.
                        mapFragment.workModeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(RadioGroup group, int checkedId) {
                                // The mode-2 case falls through into default, so every change
                                // sends a request: Mode 2 for that id and 1 for any other.
                                int i = 1;
                                switch (checkedId) {
                                    case 2131558792:
                                        i = 2;
                                    default:
                                        final Map<String, Object> params = new HashMap();
                                        // The serial number is read when the check changes, so the
                                        // request targets whichever device is current then.
                                        params.put("Serialnumber", ManbuConfig.getCurDeviceSerialnumber());
                                        params.put("Mode", Integer.valueOf(i));
                                        // On success the server text is toasted and the device
                                        // reloaded. The popup closes right after sending, without
                                        // waiting for the reply.
                                        mapFragment.requester.sendRequest(Api.SHX520SetWorkMode, new ApiAction() {
                                            @Override
                                            public Object request(int apiId) {
                                                // request delegates to fetchResult, which runs the
                                                // SHX520SetWorkMode call with the params built above
                                                // and returns the raw String reply.
                                                return fetchResult(apiId);
                                            }

                                            public String fetchResult(int apiId) {
                                                return mapFragment.apiClient.execute(Api.getApi(apiId), params, String.class, mapFragment.activity);
                                            }

                                            @Override
                                            public void response(ReturnValue returnValue) {
                                                // A failed reply shows nothing here; only success
                                                // toasts the server text and reloads the device.
                                                if (returnValue.isSuccess) {
                                                    ToastUtils.showText(mapFragment.activity, returnValue.result.toString());
                                                    mapFragment.refreshDevice();
                                                }
                                            }
                                        }, params);
                                        mapFragment.workModePopup.dismiss();
                                }
                            }
                        });
                    }
                    break;
                case 2131558674:
                    // The extra options are handled by the fragment; this listener only forwards
                    // the click.
                    mapFragment.showMore();
                    break;
                case 2131558720:
                    intent.setClass(mapFragment.activity, DeviceActivity.class);
                    mapFragment.startActivity(intent);
                    break;
            }
        }
    }
