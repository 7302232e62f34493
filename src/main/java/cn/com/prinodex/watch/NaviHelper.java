/*
 * Turns navigation text events into speech through one shared TextToSpeech engine. getInstance
 * builds a single helper on the application context, and init has to run before any text can be
 * spoken. start and stop flip a flag that onGetNavigationText checks for each text it receives.
 * release shuts the engine down and clears the shared instance, so the next getInstance call
 * builds a new helper that needs init again. Every other listener callback is left empty.
 */
package cn.com.prinodex.watch;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviInfo;

/**
 * Speaks the navigation texts that AMapNavi reports, between start and stop.
 */
public class NaviHelper implements AMapNaviListener {
	private static NaviHelper instance;
	private final Context context;
	private TextToSpeech speech;
	private boolean speaking = false;

	private NaviHelper(Context context) {
		this.context = context;
	}

	public static NaviHelper getInstance(Context context) {
		if (instance == null) {
			// The application context outlives any one screen; a later call with a different
			// context still returns this first helper.
			instance = new NaviHelper(context.getApplicationContext());
		}
		return instance;
	}

	public void init() {
		if (speech == null) {
			// Created only once; calling init again keeps the existing engine.
			speech = new TextToSpeech(context, null);
		}
	}

	public void start() {
		speaking = true;
	}

	public void stop() {
		speaking = false;
		if (speech != null) {
			// Also drops the utterance in progress and any queued ones, so turning speech off
			// takes effect at once.
			speech.stop();
		}
	}

	public void release() {
		stop();
		if (speech != null) {
			speech.shutdown();
		}
		instance = null;
	}

	@Override
	public void onGetNavigationText(int type, String text) {
		if (speaking && speech != null) {
			// QUEUE_ADD appends this text behind any still being spoken instead of cutting them
			// off.
			speech.speak(text, TextToSpeech.QUEUE_ADD, null, null);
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
	}

	@Override
	public void onCalculateRouteSuccess() {
	}

	@Override
	public void onEndEmulatorNavi() {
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
	public void onNaviInfoUpdated(AMapNaviInfo naviInfo) {
	}

	@Override
	public void onNaviInfoUpdate(NaviInfo naviInfo) {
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
}
