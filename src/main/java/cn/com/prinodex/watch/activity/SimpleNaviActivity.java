/*
 * Shows turn-by-turn guidance for the route already planned on the shared AMapNavi instance.
 * Guidance starts in emulator mode at speed 100 or in GPS mode, depending on the "isemulator"
 * extra, which is true when missing. Lifecycle calls are forwarded to the AMapNaviView, guidance
 * stops on pause and restarts on resume, and cancelling from the view finishes the activity.
 */
package cn.com.prinodex.watch.activity;

import android.app.Activity;
import android.os.Bundle;

import cn.com.prinodex.watch.NaviHelper;
import cn.com.prinodex.watch.R;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewListener;

public class SimpleNaviActivity extends Activity implements AMapNaviViewListener {
	
	private AMapNaviView naviView;
	/**
	 * Defaults to emulation when no extras arrive, because readArguments returns early on a null
	 * bundle.
	 */
	private boolean emulator = true;
	/**
	 * Stays -1 only without an extras bundle; if the bundle lacks "activityindex", getInt returns
	 * 0.
	 */
	private int activityIndex = -1;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navi);
        
        Bundle bundle = getIntent().getExtras();
        // Must run before initNaviView, which picks the guidance mode from emulator.
        readArguments(bundle);
        initNaviView(savedInstanceState);
	}

    private void readArguments(Bundle bundle) {
		if(bundle == null){
			return;
		}
		emulator = bundle.getBoolean("isemulator", true);
		activityIndex = bundle.getInt("activityindex");
	}

    private void initNaviView(Bundle bundle){
    	naviView = (AMapNaviView) findViewById(R.id.navi_view);
        // The navi view needs the saved state before it is used; later lifecycle calls are
        // forwarded below.
        naviView.onCreate(bundle);
        naviView.setAMapNaviViewListener(this);
        NaviHelper.getInstance(this).start();
        //是否为模拟导航
        if (emulator) {
            //设置模拟导航的行车速度
	        AMapNavi.getInstance(this).setEmulatorNaviSpeed(100);
	        AMapNavi.getInstance(this).startNavi(AMapNavi.EmulatorNaviMode);
        }else{
        	AMapNavi.getInstance(this).startNavi(AMapNavi.GPSNaviMode);
        }
    }
    
    @Override
    public void onNaviCancel() {
    	finish();
    }

	@Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Forwards the saved state so the navi view can restore itself through its onCreate.
        naviView.onSaveInstanceState(outState);
    }

	@Override
	public void onNaviSetting() {
		
	}

	@Override
	public void onNaviMapMode(int isLock) {
		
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

	@Override
	public void onLockMap(boolean isLock) {
		
	}
	
	@Override
	public void onResume() {
	    super.onResume();
	    naviView.onResume();
	    // Guidance stopped in onPause starts again.
	    AMapNavi.getInstance(this).startNavi(emulator ? AMapNavi.EmulatorNaviMode : AMapNavi.GPSNaviMode);
	}

	@Override
	public void onPause() {
	    super.onPause();
	    naviView.onPause();
	    // Navigation stops on every pause; onResume starts it again.
	    AMapNavi.getInstance(this).stopNavi();
	}

	@Override
	public void onDestroy() {
	    super.onDestroy();
	    naviView.onDestroy();
	    NaviHelper.getInstance(this).stop();
	}

}
